/*
 * Base for rule conditions: it stores a RuleConditionDefinition and rejects null, while subclasses
 * supply isMatch.
 */
package com.peldelia.cap.spi.auth.rule;

import com.peldelia.cap.impl.auth.rule.ExceptionMessage;

/****************************************************************************
 * 授权规则条件基类, 可继承该类自定义条件
 ****************************************************************************/
public abstract class AbstractRuleCondition implements IRuleCondition {

	private static final long serialVersionUID = 4958347797613422864L;

	protected RuleConditionDefinition definition;

	public void setDefinition(RuleConditionDefinition definition) {
		// A null argument throws a RuntimeException with a NULL_ARG message; once set, the field
		// is never null, but it stays null until this method is first called.
		if (definition == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("definition"));
		}
		this.definition = definition;
	}

	public RuleConditionDefinition getDefinition() {
		return definition;
	}

}
