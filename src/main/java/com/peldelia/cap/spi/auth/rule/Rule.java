package com.peldelia.cap.spi.auth.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****************************************************************************
 * 授权规则：规则类型、命名空间下的一组规则条件
 ****************************************************************************/
public class Rule implements Serializable {

	private static final long serialVersionUID = -2381720540437291946L;

	private String id;

	private String name;

	private String tenantId;

	private String type;

	private String namespace;

	/**
	 * Kept in the order added. The whole list is serialized with the rule.
	 */
	private List<IRuleCondition> conditionList = new ArrayList<IRuleCondition>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * 添加规则条件
	 * 
	 * @param conditions 规则条件。为null时忽略
	 */
	public void addCondition(IRuleCondition... conditions) {
		// A rule read from a row without stored conditions passes null.
		if (conditions == null) {
			return;
		}
		for (IRuleCondition condition : conditions) {
			conditionList.add(condition);
		}
	}

	/**
	 * 列出规则条件
	 * 
	 * @return 规则条件数组，不为null
	 */
	public IRuleCondition[] listConditions() {
		return conditionList.toArray(new IRuleCondition[conditionList.size()]);
	}

	/**
	 * 规则验证方法
	 * 
	 * @param ruleContext 规则上下文
	 * @return 所有条件都满足时为true；没有条件时也为true
	 */
	public boolean isMatch(IRuleContext ruleContext) {
		for (IRuleCondition condition : conditionList) {
			if (!condition.isMatch(ruleContext)) {
				return false;
			}
		}
		return true;
	}

}
