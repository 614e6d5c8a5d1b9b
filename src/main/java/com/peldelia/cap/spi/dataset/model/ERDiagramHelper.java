/*
 * Static helpers for naming and copying in the entity-relationship model. They split and join
 * dot-separated qualified entity names and namespaces. They convert between underscore column or
 * table names and camel-case Java names. They deep-copy diagrams and entities by a round trip
 * through ERDiagramXML. Blank or null input makes most methods throw a RuntimeException built from
 * an ExceptionMessage.
 */
package com.peldelia.cap.spi.dataset.model;

import com.peldelia.cap.impl.dataset.ExceptionMessage;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * 实体关系图用到的常用工具方法。
 * 
 */
public class ERDiagramHelper {

	/**
	 * 根据实体SName得到实体QName。
	 */
	public static String getEntityQName(String namespace, String sname){
		// With no namespace the simple name is returned unchecked, so a blank or dotted sname
		// passes through; otherwise a dot in sname is rejected so the last dot of the result
		// always separates namespace from simple name.
		if(StringUtils.isBlank(namespace)){
			return sname;
		}
		
		if(StringUtils.isBlank(sname)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("sname"));
		}
		if(sname.indexOf(".") > -1){
			throw new RuntimeException(ExceptionMessage.ILLEGAL_ENTITY_SNAME.fmt(sname));
		}
		return namespace + "." + sname;
	}
	
	/**
	 * 根据实体QName得到实体SName。
	 */
	public static String getEntitySName(String qname){
		if(StringUtils.isBlank(qname)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("qname"));
		}
		// The simple name is the text after the last dot, e.g. "m.d.Order" gives "Order"; a name
		// without a dot is returned whole.
		if(qname.indexOf(".") > -1){
			return qname.substring(qname.lastIndexOf(".") + 1);
		}
		return qname;
	}
	
	/**
	 * 根据实体QName得到命名空间。
	 */
	public static String getEntityNamespace(String qname){
		if(StringUtils.isBlank(qname)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("qname"));
		}
		// E.g. "m.d.Order" gives "m.d"; an undotted name belongs to the empty namespace.
		if(qname.indexOf(".") > -1){
			return qname.substring(0, qname.lastIndexOf("."));
		}
		return "";
	}
	
	/**
	 * 得到实体的命名空间。
	 * @param appName 应用名称
	 * @param moduleId 模块ID
	 * @param datasetId 数据集ID
	 * @return
	 */
	public static String getNamespace(String appName, String moduleId, String datasetId){
		if(StringUtils.isBlank(appName)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("appName"));
		}
		if(StringUtils.isBlank(moduleId)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("moduleId"));
		}
		if(StringUtils.isBlank(datasetId)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("datasetId"));
		}
		// E.g. moduleId "m" and datasetId "d" give "m.d".
		return moduleId + "." + datasetId;
	}
	
	/**
	 * 分离命名空间。
	 * @param namespace
	 * @return [最后一个点之前的部分, 最后一个点之后的部分]
	 */
	public static String[] splitNamespace(String namespace){
		if(StringUtils.isBlank(namespace)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("namespace"));
		}
		String[] ret = new String[2];
		int idx = namespace.lastIndexOf(".");
		// With no dot the first slot is null, e.g. "abc" gives [null, "abc"] while "a.b.c" gives
		// ["a.b", "c"].
		if(idx < 0){
			ret[0] = null;
			ret[1] = namespace;
		}
		else{
			ret[0] = namespace.substring(0, idx);
			ret[1] = namespace.substring(idx + 1);
		}
		return ret;
	}
	
	/**
	 * 字段名称、属性名称转换成java的fieldName、getter、setter等名称。
	 * @param name
	 * @return
	 */
	public static String columnNameToFieldName(String name){
		if(StringUtils.isBlank(name)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("name"));
		}
		// E.g. "PAY_ACCT_ID" becomes "Pay_Acct_Id", then "pay_Acct_Id", then "payAcctId";
		// capitalizeFully also lowercases the other letters, so "OrderItem" becomes "orderitem".
		name = WordUtils.capitalizeFully(name, new char[] { '_' });
		name = StringUtils.uncapitalize(name);
		return StringUtils.remove(name, '_');
	}
	
	/**
	 * 字段名称、属性名称转换成数据库的columnName。
	 * @param name
	 * @return
	 */
	public static String fieldNameToColumnName(String name) {
		if (StringUtils.isBlank(name)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("name"));
		}
		StringBuilder columnName = new StringBuilder();
		char[] nameChars = name.toCharArray();
		for (char ch : nameChars) {
			// An underscore goes before each upper-case letter except at the start, e.g.
			// "payAcctId" gives "PAY_ACCT_ID"; runs of capitals split per letter, so "URL" gives
			// "U_R_L".
			if (Character.isUpperCase(ch) && columnName.length() > 0) {
				columnName.append("_");
			}
			columnName.append(Character.toUpperCase(ch));
		}
		return columnName.toString();
	}
	
	/**
	 * 数据库表名称转换成数java的ClassName。<br>
	 * OBJECT_TYPE -> ObjectType<br>
	 */
	public static String tableNameToEntityName(String name){
		if(StringUtils.isBlank(name)){
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("name"));
		}
		// E.g. "OBJECT_TYPE" becomes "Object_Type" and then "ObjectType".
		name = WordUtils.capitalizeFully(name, new char[] { '_' });
		return StringUtils.remove(name, '_');
	}
	
	/**
	 * java的ClassName转换成数据库表名称。<br>
	 * ObjectType -> OBJECT_TYPE
	 */
	public static String entityNameToTableName(String name) {
		if (StringUtils.isBlank(name)) {
			throw new RuntimeException(ExceptionMessage.BLANK_STRING.fmt("name"));
		}
		StringBuilder columnName = new StringBuilder();
		char[] nameChars = name.toCharArray();
		for (char ch : nameChars) {
			// Same splitting rule as fieldNameToColumnName, e.g. "ObjectType" gives "OBJECT_TYPE".
			if (Character.isUpperCase(ch) && columnName.length() > 0) {
				columnName.append("_");
			}
			columnName.append(Character.toUpperCase(ch));
		}
		return columnName.toString();
	}
	
	/**
	 * 拷贝一个ERDiagram。
	 * @param diagram
	 * @return
	 */
	public static ERDiagram clone(ERDiagram diagram){
		if(diagram == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("diagram"));
		}
		
		// Serializing and parsing yields a new object graph; saveDiagram's text rewriting also
		// applies, so ArrayCollection lists come back as ArrayList.
		String xml = ERDiagramXML.INSTANCE.saveDiagram(diagram);
		return ERDiagramXML.INSTANCE.loadDiagram(xml);
	}
	
	/**
	 * 拷贝一个实体。
	 * @param entity
	 * @return
	 */
	public static Entity clone(Entity entity){
		if(entity == null){
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("entity"));
		}
		
		// Unlike the diagram copy, this path uses saveEntity, which does no text rewriting.
		String xml = ERDiagramXML.INSTANCE.saveEntity(entity);
		return ERDiagramXML.INSTANCE.loadEntity(xml);
	}
}
