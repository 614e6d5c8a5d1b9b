/*
 * Reads rule types, left-hand rule conditions and right-hand rule conditions from three extension
 * points of the component registry and turns each configuration element into a model object. Each
 * public load method takes every extension of its point, passes it to the matching private parse
 * method, and joins the returned lists into one array. Parsing is done element by element: an
 * element whose parsing throws is logged and left out, and the other elements are still returned.
 * The shared instance holds no state, so the load methods can be called in any order and each call
 * reads the registry again.
 */
package com.peldelia.cap.impl.auth.rule.model.extension;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionLeftModel;
import com.peldelia.cap.spi.auth.rule.model.RuleConditionRightModel;
import com.peldelia.cap.spi.auth.rule.model.RuleTypeModel;
import com.peldelia.components.framework.extensionpoint.IConfigurationElement;
import com.peldelia.components.framework.extensionpoint.IExtension;
import com.peldelia.components.framework.extensionpoint.ext.RegistryFactory;

import java.util.ArrayList;
import java.util.List;

public class RuleModelExtensionLoader {

	private static final Logger logger = TraceLoggerFactory.getLogger(RuleModelExtensionLoader.class);

	public static final RuleModelExtensionLoader INSTANCE = new RuleModelExtensionLoader();

	public RuleTypeModel[] loadRuleTypeModel() {
		List<RuleTypeModel> models = new ArrayList<RuleTypeModel>();
		// The result keeps the order of the extensions and, within each, of their elements;
		// nothing here sorts by the order attribute.
		IExtension[] extensions = RegistryFactory.getRegistry().getExtensionPoint("cap_rule_type").getExtensions();
		for (IExtension extension : extensions) {
			models.addAll(parseRuleTypeModel(extension));
		}
		// With no contributed elements this is an empty array, not null.
		return models.toArray(new RuleTypeModel[models.size()]);
	}

	public RuleConditionLeftModel[] loadRuleConditionLeftModel() {
		List<RuleConditionLeftModel> models = new ArrayList<RuleConditionLeftModel>();
		IExtension[] extensions = RegistryFactory.getRegistry().getExtensionPoint("cap_rule_condition_left")
				.getExtensions();
		for (IExtension extension : extensions) {
			models.addAll(parseRuleConditionLeftModel(extension));
		}
		return models.toArray(new RuleConditionLeftModel[models.size()]);
	}

	public RuleConditionRightModel[] loadRuleConditionRightModel() {
		List<RuleConditionRightModel> models = new ArrayList<RuleConditionRightModel>();
		IExtension[] extensions = RegistryFactory.getRegistry().getExtensionPoint("cap_rule_condition_right")
				.getExtensions();
		for (IExtension extension : extensions) {
			models.addAll(parseRuleConditionRightModel(extension));
		}
		return models.toArray(new RuleConditionRightModel[models.size()]);
	}

	private List<RuleTypeModel> parseRuleTypeModel(IExtension extension) {
		List<RuleTypeModel> models = new ArrayList<RuleTypeModel>();
		IConfigurationElement[] elements = extension.getConfigurationElements();
		for (IConfigurationElement element : elements) {
			try {
				RuleTypeModel model = new RuleTypeModel();
				model.setType(element.getAttribute("type"));
				model.setName(element.getAttribute("name"));
				// An absent order defaults to 100, so order="5" gives 5 and no order attribute
				// gives 100; a value such as "abc" or "" makes parseInt throw, and the catch below
				// drops the whole element even though type and name were already read.
				String orderStr = element.getAttribute("order");
				model.setOrder(Integer.parseInt(orderStr == null ? "100" : orderStr));
				models.add(model);
				logger.info("Parse exstension element [" + element.toString() + "] for RuleTypeModel successful.");
			} catch (Throwable e) {
				logger.error("Parse exstension element [" + element.toString() + "] for RuleTypeModel error.", e);
			}
		}
		return models;
	}

	private List<RuleConditionLeftModel> parseRuleConditionLeftModel(IExtension extension) {
		List<RuleConditionLeftModel> models = new ArrayList<RuleConditionLeftModel>();
		IConfigurationElement[] elements = extension.getConfigurationElements();
		for (IConfigurationElement element : elements) {
			try {
				RuleConditionLeftModel model = new RuleConditionLeftModel();
				model.setId(element.getAttribute("id"));
				model.setName(element.getAttribute("name"));
				// The rule-type value is stored as given; nothing here checks that it matches a
				// loaded rule type.
				model.setRuleType(element.getAttribute("rule-type"));
				String orderStr = element.getAttribute("order");
				model.setOrder(Integer.parseInt(orderStr == null ? "100" : orderStr));
				models.add(model);
				logger.info(
						"Parse exstension element [" + element.toString() + "] for RuleConditionLeftModel successful.");
			} catch (Throwable e) {
				logger.error(
						"Parse exstension element [" + element.toString() + "] for RuleConditionLeftModel error.", e);
			}
		}
		return models;
	}

	private List<RuleConditionRightModel> parseRuleConditionRightModel(IExtension extension) {
		List<RuleConditionRightModel> models = new ArrayList<RuleConditionRightModel>();
		IConfigurationElement[] elements = extension.getConfigurationElements();
		for (IConfigurationElement element : elements) {
			try {
				RuleConditionRightModel model = new RuleConditionRightModel();
				model.setId(element.getAttribute("id"));
				model.setName(element.getAttribute("name"));
				model.setRuleType(element.getAttribute("rule-type"));
				// Class name, left id and page URL are kept as plain strings: the class is not
				// loaded and left-id is not matched against the loaded left models.
				model.setConditionClass(element.getAttribute("condition-class"));
				model.setLeftId(element.getAttribute("left-id"));
				model.setPageUrl(element.getAttribute("page-url"));
				String orderStr = element.getAttribute("order");
				// The same rule as for the other models: a missing order becomes 100 and a
				// non-numeric one drops the element.
				model.setOrder(Integer.parseInt(orderStr == null ? "100" : orderStr));
				models.add(model);
				logger.info(
						"Parse exstension element [" + element.toString() + "] for RuleConditionRightModel successful.");
			} catch (Throwable e) {
				logger.error(
						"Parse exstension element [" + element.toString() + "] for RuleConditionRightModel error.", e);
			}
		}
		return models;
	}

}
