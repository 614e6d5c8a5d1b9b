/*
 * Exposes party lookups through a JMX-facing singleton. getInstance creates the one instance
 * lazily, and its constructor fetches the current party manager service from
 * PartyManagerServiceLoader once. Each query method forwards its arguments to the matching
 * do-prefixed method of that service. Before forwarding, most methods test required IDs with
 * StringUtil.isEmpty and stop early: single-object and plain list lookups return null, and
 * association lookups return an immutable empty map, so callers must handle both. Tenant IDs are
 * never checked and pass straight through.
 */
package com.peldelia.cap.party.mbean;

import com.eos.system.utility.StringUtil;
import com.peldelia.cap.party.AbstractPartyManagerService;
import com.peldelia.cap.party.Party;
import com.peldelia.cap.party.PartyType;
import com.peldelia.cap.party.PartyTypeRef;
import com.peldelia.cap.party.impl.PartyTypeTreeModel;
import com.peldelia.cap.party.manager.PartyManagerServiceLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/****************************************************************************
 * [JMX服务类]-参与方运行时管理类
 ****************************************************************************/
public class PartyRuntimeManager implements PartyRuntimeManangerMBean {

	/**
	 * Set only by the constructor; if PartyManagerServiceLoader later returns a different service,
	 * this instance keeps using the one it got first.
	 */
	private AbstractPartyManagerService partyManagerService = null;
	private static PartyRuntimeManager instance = null;

	/**
	 * 构造函数, 初始化
	 */
	private PartyRuntimeManager() {
		this.initPartyManagerService();
	}

	/**
	 * 获取单例对象
	 * 
	 * @return 参与方运行时管理类实例
	 */
	public static synchronized PartyRuntimeManager getInstance() {
		// Because the method is synchronized on the class, this check-then-create is atomic, so
		// concurrent first calls build one instance and call the loader once.
		if (null == instance){
			instance = new PartyRuntimeManager();
		}
		return instance;
	}

	/**
	 * [内部方法]-初始化PartyManagerService
	 */
	private void initPartyManagerService() {
		this.partyManagerService = PartyManagerServiceLoader.getCurrentPartyManagerService();
	}

	/******************************** JMX接口实现 ********************************/

	public Party getPartyByPartyID(String partyID, String partyTypeID, String tenantID) {
		// Both the party ID and its type ID are required; if either is empty, null is returned
		// without reaching the service.
		if (StringUtil.isEmpty(partyID) || StringUtil.isEmpty(partyTypeID)){
			return null;
		}
		return partyManagerService.doGetPartyByPartyID(partyID, partyTypeID, tenantID);
	}

	public List<PartyType> getAllPartyTypeList(String tenantID) {
		return partyManagerService.doGetAllPartyTypeList(tenantID);
	}

	public List<PartyTypeRef> getAllPartyTypeRefList(String tenantID) {
		return partyManagerService.doGetAllPartyTypeRefList(tenantID);
	}

	public PartyType getPartyTypeByTypeID(String partyTypeID, String tenantID) {
		if (StringUtil.isEmpty(partyTypeID)){
			return null;
		}
		return partyManagerService.doGetPartyTypeByTypeID(partyTypeID, tenantID);
	}

	public PartyTypeRef getPartyTypeRefByRefID(String partyTypeRefID, String tenantID) {
		if (StringUtil.isEmpty(partyTypeRefID)){
			return null;
		}
		return partyManagerService.doGetPartyTypeRefByRefID(partyTypeRefID, tenantID);
	}

	public List<Party> getAllPartyList(String partyTypeID, String tenantID) {
		if (StringUtil.isEmpty(partyTypeID)){
			return null;
		}
		return partyManagerService.doGetAllPartyList(partyTypeID, tenantID);
	}

	public Map<String, List<Party>> getDirectAssociateChildPartyList(String parentPartyID, String parentPartyTypeID, String tenantID) {
		if (StringUtil.isEmpty(parentPartyID) || StringUtil.isEmpty(parentPartyTypeID)){
			// Association lookups return Collections.emptyMap() rather than null on bad input;
			// that map is immutable, so callers must copy it before adding entries.
			return Collections.emptyMap();
		}
		return partyManagerService.doGetDirectAssociateChildPartyList(parentPartyID, parentPartyTypeID, tenantID);
	}

	public Map<String, List<Party>> getDirectAssociateChildPartyList(String parentPartyID, String parentPartyTypeID, String[] childPartyTypes, String tenantID) {
		if (StringUtil.isEmpty(parentPartyID) || StringUtil.isEmpty(parentPartyTypeID)){
			return Collections.emptyMap();
		}
		// A null or zero-length type filter returns the empty map; it does not fall back to the
		// unfiltered overload above.
		if (null == childPartyTypes || childPartyTypes.length == 0){
			return Collections.emptyMap();
		}
		return partyManagerService.doGetDirectAssociateChildPartyList(parentPartyID, parentPartyTypeID, childPartyTypes, tenantID);
	}

	/**
	 * Grouped by relation IDs rather than party types, so only the parent ID is required and no
	 * parent type is passed on.
	 */
	public Map<String, List<Party>> getDirectAssociateChildPartyList(String parentPartyID, String[] partyTypeRefs, String tenantID) {
		if (StringUtil.isEmpty(parentPartyID)){
			return Collections.emptyMap();
		}
		if(null == partyTypeRefs || partyTypeRefs.length == 0){
			return Collections.emptyMap();
		}
		return partyManagerService.doGetDirectAssociateChildPartyList(parentPartyID, partyTypeRefs, tenantID);
	}

	public Map<String, List<Party>> getDirectAssociateParentPartyList(String childPartyID, String childPartyTypeID, String tenantID) {
		if (StringUtil.isEmpty(childPartyID) || StringUtil.isEmpty(childPartyTypeID)){
			return Collections.emptyMap();
		}
		return partyManagerService.doGetDirectAssociateParentPartyList(childPartyID, childPartyTypeID, tenantID);
	}

	public Map<String, List<Party>> getDirectAssociateParentPartyList(String childPartyID, String childPartyTypeID,
			String[] parentPartyTypes, String tenantID) {
		if (StringUtil.isEmpty(childPartyID) || StringUtil.isEmpty(childPartyTypeID)){
			return Collections.emptyMap();
		}
		if (null == parentPartyTypes || parentPartyTypes.length == 0){
			return Collections.emptyMap();
		}
		return partyManagerService.doGetDirectAssociateParentPartyList(childPartyID, childPartyTypeID, parentPartyTypes, tenantID);
	}

	public Map<String, List<Party>> getDirectAssociateParentPartyList(String childPartyID, String[] partyTypeRefs,
			String tenantID) {
		if (StringUtil.isEmpty(childPartyID)){
			return Collections.emptyMap();
		}
		if(null == partyTypeRefs || partyTypeRefs.length == 0){
			return Collections.emptyMap();
		}
		return partyManagerService.doGetDirectAssociateParentPartyList(childPartyID, partyTypeRefs, tenantID);
	}

	public List<PartyType> getRootPartyTypeList(String tenantID) {
		return partyManagerService.doGetRootPartyTypeList(tenantID);
	}

	public PartyTypeTreeModel getPartyTypeTreeModel(String tenantID) {
		return partyManagerService.doGetPartyTypeTreeModel(tenantID);
	}

	public PartyTypeTreeModel getLoginPartyTypeTreeModel(String tenantID) {
		return partyManagerService.doGetLoginPartyTypeTreeModel(tenantID);
	}

	/**
	 * Unlike the party lookups above, this method checks no arguments, so empty account IDs still
	 * reach the service.
	 */
	public Map<String, List<Party>> getLoginPartyCache(String loginAcctID, String accountTypeID, String tenantID) {
		return partyManagerService.doGetLoginPartyCache(loginAcctID, accountTypeID, tenantID);
	}


	/**
	 * 根据参与方类型, 获取无上级参与方
	 * 
	 * @param partyTypeID 参与方类型ID
	 * @param tenantID 租户ID
	 * @return 无上级参与方列表
	 */
	public List<Party> getRootPartyList(String partyTypeID, String tenantID) {
		// For an empty type ID this returns null rather than an empty list, as getAllPartyList
		// does.
		if (StringUtil.isEmpty(partyTypeID)){
			return null;
		}
		return partyManagerService.doGetRootPartyList(partyTypeID, tenantID);
	}

}
