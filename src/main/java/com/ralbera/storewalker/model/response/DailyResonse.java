/*
 * state is a String, so the success check compares it with "0" as text, not as a number.
 */
package com.ralbera.storewalker.model.response;

/**
 * Reply to a daily report submission; a state of "0" means it was saved.
 */
public class DailyResonse extends BaseModel {

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
