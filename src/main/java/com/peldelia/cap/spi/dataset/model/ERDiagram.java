/*
 * Holds one entity-relationship diagram as read from a dataset file: namespace, label,
 * description, creator, creation time, file type, path and its entities. The entity list is
 * created on first read, so getEntities never returns null, not even after setEntities(null).
 * listNotREntities copies out every entity whose type is anything other than "R".
 */
package com.peldelia.cap.spi.dataset.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 实体关系图
 *
 */
public class ERDiagram {

	/** 命名空间 */
	private String nameSpace;
	/** 显示名 */
	private String labelName;
	/** 描述 */
	private String description;
	/** 创建人 */
	private String createUser;
	/** 创建时间 */
	private Date createTime;
	/** 文件类型 */
	private int fileType;
	/** 文件路径 */
	private String path;
	/** 实体 */
	private List<Entity> entities;

	public List<Entity> getEntities() {
		// Creating the list here lets callers add entities straight to the returned list, because
		// the new list is stored in the field.
		if(entities == null){
			entities = new ArrayList<Entity>();
		}
		return entities;
	}

	public void setEntities(List<Entity> entities) {
		this.entities = entities;
	}

	/**
	 * The entities whose type is not "R".
	 */
	public List<Entity> listNotREntities() {
		// A new list on each call, so changing it leaves the diagram's own entities untouched.
		List<Entity> ret = new ArrayList<Entity>();
		for(Entity entity : getEntities()){
			// With the literal on the left, an entity whose type is null counts as not R and is
			// kept.
			if(!"R".equals(entity.getEntityType())){
				ret.add(entity);
			}
		}
		return ret;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
