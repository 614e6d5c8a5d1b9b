/*
 * Caches rules kept by RuleManager in two concurrent maps, one by rule id and one by namespace and
 * then id. Writes go to RuleManager first and then through putMap, which keeps both maps in step.
 * Reads fill the cache lazily: getRules loads a whole namespace once, and getRule fetches single
 * misses. listRules returns only what is cached so far.
 */
package com.peldelia.cap.impl.auth.rule.repository;

import com.peldelia.cap.impl.auth.rule.RuleManager;
import com.peldelia.cap.spi.auth.rule.Rule;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认规则仓库实现
 *
 */
@Deprecated
public class DefaultRuleRepository implements IRuleRepository {

	protected Map<String, Rule> ruleMap;

	/**
	 * putMap leaves a rule id only in the map of the rule's current namespace.
	 */
	protected Map<String, Map<String, Rule>> namespaceRuleMap;

	// namespaces whose map holds all of their rules in RuleManager
	private Set<String> loadedNamespaces = ConcurrentHashMap.newKeySet();

	public DefaultRuleRepository() {
		ruleMap = new ConcurrentHashMap<String, Rule>();
		namespaceRuleMap = new ConcurrentHashMap<String, Map<String, Rule>>();
	}

	public void addRule(Rule rule) {
		RuleManager.INSTANCE.updateRule(rule);
		putMap(rule);
	}

	public void updateRule(Rule rule) {
		RuleManager.INSTANCE.updateRule(rule);
		putMap(rule);
	}

	public Rule[] getRules(String namespace) {
		Map<String, Rule> namespaceRuleMapToUse = getNamespaceRuleMap(namespace);
		// The namespace is loaded from RuleManager until one call has loaded all of its rules;
		// rules cached one by one leave the map incomplete.
		if (!loadedNamespaces.contains(namespace)) {
			Rule[] rules = RuleManager.INSTANCE.listRulesByNamespace(namespace);
			for (Rule rule : rules) {
				putMap(rule);
			}
			loadedNamespaces.add(namespace);
		}
		return namespaceRuleMapToUse.values().toArray(new Rule[namespaceRuleMapToUse.size()]);
	}

	public Rule getRule(String ruleId) {
		// A miss asks RuleManager; a null answer is not cached, because putMap ignores null, so an
		// unknown id is looked up again on every call.
		Rule rule = ruleMap.get(ruleId);
		if (rule == null) {
			rule = RuleManager.INSTANCE.getRule(ruleId);
			putMap(rule);
		}
		return rule;
	}

	public void deleteRule(String ruleId) {
		RuleManager.INSTANCE.deleteRule(ruleId);
		removeMap(ruleId);
	}

	/**
	 * Holds only rules already read or written through this repository, not every rule in
	 * RuleManager.
	 */
	public Rule[] listRules() {
		return ruleMap.values().toArray(new Rule[ruleMap.size()]);
	}

	private void putMap(Rule rule) {
		if (rule != null) {
			String ruleId = rule.getId();
			// A rule that moved to another namespace leaves the map of its old one.
			for (Map<String, Rule> rules : namespaceRuleMap.values()) {
				rules.remove(ruleId);
			}
			ruleMap.put(ruleId, rule);
			getNamespaceRuleMap(rule.getNamespace()).put(ruleId, rule);
		}
	}

	private void removeMap(String ruleId) {
		// The namespace map is found through the cached rule; an id that is not cached removes
		// nothing.
		Rule rule = ruleMap.remove(ruleId);
		if (rule != null) {
			getNamespaceRuleMap(rule.getNamespace()).remove(ruleId);
		}
	}

	private Map<String, Rule> getNamespaceRuleMap(String namespace) {
		// ConcurrentHashMap rejects null keys, so a null namespace throws NullPointerException.
		Map<String, Rule> ruleMapToUse = namespaceRuleMap.get(namespace);
		if (ruleMapToUse == null) {
			// computeIfAbsent makes concurrent first callers share one map; the plain get before
			// it skips that call once the map exists.
			ruleMapToUse = namespaceRuleMap.computeIfAbsent(namespace, key -> new ConcurrentHashMap<String, Rule>());
		}
		return ruleMapToUse;
	}

}
