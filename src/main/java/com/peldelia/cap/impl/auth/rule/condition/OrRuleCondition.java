/*
 * Combines child conditions with logical OR. isMatch returns true at the first matching child of
 * the inherited conditionList and evaluates no further children. The constructor gives each
 * instance its own OR definition, and setDefinition accepts only that definition class.
 */
package com.peldelia.cap.impl.auth.rule.condition;

import com.peldelia.cap.spi.auth.rule.IRuleCondition;
import com.peldelia.cap.spi.auth.rule.IRuleContext;
import com.peldelia.cap.spi.auth.rule.RuleConditionDefinition;

import java.util.UUID;

/**
 * “或”规则判断条件.
 * 
 */
public class OrRuleCondition extends RuleConditionSet {

	private static final long serialVersionUID = 8914839204691657356L;

	/**
	 * With no children the result is false. With [false, true, false], evaluation stops at the
	 * second child.
	 */
	public boolean isMatch(IRuleContext context) {
		for (IRuleCondition matcher : conditionList) {
			if (matcher.isMatch(context)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 构造“或”规则判断条件.
	 */
	public OrRuleCondition() {
		super();
		this.setDefinition(new OrRuleConditionDefinition());
	}

	@Override
	public void setDefinition(RuleConditionDefinition definition) {
		if (!(definition instanceof OrRuleConditionDefinition)) {
			throw new IllegalArgumentException("The definition for OR condition must be is OrRuleConditionDefinition,but now is '"
					+ (definition == null ? null : definition.getClass())
									+ "'.");
		}

		super.setDefinition(definition);
	}

	/**
	 * “或”条件的定义对象.
	 */
	public static class OrRuleConditionDefinition extends RuleConditionDefinition {

		private static final long serialVersionUID = -4984234193209869122L;

		public OrRuleConditionDefinition() {
			setId("OR_" + UUID.randomUUID().toString());
			setOperator("OR");
		}
	}
}
