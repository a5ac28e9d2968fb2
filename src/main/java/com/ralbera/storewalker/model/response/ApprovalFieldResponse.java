/*
 * Plain pair with no logic; name and value are both strings that stay null until their setters are
 * called.
 */
package com.ralbera.storewalker.model.response;

/**
 * One filled-in field of an application form: its name and value.
 */
public class ApprovalFieldResponse extends BaseModel {

	private String name;
	private String value;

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
}
