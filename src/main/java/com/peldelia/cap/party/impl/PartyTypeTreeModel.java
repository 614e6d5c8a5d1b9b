package com.peldelia.cap.party.impl;

import com.peldelia.cap.party.PartyType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 参与者类型树: the top node has no party type and holds the root types as children; every
 * other node holds one party type and, as children, the child types of the refs that name it as
 * parent. A type under several parents appears once under each.
 */
public class PartyTypeTreeModel implements Serializable {

	private static final long serialVersionUID = -1893702267459101247L;

	/** 本节点的参与者类型, 顶层节点为null */
	private PartyType partyType;

	/** 子节点 */
	private List<PartyTypeTreeModel> children;

	public PartyType getPartyType() {
		return partyType;
	}

	public void setPartyType(PartyType partyType) {
		this.partyType = partyType;
	}

	public List<PartyTypeTreeModel> getChildren() {
		if (children == null) {
			children = new ArrayList<PartyTypeTreeModel>();
		}
		return children;
	}

	public void setChildren(List<PartyTypeTreeModel> children) {
		this.children = children;
	}
}
