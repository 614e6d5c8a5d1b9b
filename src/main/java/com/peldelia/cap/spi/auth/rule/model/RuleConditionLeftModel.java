/*
 * Describes one left model of a rule condition by id, name and rule type. Models sort by order
 * alone, so two models with equal order compare as equal.
 */
package com.peldelia.cap.spi.auth.rule.model;

/**
 * 规则条件左模型, declared by the extension point "cap_rule_condition_left"; ordered by order.
 * 
 */
public class RuleConditionLeftModel implements Comparable<RuleConditionLeftModel> {

	private String id;

	private String name;

	private String ruleType;

	private int order;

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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int compareTo(RuleConditionLeftModel model) {
		// Integer.compare avoids the overflow a subtraction would hit, for example when
		// Integer.MIN_VALUE is compared with 1.
		return Integer.compare(order, model.order);
	}
}
