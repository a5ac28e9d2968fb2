/*
 * Wraps the form detail in the single field object, which is null until setObject is called.
 */
package com.ralbera.storewalker.model.response;

/**
 * Detail of one application form.
 */
public class PleaseApprovalResponse extends BaseModel {

	private ApprolvalFieldListResponse object;

	public ApprolvalFieldListResponse getObject() {
		return object;
	}

	public void setObject(ApprolvalFieldListResponse object) {
		this.object = object;
	}
}
