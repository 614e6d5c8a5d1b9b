package com.peldelia.cap.auth.extension.flow;

/**
 * A tab page of the auth flow, declared by the extension point "cap_authflow_tabpage".
 */
public class AuthTabPage {

	private String id;

	private String name;

	private String url;

	private int order;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
