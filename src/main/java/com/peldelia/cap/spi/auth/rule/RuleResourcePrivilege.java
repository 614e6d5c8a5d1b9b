/*
 * Records that one rule grants a privilege on one resource for one tenant, with a state. A
 * resource is identified by the pair resourceId and resourceType, and listPrivilegesByResourceKey
 * looks privileges up by such pairs. All fields are strings with plain accessors and no checks,
 * and the class is not serializable.
 */
package com.peldelia.cap.spi.auth.rule;

/****************************************************************************
 * 规则授予资源的权限
 ****************************************************************************/
public class RuleResourcePrivilege {

	private String id;

	private String tenantId;

	private String ruleId;

	private String resourceId;

	private String resourceType;

	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
