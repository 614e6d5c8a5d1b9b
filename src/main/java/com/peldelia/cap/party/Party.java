/*
 * Serializable value object for one participant, with id, code, name and the id of its party type.
 * Equality is identity, since there is no equals; AbstractPartyManagerService compares parties by
 * getId instead.
 */
package com.peldelia.cap.party;

import java.io.Serializable;

/**
 * 参与者
 */
public class Party implements Serializable {

	private static final long serialVersionUID = 2486075203519642270L;

	/** 参与者ID */
	private String id;

	/** 参与者编码 */
	private String code;

	/** 参与者名称 */
	private String name;

	/** 参与者类型ID */
	private String partyTypeID;

	public Party() {
	}

	/**
	 * Arguments run id, code, name, type id; for example, Party("o1", "HQ", "Head office", "org")
	 * has code "HQ" and type "org".
	 */
	public Party(String id, String code, String name, String partyTypeID) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.partyTypeID = partyTypeID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPartyTypeID() {
		return partyTypeID;
	}

	public void setPartyTypeID(String partyTypeID) {
		this.partyTypeID = partyTypeID;
	}
}
