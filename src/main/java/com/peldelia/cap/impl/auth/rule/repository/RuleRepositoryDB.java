/*
 * Wraps another repository: each write goes to RuleManager first and is then passed to the wrapped
 * target, while reads come from the target. getRule asks RuleManager only when the target returns
 * null.
 */
package com.peldelia.cap.impl.auth.rule.repository;

import com.peldelia.cap.impl.auth.rule.RuleManager;
import com.peldelia.cap.spi.auth.rule.Rule;

/**
 * 采用数据库的方式存取规则
 *
 */
@Deprecated
public class RuleRepositoryDB implements IRuleRepository {

	/**
	 * Must not be null; every method calls it.
	 */
	private IRuleRepository target = null;

	public RuleRepositoryDB(IRuleRepository target) {
		this.target = target;
	}

	public void addRule(Rule rule) {
		// When the target is DefaultRuleRepository, that target also writes to RuleManager, so
		// RuleManager is called twice for one add.
		RuleManager.INSTANCE.addRule(rule);
		this.target.addRule(rule);
	}

	public void updateRule(Rule rule) {
		RuleManager.INSTANCE.updateRule(rule);
		this.target.updateRule(rule);
	}

	public void deleteRule(String ruleId) {
		RuleManager.INSTANCE.deleteRule(ruleId);
		this.target.deleteRule(ruleId);
	}

	public Rule[] getRules(String namespace) {
		return this.target.getRules(namespace);
	}

	public Rule getRule(String ruleId) {
		Rule rule = this.target.getRule(ruleId);
		if (rule == null) {
			rule = RuleManager.INSTANCE.getRule(ruleId);
		}
		return rule;
	}

	public Rule[] listRules() {
		return this.target.listRules();
	}

}
