/*
 * Plain bean for one user select of the auth flow, holding id, name, value, order and action.
 * There is no validation, so an unset order reads as 0 and unset strings read as null.
 */
package com.peldelia.cap.auth.extension.flow;

/**
 * A user select of the auth flow, declared by the extension point "cap_authflow_userselect".
 */
public class AuthUserSelect {

	private String id;

	private String name;

	private String value;

	private int order;

	private String action;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
