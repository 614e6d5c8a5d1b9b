package com.peldelia.cap.party;

import java.util.List;

/**
  参与者管理的服务接口，对外提供对参与者之间的复杂关系的查询
 */
public interface IPartyTypeRefDataService {
    /**
      用于返回参与者集合中指定参与者ID对应的所有直属子参与者的集合，如果没有子参与者，就返回值为null  
      @param   tenantID   [IN]租户ID
      @param   partyID    [IN]参与者ID
      @return  参与者集合
     */
    List<Party> getChildrenPartyList(String tenantID, String partyID);
    
    /**
      用于返回参与者集合中指定参与者ID对应的所有直属父参与者的集合
      @param   tenantID   [IN]租户ID
      @param   partyID    [IN]参与者ID
      @return  参与者集合
      */
    List<Party> getParentPartyList(String tenantID, String partyID);
}
