/*
 * Combines child conditions with logical AND. isMatch walks the inherited conditionList in order
 * and stops at the first child that does not match, so later children are not evaluated. The
 * constructor installs a fresh AND definition, and the overridden setDefinition rejects any other
 * definition type, including null.
 */
package com.peldelia.cap.impl.auth.rule.condition;

import com.peldelia.cap.spi.auth.rule.IRuleCondition;
import com.peldelia.cap.spi.auth.rule.IRuleContext;
import com.peldelia.cap.spi.auth.rule.RuleConditionDefinition;

import java.util.UUID;

/**
 * “与”规则判断条件.
 * 
 */
public class AndRuleCondition extends RuleConditionSet {

	private static final long serialVersionUID = -3484223559852017443L;

	/**
	 * An empty list matches, because the loop never runs. With children [true, false, true], the
	 * second child ends evaluation with false.
	 */
	public boolean isMatch(IRuleContext context) {
		for (IRuleCondition matcher : conditionList) {
			if (!matcher.isMatch(context)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 构造与规则判断条件.
	 */
	public AndRuleCondition() {
		super();
		this.setDefinition(new AndRuleConditionDefinition());
	}

	@Override
	public void setDefinition(RuleConditionDefinition definition) {
		if (!(definition instanceof AndRuleConditionDefinition)) {
			throw new IllegalArgumentException("The definition for AND condition must be is AndRuleConditionDefinition,but now is '"
					+ (definition == null ? null : definition.getClass())
									+ "'.");
		}

		super.setDefinition(definition);
	}

	/**
	 * “与”条件的定义对象.
	 */
	public static class AndRuleConditionDefinition extends RuleConditionDefinition {

		private static final long serialVersionUID = -4984234193209869122L;

		public AndRuleConditionDefinition() {
			setId("AND_" + UUID.randomUUID().toString());
			setOperator("AND");
		}
	}
}
