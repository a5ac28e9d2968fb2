/*
 * Plain bean except for setCheck, which keeps check and value in step for check box fields.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * One field of an application form template (name, input type, required flag, hint, choices)
 * and the value the user gives it.
 */
public class PromotonTypeModel extends BaseModel {

	private String field;
	/**
	 * checkbox, string, integer, percent, decimal, currency, date, datetime or select.
	 */
	private String type;
	/**
	 * When true the field is required; this class stores the flag but does not check value against
	 * it.
	 */
	private boolean notNull;
	private String prompt;
	private String value;
	private boolean check;
	/**
	 * The choices offered when type is select; null until set.
	 */
	private List<OptionsModel> options;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isNotNull() {
		return notNull;
	}

	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	/**
	 * The value that is submitted; for a check box "1" or "0".
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets only value: setting "1" here leaves isCheck() false, since only setCheck updates both
	 * fields.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Starts false while value starts null, so an untouched check box has no value to submit.
	 */
	public boolean isCheck() {
		return check;
	}

	/**
	 * A check box's value is submitted as "1" (checked) or "0", so the state is kept as the value
	 * too.
	 */
	public void setCheck(boolean check) {
		this.check = check;
		this.value = check ? "1" : "0";
	}

	public List<OptionsModel> getOptions() {
		return options;
	}

	public void setOptions(List<OptionsModel> options) {
		this.options = options;
	}
}
