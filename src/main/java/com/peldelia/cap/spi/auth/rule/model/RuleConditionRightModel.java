package com.peldelia.cap.spi.auth.rule.model;

import com.peldelia.cap.spi.auth.rule.IRuleCondition;
import com.peldelia.cap.spi.auth.rule.RuleConditionDefinition;

/**
 * 规则条件右模型, declared by the extension point "cap_rule_condition_right"; ordered by order. It
 * names the condition class that its conditions are made of.
 * 
 */
public class RuleConditionRightModel implements Comparable<RuleConditionRightModel> {

	private String id;

	private String name;

	private String ruleType;

	private String leftId;

	/** 条件实现类, an IRuleCondition with a public constructor without arguments. */
	private String conditionClass;

	private String pageUrl;

	private int order;

	/**
	 * 创建规则条件: a new instance of the condition class, holding <var>definition</var>.
	 * 
	 * @param definition
	 *            规则条件定义.
	 * @return 规则条件.
	 */
	public IRuleCondition newCondition(RuleConditionDefinition definition) {
		IRuleCondition condition;
		try {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class<?> clazz = loader == null ? Class.forName(conditionClass) : Class.forName(conditionClass, true, loader);
			condition = (IRuleCondition) clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create the rule condition of class '" + conditionClass + "'.", e);
		}
		condition.setDefinition(definition);
		return condition;
	}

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

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getLeftId() {
		return leftId;
	}

	public void setLeftId(String leftId) {
		this.leftId = leftId;
	}

	public String getConditionClass() {
		return conditionClass;
	}

	public void setConditionClass(String conditionClass) {
		this.conditionClass = conditionClass;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int compareTo(RuleConditionRightModel model) {
		return Integer.compare(order, model.order);
	}
}
