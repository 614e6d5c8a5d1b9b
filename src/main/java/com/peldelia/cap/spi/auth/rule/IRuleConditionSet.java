package com.peldelia.cap.spi.auth.rule;

import java.util.List;

/****************************************************************************
 * 授权规则条件集接口类
 ****************************************************************************/
public interface IRuleConditionSet extends IRuleCondition {

	/**
	 * 添加条件项集合
	 * 
	 * @param conditions 条件集合
	 * @return 条件集
	 */
	public IRuleConditionSet add(List<IRuleCondition> conditions);

	/**
	 * 添加条件项
	 * 
	 * @param conditions 条件项
	 * @return IRuleConditionSet
	 */
	public IRuleConditionSet add(IRuleCondition... conditions);

	/**
	 * 根据条件ID来删除条件项
	 * 
	 * @param conditionId 条件ID
	 */
	public void remove(String conditionId);

	/**
	 * 删除条件项
	 * 
	 * @param condition 条件项
	 */
	public void remove(IRuleCondition condition);

	/**
	 * 列出授权规则条件集合
	 * 
	 * @return 授权规则条件集合
	 */
	public IRuleCondition[] listConditions();

}
