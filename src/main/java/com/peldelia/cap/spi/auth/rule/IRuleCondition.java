package com.peldelia.cap.spi.auth.rule;

import java.io.Serializable;

/****************************************************************************
 * 授权规则条件接口类
 ****************************************************************************/
public interface IRuleCondition extends Serializable {

	/**
	 * 设置定义的描述
	 * 
	 * @param definition 条件的描述
	 */
	public void setDefinition(RuleConditionDefinition definition);

	/**
	 * 获取条件的描述
	 * 
	 * @return 条件的描述
	 */
	public RuleConditionDefinition getDefinition();

	/**
	 * 规则验证方法
	 * 
	 * @param ruleContext 规则上下文
	 * @return true:成功, false:失败
	 */
	public boolean isMatch(IRuleContext ruleContext);

}
