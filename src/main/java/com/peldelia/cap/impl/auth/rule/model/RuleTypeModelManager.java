/*
 * Registry of rule type models keyed by their type string. The singleton constructor loads models
 * from RuleModelExtensionLoader and registers them with addModel, which rejects blank and
 * duplicate types. getModel looks up one model, and listModels returns all of them sorted.
 */
package com.peldelia.cap.impl.auth.rule.model;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.impl.auth.rule.ExceptionMessage;
import com.peldelia.cap.impl.auth.rule.model.extension.RuleModelExtensionLoader;
import com.peldelia.cap.spi.auth.rule.model.RuleTypeModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 规则类型的模型管理器.
 * 
 */
public final class RuleTypeModelManager {

	/**
	 * Placed before INSTANCE so that it is initialized when the constructor needs it to log
	 * failures.
	 */
	private static final Logger logger = TraceLoggerFactory.getLogger(RuleTypeModelManager.class);

	public static final RuleTypeModelManager INSTANCE = new RuleTypeModelManager();

	private Map<String, RuleTypeModel> modelMap = new HashMap<String, RuleTypeModel>();

	private RuleTypeModelManager() {
		// A type that fails is logged and skipped; the others are still registered.
		try {
			RuleTypeModel[] models = RuleModelExtensionLoader.INSTANCE.loadRuleTypeModel();
			for (RuleTypeModel model : models) {
				try {
					addModel(model);
				} catch (Throwable e) {
					logger.error(e);
				}
			}
		} catch (Throwable e) {
			logger.error(e);
		}
	}

	/**
	 * 添加一个规则类型模型.
	 * 
	 * @param model
	 *            规则类型模型.
	 */
	public void addModel(RuleTypeModel model) {
		if (model == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("model"));
		}

		if (StringUtils.isBlank(model.getType())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("model.getType()"));
		}

		// A second model with an existing type is rejected, and the first one stays registered.
		if (modelMap.containsKey(model.getType())) {
			throw new RuntimeException(ExceptionMessage.DUPLICATED_RULE_TYPE_MODEL.fmt(model.getType()));
		}

		modelMap.put(model.getType(), model);
	}

	/**
	 * 获取规则类型模型.
	 * 
	 * @param ruleType
	 *            规则类型，该类型由具体的扩展指定.
	 * @return 返回规则类型模型.
	 */
	public RuleTypeModel getModel(String ruleType) {
		if (StringUtils.isBlank(ruleType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
		}

		// Returns null for a type that was never registered.
		return modelMap.get(ruleType);
	}

	/**
	 * 列出所有的规则类型模型.
	 * 
	 * @return 返回所有的规则类型模型.
	 */
	public RuleTypeModel[] listModels() {
		// HashMap order is unspecified, so on every call a fresh array is built and sorted by the
		// models' natural ordering; callers may modify it freely.
		RuleTypeModel[] models = modelMap.values().toArray(new RuleTypeModel[modelMap.size()]);
		Arrays.sort(models);
		return models;
	}
}
