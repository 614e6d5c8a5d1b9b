/*
 * Contract for adding, updating, deleting and looking up rules by id or namespace, implemented by
 * the caching repository and the database-forwarding one.
 */
package com.peldelia.cap.impl.auth.rule.repository;

import com.peldelia.cap.spi.auth.rule.Rule;

@Deprecated
public interface IRuleRepository {

	public void addRule(Rule rule);

	public void updateRule(Rule rule);

	public Rule[] getRules(String namespace);

	public Rule getRule(String ruleId);

	public void deleteRule(String ruleId);

	public Rule[] listRules();

}
