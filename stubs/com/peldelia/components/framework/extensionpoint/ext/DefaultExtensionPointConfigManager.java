/*
 * Stand-in for the platform's extension point configuration manager. Its class initialisation
 * fills the registry from the extension declaration file that the system property
 * "cap.extension.file" names (no property or no file: an empty registry):
 *
 * <extensions>
 *   <extension-point id="cap_rule_type"/>
 *   <extension id="x" point="cap_rule_type">
 *     <rule-type type="t1" name="Type 1" order="2"/>   (each child is one configuration element)
 *   </extension>
 * </extensions>
 */
package com.peldelia.components.framework.extensionpoint.ext;

import com.peldelia.components.framework.extensionpoint.IConfigurationElement;
import com.peldelia.components.framework.extensionpoint.impl.registry.ConfigurationElement;
import com.peldelia.components.framework.extensionpoint.impl.registry.Extension;
import com.peldelia.components.framework.extensionpoint.impl.registry.ExtensionRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DefaultExtensionPointConfigManager {

	public static final String EXTENSION_FILE_PROPERTY = "cap.extension.file";

	public static final DefaultExtensionPointConfigManager INSTANCE = new DefaultExtensionPointConfigManager();

	private final ExtensionRegistry registry = new ExtensionRegistry();

	private DefaultExtensionPointConfigManager() {
		String path = System.getProperty(EXTENSION_FILE_PROPERTY);
		if (path == null || !new File(path).isFile()) {
			return;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getDocumentElement();
			for (Element child : children(root)) {
				if ("extension-point".equals(child.getTagName())) {
					registry.addExtensionPoint(child.getAttribute("id"));
				} else if ("extension".equals(child.getTagName())) {
					List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
					for (Element element : children(child)) {
						Map<String, String> attributes = new LinkedHashMap<String, String>();
						NamedNodeMap nodes = element.getAttributes();
						for (int i = 0; i < nodes.getLength(); i++) {
							attributes.put(nodes.item(i).getNodeName(), nodes.item(i).getNodeValue());
						}
						elements.add(new ConfigurationElement(element.getTagName(), attributes));
					}
					registry.addExtension(new Extension(child.getAttribute("id"), child.getAttribute("point"),
							elements.toArray(new IConfigurationElement[elements.size()])));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read the extension declarations " + path, e);
		}
	}

	ExtensionRegistry getRegistry() {
		return registry;
	}

	private static List<Element> children(Element parent) {
		List<Element> ret = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				ret.add((Element) node);
			}
		}
		return ret;
	}
}
