/*
 * Serializable description of a party type: id, name, login flag and the data service that
 * supplies its parties. The service field is transient, so a deserialized copy has none, and
 * AbstractPartyManagerService then answers that type's party queries with null.
 */
package com.peldelia.cap.party;

import java.io.Serializable;

/**
 * 参与者类型
 */
public class PartyType implements Serializable {

	private static final long serialVersionUID = -3652198714003571985L;

	/** 参与者类型ID */
	private String id;

	/** 参与者类型名称 */
	private String name;

	/** 是否参与登录 */
	private boolean login;

	/** 该类型参与者的数据服务; transient: a remote JMX client gets the type without it */
	private transient IPartyTypeDataService partyTypeDataService;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * getLoginPartyTypes in AbstractPartyManagerService keeps only the types for which this is
	 * true.
	 */
	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public IPartyTypeDataService getPartyTypeDataService() {
		return partyTypeDataService;
	}

	public void setPartyTypeDataService(IPartyTypeDataService partyTypeDataService) {
		this.partyTypeDataService = partyTypeDataService;
	}
}
