package com.peldelia.cap.party.mbean;

import com.peldelia.cap.party.Party;
import com.peldelia.cap.party.PartyType;
import com.peldelia.cap.party.PartyTypeRef;
import com.peldelia.cap.party.impl.PartyTypeTreeModel;

import java.util.List;
import java.util.Map;

/****************************************************************************
 * [JMX接口]-参与方运行时管理接口
 ****************************************************************************/
public interface PartyRuntimeManangerMBean {

	/**
	 * 根据参与方ID与参与方类型查询参与方
	 * 
	 * @param partyID 参与方ID
	 * @param partyTypeID 参与方类型ID
	 * @param tenantID 租户ID
	 * @return 参与方
	 */
	public Party getPartyByPartyID(String partyID, String partyTypeID, String tenantID);

	/**
	 * 获取所有已登记的参与方类型
	 * 
	 * @param tenantID 租户ID
	 * @return 参与方类型列表
	 */
	public List<PartyType> getAllPartyTypeList(String tenantID);

	/**
	 * 获取所有已登记的关联关系
	 * 
	 * @param tenantID 租户ID
	 * @return 关联关系列表
	 */
	public List<PartyTypeRef> getAllPartyTypeRefList(String tenantID);

	/**
	 * 根据类型ID与租户ID获取类型
	 * 
	 * @param partyTypeID 参与方类型ID
	 * @param tenantID 租户ID
	 * @return 参与方类型
	 */
	public PartyType getPartyTypeByTypeID(String partyTypeID, String tenantID);

	/**
	 * 根据ID和租户ID获取关联关系
	 * 
	 * @param partyTypeRefID 参与方关联关系ID
	 * @param tenantID 租户ID
	 * @return 参与方关联关系
	 */
	public PartyTypeRef getPartyTypeRefByRefID(String partyTypeRefID, String tenantID);

	/**
	 * 根据参与方类型ID获取参与方列表
	 * 
	 * @param partyTypeID 参与方类型ID
	 * @param tenantID 租户ID
	 * @return 参与方列表
	 */
	public List<Party> getAllPartyList(String partyTypeID, String tenantID);

	/**
	 * 获取当前关联关系中, 直接关联的子参与方列表, 以关联的参与方类型做分组
	 * 
	 * @param parentPartyID 父参与方ID
	 * @param parentPartyTypeID 父参与方类型ID 
	 * @param tenantID 租户ID
	 * @return 子参与方列表, key:子参与方类型ID; List:子参与方列表
	 */
	public Map<String, List<Party>> getDirectAssociateChildPartyList(String parentPartyID, String parentPartyTypeID, String tenantID);
	
	/**
	 * 根据关联的子参与方类型, 获取所有子参与方<br>
	 * <p>以参与方类型为分组key</p>
	 * 
	 * @param parentPartyID 父参与方ID
	 * @param parentPartyTypeID 父参与方类型ID
	 * @param childPartyTypes 子参与方类型列表
	 * @param tenantID 租户ID
	 * @return 子参与方列表
	 */
	public Map<String, List<Party>> getDirectAssociateChildPartyList(String parentPartyID, String parentPartyTypeID, String[] childPartyTypes, String tenantID);
	
	/**
	 * 根据关联关系查询直接子级参与方<br>
	 * <p>以关联关系ID为key进行分组返回</p>
	 * 
	 * @param parentPartyID 父参与方ID
	 * @param partyTypeRefs 参与方关联关系ID数组
	 * @param tenantID 租户ID
	 * @return 子参与方列表
	 */
	public Map<String, List<Party>> getDirectAssociateChildPartyList(String parentPartyID, String[] partyTypeRefs, String tenantID);
	
	/**
	 * 获取当前关联关系中, 直接关联的父级参与方列表, 以各个父参与方类型做分组
	 * 
	 * @param childPartyID 子参与方ID
	 * @param childPartyTypeID 子参与方类型ID
	 * @param tenantID 租户ID
	 * @return 父参与方列表,key:父参与方类型ID, List:父参与方列表
	 */
	public Map<String, List<Party>> getDirectAssociateParentPartyList(String childPartyID, String childPartyTypeID, String tenantID);
	
	/**
	 * 根据关联的父级参与方类型, 获取所有父参与方列表<br>
	 * <p>以父参与方类型为分组key值</p>
	 * 
	 * @param childPartyID 子参与方ID
	 * @param childPartyTypeID 子参与方类型ID
	 * @param parentPartyTypes 父参与方类型ID列表
	 * @param tenantID 租户ID
	 * @return 父参与方列表
	 */
	public Map<String, List<Party>> getDirectAssociateParentPartyList(String childPartyID, String childPartyTypeID, String[] parentPartyTypes, String tenantID);
	
	/**
	 * 根据关联关系查询直接父级参与方 <br>
	 * <p>以关联关系ID为key进行分组返回</p>
	 * 
	 * @param childPartyID 子参与方ID
	 * @param partyTypeRefs 参与方关联关系ID数组
	 * @param tenantID 租户ID
	 * @return 父参与方列表
	 */
	public Map<String, List<Party>> getDirectAssociateParentPartyList(String childPartyID, String[] partyTypeRefs, String tenantID);
	
	/**
	 * 获取参与方类型下的无父级
	 * 
	 * @param tenantID 租户ID
	 * @return 无父级的参与方类型列表
	 */
	public List<PartyType> getRootPartyTypeList(String tenantID);
	
	/**
	 * 获取所有的参与方类型树
	 * 
	 * @param tenantID 租户ID
	 * @return 参与方类型树模型
	 */
	public PartyTypeTreeModel getPartyTypeTreeModel(String tenantID);
	
	/**
	 * 获取登录的参与方类型树, 即需要登录的那些参与方类型组织的树
	 * 
	 * @param tenantID 租户ID
	 * @return 参与方类型树模型
	 */
	public PartyTypeTreeModel getLoginPartyTypeTreeModel(String tenantID);
	
	/**
	 * 获取当前帐号所关联的所有参与方链, 以各个父参与方类型分类
	 * 
	 * @param loginAcctID 帐号ID
	 * @param accountTypeID 帐号参与方类型ID
	 * @param tenantID 租户ID
	 * @return 参与方链
	 */
	public Map<String, List<Party>> getLoginPartyCache(String loginAcctID, String accountTypeID, String tenantID);

	/**
	 * 根据参与方类型ID获取没有上级的参与方
	 * 
	 * @param partyTypeID 参与方类型ID
	 * @param tenantID 租户ID
	 * @return 参与方列表
	 */
	public List<Party> getRootPartyList(String partyTypeID, String tenantID);
	
}
