/*
 * Names one rule type by its key and display name and sorts rule types by order through compareTo;
 * ties compare as zero.
 */
package com.peldelia.cap.spi.auth.rule.model;

/**
 * 规则类型模型, declared by the extension point "cap_rule_type"; ordered by order.
 * 
 */
public class RuleTypeModel implements Comparable<RuleTypeModel> {

	private String type;

	private String name;

	private int order;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int compareTo(RuleTypeModel model) {
		// No subtraction, so extreme orders such as Integer.MAX_VALUE against -1 still sort
		// correctly.
		return Integer.compare(order, model.order);
	}
}
