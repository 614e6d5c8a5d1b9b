/*
 * Converts diagrams and entities to and from XML with a single lazily built XStream instance on a
 * StAX driver. The constructor registers short element names for the model classes in the aliases
 * map. The first call to getXStream copies those registrations into a new XStream object and
 * caches it for all later calls. Reader-based loads close the reader when done, and saveDiagram
 * rewrites the produced text before returning it.
 */
package com.peldelia.cap.spi.dataset.model;

import com.peldelia.cap.impl.dataset.ExceptionMessage;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 实体关系图管理工具。
 * 
 * 处理具有级联关系的实体, 使其保存到XML格式
 * 
 */
public class ERDiagramXML {
	
	/**
	 * Alias name to class, filled by doNaming; attrAliases and implicits are read by getXStream
	 * for useAttributeFor and addImplicitCollection.
	 */
	private final transient Map<String, Class> aliases = new HashMap<String, Class>();
	private final transient Map<String, Class> attrAliases = new HashMap<String, Class>();
	private final transient List<Map<String, Class>> implicits = new ArrayList<Map<String, Class>>();
	
	public static final ERDiagramXML INSTANCE = new ERDiagramXML();
	
	private XStream xstream = null;
	
	private ERDiagramXML() {
		super();
		doNaming();
	}
	
	/**
	 * 将xml加载成ERDiagram。
	 * @param xml
	 * @return
	 */
	public ERDiagram loadDiagram(String xml){
		if(StringUtils.isBlank(xml)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("xml"));
		}
		
		// The cast expects the root element to map to ERDiagram; any other root type fails with
		// ClassCastException.
		return (ERDiagram)getXStream().fromXML(xml);
	}
	
	/**
	 * 将xml的Reader加载成ERDiagram。
	 * @param reader
	 * @return
	 */
	public ERDiagram loadDiagram(Reader reader){
		if(reader == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("reader"));
		}
		
		try{
			return (ERDiagram)getXStream().fromXML(reader);
		}
		finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					// can not close it, ignore it
				}
			}
		}
	}
	
	/**
	 * 将ERDiagram保存成xml。
	 * @param diagram
	 * @return
	 */
	public String saveDiagram(ERDiagram diagram){
		if(diagram == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("diagram"));
		}
		
		String xml = getXStream().toXML(diagram);
		
		// 将flex的ArrayCollection类型替换为ArrayList，并去掉object-array标签
		xml = xml.replace("flex.messaging.io.ArrayCollection", "java.util.ArrayList")
				.replace("<object-array>", "").replace("</object-array>", "").replace(
						"<object-array/>", "");
		// Covers the self-closing form with a space, which the chain above does not match.
		xml = xml.replace("<object-array />", "");
		
		return xml;
	}
	
	/**
	 * 将xml加载成Entity。
	 * @param xml
	 * @return
	 */
	public Entity loadEntity(String xml){
		if(StringUtils.isBlank(xml)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("xml"));
		}
		
		return (Entity)getXStream().fromXML(xml);
	}
	
	/**
	 * 将xml的Reader加载成Entity。
	 * @param reader
	 * @return
	 */
	public Entity loadEntity(Reader reader){
		if(reader == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("reader"));
		}
		
		try{
			return (Entity)getXStream().fromXML(reader);
		}
		finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					// can not close it, ignore it
				}
			}
		}
	}
	
	/**
	 * 将Entity保存成xml。
	 * @param entity
	 * @return
	 */
	public String saveEntity(Entity entity){
		if(entity == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("entity"));
		}
		
		return getXStream().toXML(entity);
	}
	
	/**
	 * 注册ERDiagram内部元素的类与别名的映射。
	 * @param alias
	 * @param clazz
	 */
	private void registerClassAlias(String alias, Class clazz) {
		// A null alias or class is skipped; a repeated alias replaces the earlier class.
		if (null != clazz && null != alias) {
			aliases.put(alias, clazz);
		}
	}
	
	/**
	 * 得到XStream实例。
	 * @return
	 */
	private XStream getXStream() {
		// Built once and reused; doNaming runs again here but only re-puts the same keys, so the
		// alias map is unchanged.
		if (this.xstream != null) {
			return this.xstream;
		}
		
		XStream xstream = new XStream(new StaxDriver());

		// 注册ERDiagram内部元素的类与别名的映射
		doNaming();
		for (String name : aliases.keySet()) {
			Class clazz = aliases.get(name);
			xstream.alias(name, clazz);
		}
		for (String name : attrAliases.keySet()) {
			Class clazz = attrAliases.get(name);
			xstream.useAttributeFor(name, clazz);
		}
		for (Map<String, Class> m : implicits) {
			// Only the first key of each map is used, as the field name, with its class as the
			// owner.
			String name = m.keySet().iterator().next();
			Class clazz = m.get(name);
			xstream.addImplicitCollection(clazz, name);
		}
		
		this.xstream = xstream;
		return xstream;
	}
	
	/**
	 * 定义ERDiagram的内部元素
	 */
	private void doNaming() {
		registerAlias(Associate.class);
		registerAlias(Entity.class);
		registerAlias(AssociateField.class);
		registerAlias(Field.class);
		registerAlias(ERDiagram.class);
	}
	
	private void registerAlias(Class clazz) {
		// ClassUtils gives the name without package, e.g. AssociateField becomes associateField
		// and ERDiagram becomes eRDiagram.
		registerClassAlias(toLowerCaseFirstWord(ClassUtils.getShortClassName(clazz)), clazz);
	}
	
	private static String toLowerCaseFirstWord(String s) {
		// Throws StringIndexOutOfBoundsException on an empty string.
		return s.substring(0, 1).toLowerCase() + s.substring(1);
	}
}
