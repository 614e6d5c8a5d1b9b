package com.peldelia.cap.party;

import java.util.List;

/**
  参与者管理的服务接口，对外提供对参与者信息的查询
 */
public interface IPartyTypeDataService {
    /**
      指定租户，返回该租户下的所有参与者的信息。    
      @param   tenantID   [IN]租户ID
      @return  返回参与者对象的数组  值可以为null
     */
    List<Party> getAllPartyList(String tenantID);
    
    /**
      指定租户，返回只有root参与者信息的集合。
      @param   tenantID   [IN]租户ID
      @return  返回参与者对象的数组 
     */
    List<Party> getRootPartyList(String tenantID);
    
    /**
      指定租户，根据指定的参与者ID，返回该参与者的Party实例。    
      @param   tenantID   [IN]租户ID
      @param   partyID    [IN]参与者ID
      @return  返回参与者对象
     */
    Party getPartyByPartyID(String tenantID, String partyID);
}
