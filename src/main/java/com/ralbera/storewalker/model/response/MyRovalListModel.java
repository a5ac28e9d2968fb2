/*
 * Plain holder with no logic beyond get and set.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * One application form in a list: id, creation time, status code and the fields filled in.
 */
public class MyRovalListModel extends BaseModel {

	private int id;
	/**
	 * Creation time in milliseconds.
	 */
	private long createDate;
	/**
	 * A status code kept as a string; this class does not map it to any meaning.
	 */
	private String status;
	/**
	 * Name and value pairs of the form, null until setFields is called.
	 */
	private List<ApprovalFieldResponse> fields;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ApprovalFieldResponse> getFields() {
		return fields;
	}

	public void setFields(List<ApprovalFieldResponse> fields) {
		this.fields = fields;
	}
}
