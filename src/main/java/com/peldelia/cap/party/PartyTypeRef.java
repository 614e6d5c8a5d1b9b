/*
 * Holds one link from a parent party type to a child party type, under its own ID, together with
 * the data service for that link. The class is serializable, but only the three IDs are written;
 * the service field is transient, so it has to be set again on any deserialized copy.
 */
package com.peldelia.cap.party;

import java.io.Serializable;

/**
 * 参与者类型之间的关联关系(父类型 -> 子类型)
 */
public class PartyTypeRef implements Serializable {

	/**
	 * An explicit ID keeps deserialization from failing after compatible class changes, which a
	 * recomputed default ID would reject.
	 */
	private static final long serialVersionUID = 7739026613806512405L;

	/** 关联关系ID */
	private String id;

	/** 父参与者类型ID */
	private String parentPartyTypeID;

	/** 子参与者类型ID */
	private String childPartyTypeID;

	/** 该关联关系的数据服务; transient: a remote JMX client gets the ref without it */
	private transient IPartyTypeRefDataService partyTypeRefDataService;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentPartyTypeID() {
		return parentPartyTypeID;
	}

	public void setParentPartyTypeID(String parentPartyTypeID) {
		this.parentPartyTypeID = parentPartyTypeID;
	}

	public String getChildPartyTypeID() {
		return childPartyTypeID;
	}

	public void setChildPartyTypeID(String childPartyTypeID) {
		this.childPartyTypeID = childPartyTypeID;
	}

	/**
	 * Returns null on a deserialized copy until setPartyTypeRefDataService is called on it.
	 */
	public IPartyTypeRefDataService getPartyTypeRefDataService() {
		return partyTypeRefDataService;
	}

	public void setPartyTypeRefDataService(IPartyTypeRefDataService partyTypeRefDataService) {
		this.partyTypeRefDataService = partyTypeRefDataService;
	}
}
