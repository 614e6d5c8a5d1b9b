/*
 * Carries one stored rule condition as plain strings: its ID, rule type, the left and right model
 * IDs, the operator and the value to compare with. RuleConditionRightModel.newCondition makes an
 * IRuleCondition of its condition class and hands it this definition. The class holds no logic of
 * its own.
 */
package com.peldelia.cap.spi.auth.rule;

import java.io.Serializable;

/****************************************************************************
 * 授权规则条件的定义: which right model builds the condition, and the value it compares with.
 ****************************************************************************/
public class RuleConditionDefinition implements Serializable {

	/**
	 * An explicit ID lets serialized definitions still be read after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 6018244371530295937L;

	private String id;

	/** "AND" or "OR" for the combined conditions. */
	private String operator;

	private String ruleType;

	private String leftId;

	private String rightId;

	/**
	 * Kept as text with no parsing here; any conversion or comparison is left to the condition it
	 * is given to.
	 */
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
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

	public String getRightId() {
		return rightId;
	}

	public void setRightId(String rightId) {
		this.rightId = rightId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
