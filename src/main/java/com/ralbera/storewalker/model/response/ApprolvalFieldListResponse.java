/*
 * Holds one approval record from the server: the applicant, its field list, its approval items and
 * a creation time kept as a long. It is a plain bean with getters and setters, and it is
 * Serializable through BaseModel.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

public class ApprolvalFieldListResponse extends BaseModel{

	private String applyUser;
	private List<ApprovalFieldResponse> fields;
	private List<ApprovalItemResposne> approvals;
	private long createDate;
	
	
	public String getApplyUser() {
		return applyUser;
	}
	public void setApplyUser(String applyUser) {
		this.applyUser = applyUser;
	}
	public List<ApprovalItemResposne> getApprovals() {
		return approvals;
	}
	public void setApprovals(List<ApprovalItemResposne> approvals) {
		this.approvals = approvals;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public List<ApprovalFieldResponse> getFields() {
		return fields;
	}
	public void setFields(List<ApprovalFieldResponse> fields) {
		this.fields = fields;
	}
	
	
	
	
}
