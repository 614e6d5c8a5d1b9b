/*
 * Turns privilege operations into named SQL statements run through NamedSqlHelper on the "default"
 * data source. Writes build a parameter map with toMap, and reads take each returned row as a map
 * and convert it with toPrivilege, so both sides rely on the same column keys. Deletes and lookups
 * by one id pass that string alone, while resource-key queries and deletes pass a map holding
 * resId and resType.
 */
package com.peldelia.cap.impl.auth.rule;

import com.peldelia.cap.spi.auth.rule.RuleResourcePrivilege;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RuleResourcePrivilegePersister {

	public static final RuleResourcePrivilegePersister INSTANCE = new RuleResourcePrivilegePersister();

	/**
	 * Every statement in this class runs against this data source name.
	 */
	private static final String DS_NAME = "default";
	private static final String SQLID_ADD_RULEAUTH = "insert_ruleauth";
	private static final String SQLID_DELETE_RULEAUTH = "delete_ruleauth_by_id";
	private static final String SQLID_DELETE_RULEAUTH_BY_RULEID = "delete_ruleauth_by_ruleid";
	private static final String SQLID_UPDATE_RULEAUTH = "update_ruleauth";
	private static final String SQLID_QUERY_RULEAUTH_BY_RULEID = "query_ruleauth_by_ruleid";
	private static final String SQLID_QUERY_RULEAUTH_BY_RESOURCEKEY = "query_ruleauth_by_resourcekey";
	private static final String SQLID_DELETE_RULEAUTH_BY_RESOURCEKEY = "delete_ruleauth_by_resourcekey";
	
    private static final String SQLID_GET_RULEAUTH = "get_ruleauth_by_id";

	private RuleResourcePrivilegePersister() {
	}

	public void insertPrivilege(RuleResourcePrivilege privilege) {
		// toMap also stamps createUser and createTime, so the caller only fills the privilege
		// fields.
		Map<String, Object> map = toMap(privilege);
		NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_ADD_RULEAUTH, map);
	}

	public void deletePrivilege(String privilegeId) {
		NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_DELETE_RULEAUTH, privilegeId);
	}
	
	public void deletePrivilegesByRuleId(String ruleId){
		NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_DELETE_RULEAUTH_BY_RULEID, ruleId);
	}

	/**
	 * Returns null when the query yields nothing; if several rows come back, only the first is
	 * used.
	 */
	public RuleResourcePrivilege getPrivilege(String privilegeId) {
		Object[] rows = NamedSqlHelper.queryByNamedSql(DS_NAME, SQLID_GET_RULEAUTH, privilegeId);
		if (rows == null || rows.length == 0) {
			return null;
		}
		return toPrivilege((Map) rows[0]);
	}

	/**
	 * Never returns null: a null or empty result becomes an empty array, which the manager loops
	 * over without a null check.
	 */
	public RuleResourcePrivilege[] queryPrivilegesByRuleId(String ruleId) {
		Object[] rows = NamedSqlHelper.queryByNamedSql(DS_NAME, SQLID_QUERY_RULEAUTH_BY_RULEID, ruleId);
		if (rows == null || rows.length == 0) {
			return new RuleResourcePrivilege[0];
			
		}

		RuleResourcePrivilege[] privileges = new RuleResourcePrivilege[rows.length];
		for (int i = 0; i < rows.length; i++) {
			privileges[i] = toPrivilege((Map) rows[i]);
		}
		return privileges;
	}
	
	/**
	 * The manager re-caches the privilege only when this count is above zero, so it must reflect
	 * the rows the update changed.
	 */
	public int updatePrivilege(RuleResourcePrivilege privilege) {
		Map<String, Object> map = toMap(privilege);
		return NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_UPDATE_RULEAUTH, map);
	}
	
	public RuleResourcePrivilege[] queryPrivilegesByResourceKey(String resourceId, String resourceType) {
		// The parameter names resId and resType match the ones toMap uses for the same columns.
		Map<String, String> params = new HashMap<String, String>();
		params.put("resId", resourceId);
		params.put("resType", resourceType);
		
		Object[] rows = NamedSqlHelper.queryByNamedSql(DS_NAME, SQLID_QUERY_RULEAUTH_BY_RESOURCEKEY, params);
		if (rows == null || rows.length == 0) {
			return new RuleResourcePrivilege[0];
			
		}

		RuleResourcePrivilege[] privileges = new RuleResourcePrivilege[rows.length];
		for (int i = 0; i < rows.length; i++) {
			privileges[i] = toPrivilege((Map) rows[i]);
		}
		return privileges;
		
	}
	
	public void deletePrivilegesByResourceKey(String resourceId, String resourceType){
		Map<String, String> params = new HashMap<String, String>();
		params.put("resId", resourceId);
		params.put("resType", resourceType);
		
		NamedSqlHelper.executeNamedSql(DS_NAME, SQLID_DELETE_RULEAUTH_BY_RESOURCEKEY, params);
	}

	/**
	 * createUser is the fixed text "default" and createTime is the current time, set on updates as
	 * well as inserts.
	 */
	private Map toMap(RuleResourcePrivilege privilege) {
		Map map = new HashMap();
		map.put("ruleauthId", privilege.getId());
		map.put("tenantId", privilege.getTenantId());
		map.put("ruleId", privilege.getRuleId());
		map.put("resId", privilege.getResourceId());
		map.put("resType", privilege.getResourceType());
		map.put("resState", privilege.getState());
		map.put("createUser", "default");
		map.put("createTime", new Date());
		return map;
	}

	/**
	 * String.valueOf turns a missing or null column into the text "null", not null; a row without
	 * tenantId yields tenantId "null", which StringUtils.isBlank does not count as blank.
	 */
	private RuleResourcePrivilege toPrivilege(Map map) {
		RuleResourcePrivilege privilege = new RuleResourcePrivilege();
		privilege.setId(String.valueOf(map.get("ruleauthId")));
		privilege.setTenantId(String.valueOf(map.get("tenantId")));
		privilege.setRuleId(String.valueOf(map.get("ruleId")));
		privilege.setResourceId(String.valueOf(map.get("resId")));
		privilege.setResourceType(String.valueOf(map.get("resType")));
		privilege.setState(String.valueOf(map.get("resState")));
		return privilege;
	}

}
