/*
 * Holds the ordered, mutable list of child conditions that the AND and OR subclasses evaluate in
 * their isMatch. Children are added from a list or from varargs, removed by definition id or by
 * equality, and read back as an array snapshot. equals and hashCode depend only on this list.
 */
package com.peldelia.cap.impl.auth.rule.condition;

import com.peldelia.cap.impl.auth.rule.ExceptionMessage;
import com.peldelia.cap.spi.auth.rule.AbstractRuleCondition;
import com.peldelia.cap.spi.auth.rule.IRuleCondition;
import com.peldelia.cap.spi.auth.rule.IRuleConditionSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 组合条件判断器.
 * 
 */
public abstract class RuleConditionSet extends AbstractRuleCondition implements IRuleConditionSet {

	private static final long serialVersionUID = -5943026329395439480L;

	/**
	 * Kept in insertion order, which is also the evaluation order; duplicates are allowed.
	 */
	protected List<IRuleCondition> conditionList = new ArrayList<IRuleCondition>();

	/**
	 * 添加规则判定条件列表.
	 * 
	 * @param conditionList
	 *            规则判定条件列表.
	 * @return 返回组合条件本身.
	 */
	public RuleConditionSet add(List<IRuleCondition> conditionList) {
		if (conditionList == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("conditionList"));
		}

		this.conditionList.addAll(conditionList);

		return this;
	}

	/**
	 * 添加规则判定条件.
	 * 
	 * @param conditions
	 *            规则判定条件.
	 * @return 返回组合条件本身.
	 */
	public RuleConditionSet add(IRuleCondition... conditions) {
		if (conditions == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("conditions"));
		}

		// Each array entry is appended as given, so passing no arguments changes nothing.
		for (IRuleCondition condition : conditions) {
			conditionList.add(condition);
		}

		return this;
	}

	/**
	 * 根据判断条件ID移除规则判定条件.
	 * 
	 * @param conditionId
	 *            判断条件ID.
	 */
	public void remove(String conditionId) {
		if (StringUtils.isBlank(conditionId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("conditionId"));
		}

		Iterator<IRuleCondition> it = conditionList.iterator();
		while (it.hasNext()) {
			IRuleCondition condition = it.next();
			// Removes only the first child whose definition id equals conditionId; an unknown id
			// leaves the list unchanged.
			if (conditionId.equals(condition.getDefinition().getId())) {
				it.remove();
				break;
			}
		}
	}

	/**
	 * 移除规则判定条件.
	 * 
	 * @param condition
	 *            规则判定条件.
	 */
	public void remove(IRuleCondition condition) {
		if (condition == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("condition"));
		}

		// List.remove drops only the first element equal to condition, so a child added twice
		// stays in the list once.
		conditionList.remove(condition);
	}

	/**
	 * 列出所有的规则判断条件.
	 * 
	 * @return 返回所有的规则判断条件.
	 */
	public IRuleCondition[] listConditions() {
		// Returns a new array on each call, so changing it does not alter the set.
		return conditionList.toArray(new IRuleCondition[conditionList.size()]);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!getClass().isAssignableFrom(o.getClass())) {
			return false;
		}

		// The cast holds because o's class is this class or a subclass of it.
		RuleConditionSet conditionSet = (RuleConditionSet) o;
		return this.conditionList.equals(conditionSet.conditionList);
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + conditionList.hashCode();
		return result;
	}
}
