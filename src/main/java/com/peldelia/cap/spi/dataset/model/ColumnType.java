/*
 * Describes a column type with its label and form control type, and lets one entry stand for
 * several comma-separated type names, which isCompatibled matches without regard to case.
 */
package com.peldelia.cap.spi.dataset.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ColumnType {
	
	private String columnType;			// 表格中字段类型
	private String label;				// 字段类型对应的中文标签
	private String showType;			// 表单控件类型
	private List<String> columnTypeList = new ArrayList<String>();
	
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		// E.g. "VARCHAR,CHAR" adds VARCHAR and CHAR to the list and the first becomes columnType;
		// blank pieces are skipped, pieces are not trimmed, and if every piece is blank get(0)
		// throws IndexOutOfBoundsException.
		String[] sArray = columnType.split(",");
		for(String s : sArray){
			if(!StringUtils.isBlank(s)){
				this.columnTypeList.add(s);
			}
		}
		this.columnType = columnTypeList.get(0);
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	
	public boolean isCompatibled(String columnType){
		for(String type : this.columnTypeList){
			if(type.equalsIgnoreCase(columnType)){
				return true;
			}
		}
		return false;
	}
}
