/*
 * Stand-in for the platform's configuration factory. The user configuration is an XML file that
 * the system property "cap.user.config" names, read anew on each getUserConfiguration():
 *
 * <application-config>
 *   <module name="Cap">
 *     <group name="DataSouceName">
 *       <configValue key="System">default</configValue>
 *     </group>
 *   </module>
 * </application-config>
 */
package com.eos.common.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigurationFactory {

	public static final String USER_CONFIG_PROPERTY = "cap.user.config";

	public static UserConfiguration getUserConfiguration() {
		return new UserConfiguration(System.getProperty(USER_CONFIG_PROPERTY));
	}

	/**
	 * Values keyed by module, group and key; an absent file or value gives null.
	 */
	public static class UserConfiguration {

		private final Map<String, String> values = new HashMap<String, String>();

		UserConfiguration(String path) {
			if (path == null || !new File(path).isFile()) {
				return;
			}
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
						.getDocumentElement();
				for (Element module : children(root, "module")) {
					for (Element group : children(module, "group")) {
						for (Element value : children(group, "configValue")) {
							values.put(key(module.getAttribute("name"), group.getAttribute("name"),
									value.getAttribute("key")), value.getTextContent().trim());
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException("Cannot read the user configuration " + path, e);
			}
		}

		public String getConfigValue(String module, String group, String key) {
			return values.get(key(module, group, key));
		}

		private static String key(String module, String group, String key) {
			return module + "/" + group + "/" + key;
		}

		private static java.util.List<Element> children(Element parent, String name) {
			java.util.List<Element> ret = new java.util.ArrayList<Element>();
			NodeList nodes = parent.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element && name.equals(nodes.item(i).getNodeName())) {
					ret.add((Element) nodes.item(i));
				}
			}
			return ret;
		}
	}
}
