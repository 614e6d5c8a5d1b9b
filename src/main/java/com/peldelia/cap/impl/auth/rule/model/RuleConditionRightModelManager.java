/*
 * Registry of right-side condition models, indexed first by rule type and then by the id of the
 * left-side model each one belongs to. The singleton constructor loads all models from
 * RuleModelExtensionLoader and feeds them through addModel. addModel validates fields, enforces
 * globally unique ids and keeps each per-left list sorted. listModels answers the type-plus-left
 * lookup, while getModel finds a model by its own id within a rule type.
 */
package com.peldelia.cap.impl.auth.rule.model;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.impl.auth.rule.ExceptionMessage;
import com.peldelia.cap.impl.auth.rule.model.extension.RuleModelExtensionLoader;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionRightModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 使用规则时的条件判断的右的模型管理器.
 * 
 */
public class RuleConditionRightModelManager {

	/**
	 * Must stay above INSTANCE: static fields initialize in textual order, and the constructor's
	 * catch blocks use the logger.
	 */
	private static final Logger logger = TraceLoggerFactory.getLogger(RuleConditionRightModelManager.class);

	public static final RuleConditionRightModelManager INSTANCE = new RuleConditionRightModelManager();

	/**
	 * Map<规则类型, Map<左判断ID, 右判断模型列表>>
	 */
	private Map<String, Map<String, List<RuleConditionRightModel>>> modelMap = new HashMap<String, Map<String, List<RuleConditionRightModel>>>();

	/**
	 * 用于检查是否存在重复的ID.
	 */
	private Map<String, RuleConditionRightModel> mapForCheck = new HashMap<String, RuleConditionRightModel>();

	private RuleConditionRightModelManager() {
		// A model that fails is logged and skipped; the others are still registered.
		try {
			RuleConditionRightModel[] models = RuleModelExtensionLoader.INSTANCE.loadRuleConditionRightModel();
			for (RuleConditionRightModel model : models) {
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
	 * 添加一个右侧判断的模型.
	 * 
	 * @param model
	 *            右侧判断的模型.
	 */
	public void addModel(RuleConditionRightModel model) {
		if (model == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("model"));
		}

		if (StringUtils.isBlank(model.getRuleType())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("model.getRuleType()"));
		}

		// Every model must name the left-side id it belongs under, because that id is its
		// second-level key.
		if (StringUtils.isBlank(model.getLeftId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("model.getLeftId()"));
		}

		if (StringUtils.isBlank(model.getId())) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("model.getId()"));
		}

		// Uniqueness is global across rule types and left ids, so getModel can stop at the first
		// id match.
		if (mapForCheck.containsKey(model.getId())) {
			throw new RuntimeException(ExceptionMessage.DUPLICATED_RULE_CONDITION_RIGHT_MODEL.fmt(model.getId()));
		}

		mapForCheck.put(model.getId(), model);

		// Both map levels are created on demand. For example, the first model with rule type T and
		// left id L creates T's map and then L's list.
		Map<String, List<RuleConditionRightModel>> modelMapToUse = modelMap.get(model.getRuleType());
		if (modelMapToUse == null) {
			modelMapToUse = new HashMap<String, List<RuleConditionRightModel>>();
			modelMap.put(model.getRuleType(), modelMapToUse);
		}

		List<RuleConditionRightModel> modelList = modelMapToUse.get(model.getLeftId());
		if (modelList == null) {
			modelList = new ArrayList<RuleConditionRightModel>();
			modelMapToUse.put(model.getLeftId(), modelList);
		}

		modelList.add(model);

		// Relies on RuleConditionRightModel's natural ordering; the list is re-sorted after every
		// insertion.
		Collections.sort(modelList);
	}

	/**
	 * 列出指定规则类型和左侧判断下所有的右侧判断的模型列表.
	 * 
	 * @param ruleType
	 *            规则类型，该类型由具体的扩展指定.
	 * @param leftId
	 *            左侧判断ID.
	 * @return 指定规则类型和左侧判断下所有的右侧判断的模型列表.
	 */
	public RuleConditionRightModel[] listModels(String ruleType, String leftId) {
		if (StringUtils.isBlank(ruleType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
		}

		if (StringUtils.isBlank(leftId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("leftId"));
		}

		Map<String, List<RuleConditionRightModel>> modelMapToUse = modelMap.get(ruleType);
		// Either a missing rule type or a missing left id gives an empty array, never null.
		if (modelMapToUse == null) {
			return new RuleConditionRightModel[0];
		}

		List<RuleConditionRightModel> modelList = modelMapToUse.get(leftId);
		if (modelList == null) {
			return new RuleConditionRightModel[0];
		}

		return modelList.toArray(new RuleConditionRightModel[modelList.size()]);
	}

	/**
	 * 获取指定规则类型和右侧判断的模型.
	 * 
	 * @param ruleType
	 *            规则类型，该类型由具体的扩展指定.
	 * @param rightId
	 *            右侧判断ID.
	 * @return 返回指定规则类型和右侧判断的模型.
	 */
	public RuleConditionRightModel getModel(String ruleType, String rightId) {
		if (StringUtils.isBlank(ruleType)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("ruleType"));
		}

		if (StringUtils.isBlank(rightId)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("rightId"));
		}

		Map<String, List<RuleConditionRightModel>> modelMapToUse = modelMap.get(ruleType);
		if (modelMapToUse == null) {
			return null;
		}

		// Scans every left-id list of the rule type, because only the right id is known. The
		// iteration order over the HashMap does not affect the result, since ids are unique.
		// Returns null if the type or the id is absent.
		for (List<RuleConditionRightModel> models : modelMapToUse.values()) {
			for (RuleConditionRightModel model : models) {
				if (rightId.equals(model.getId())) {
					return model;
				}
			}
		}

		return null;
	}
}
