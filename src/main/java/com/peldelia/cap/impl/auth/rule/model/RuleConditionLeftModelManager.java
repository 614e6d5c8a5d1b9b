/*
 * Registry of left-side condition models, grouped by rule type. The singleton's constructor pulls
 * every model from RuleModelExtensionLoader and registers each through addModel, the same path
 * callers use later. A second map makes model ids unique across all rule types. Each per-type list
 * is re-sorted on every insertion, so listModels returns models in their natural order.
 */
package com.peldelia.cap.impl.auth.rule.model;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.impl.auth.rule.ExceptionMessage;
import com.peldelia.cap.impl.auth.rule.model.extension.RuleModelExtensionLoader;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionLeftModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 使用规则时的条件判断的左的模型管理器.
 * 
 */
public class RuleConditionLeftModelManager {

	/**
	 * Declared before INSTANCE so that it is already set when the constructor runs during static
	 * initialization and needs to log a failure.
	 */
	private static final Logger logger = TraceLoggerFactory.getLogger(RuleConditionLeftModelManager.class);

	public static final RuleConditionLeftModelManager INSTANCE = new RuleConditionLeftModelManager();

	/**
	 * Maps each rule type to that type's models, kept sorted.
	 */
	private Map<String, List<RuleConditionLeftModel>> modelMap = new HashMap<String, List<RuleConditionLeftModel>>();
	/**
	 * 用于检查是否存在重复的ID.
	 */
	private Map<String, RuleConditionLeftModel> mapForCheck = new HashMap<String, RuleConditionLeftModel>();

	private RuleConditionLeftModelManager() {
		// A model that fails is logged and skipped, and the others are still registered, so the
		// instance is still created.
		try {
			RuleConditionLeftModel[] models = RuleModelExtensionLoader.INSTANCE.loadRuleConditionLeftModel();
			for (RuleConditionLeftModel model : models) {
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
	 * 添加一个左侧判断的模型.
	 * 
	 * @param model
	 *            左侧判断的模型.
	 */
	public void addModel(RuleConditionLeftModel model) {
		if (model == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("model"));
		}

		if (StringUtils.isBlank(model.getRuleType())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("model.getRuleType()"));
		}

		if (StringUtils.isBlank(model.getId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("model.getId()"));
		}

		// Ids are checked globally, so the same id under two different rule types is still
		// rejected.
		if (mapForCheck.containsKey(model.getId())) {
			throw new RuntimeException(ExceptionMessage.DUPLICATED_RULE_CONDITION_LEFT_MODEL.fmt(model.getId()));
		}

		// Recorded only after all checks above pass, so a model that fails validation leaves both
		// maps unchanged.
		mapForCheck.put(model.getId(), model);

		List<RuleConditionLeftModel> modelList = modelMap.get(model.getRuleType());
		if (modelList == null) {
			modelList = new ArrayList<RuleConditionLeftModel>();
			modelMap.put(model.getRuleType(), modelList);
		}

		modelList.add(model);

		// Sorting uses the models' natural ordering, so RuleConditionLeftModel must be comparable;
		// the whole list is re-sorted on each add.
		Collections.sort(modelList);
	}

	/**
	 * 列出指定规则类型的左侧判断模型列表.
	 * 
	 * @param ruleType
	 *            规则类型，该类型由具体的扩展指定.
	 * @return 返回指定规则类型的左侧判断模型列表.
	 */
	public RuleConditionLeftModel[] listModels(String ruleType) {
		if (StringUtils.isBlank(ruleType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
		}

		List<RuleConditionLeftModel> modelList = modelMap.get(ruleType);
		if (modelList == null) {
			// An unknown rule type yields an empty array rather than null.
			return new RuleConditionLeftModel[0];
		}

		// Returns a fresh array, so callers cannot reorder or extend the stored list.
		return modelList.toArray(new RuleConditionLeftModel[modelList.size()]);
	}

	/**
	 * 获取指定规则类型和左侧判断的模型.
	 * 
	 * @param ruleType
	 *            规则类型，该类型由具体的扩展指定.
	 * @param leftId
	 *            左侧判断ID.
	 * @return 返回指定规则类型和左侧判断ID的左侧判断模型.
	 */
	public RuleConditionLeftModel getModel(String ruleType, String leftId) {
		if (StringUtils.isBlank(ruleType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
		}

		if (StringUtils.isBlank(leftId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("leftId"));
		}

		List<RuleConditionLeftModel> modelList = modelMap.get(ruleType);
		if (modelList == null) {
			return null;
		}

		// Linear search limited to the given rule type; an id registered under another type
		// returns null here.
		for (RuleConditionLeftModel model : modelList) {
			if (leftId.equals(model.getId())) {
				return model;
			}
		}

		return null;
	}
}
