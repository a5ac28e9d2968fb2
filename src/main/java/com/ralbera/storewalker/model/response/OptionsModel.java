/*
 * Holds only the choice's text; there is no separate id or value field.
 */
package com.ralbera.storewalker.model.response;

/**
 * One choice of a select field.
 */
public class OptionsModel extends BaseModel {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
