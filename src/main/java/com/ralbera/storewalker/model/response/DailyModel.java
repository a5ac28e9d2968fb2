/*
 * Plain holder for one report, with no logic beyond get and set.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * One daily report: work done, plan, summary and the ids of its photos.
 */
public class DailyModel extends BaseModel {

	/**
	 * Creation time in milliseconds.
	 */
	private long createdDate;
	/**
	 * detail, plan and summary are free text kept as given; each is null until set.
	 */
	private String detail;
	private String plan;
	private String summary;
	/**
	 * Photo ids kept as strings; the list is null until setAttachments is called, so a reader has
	 * to check for null as well as for empty.
	 */
	private List<String> attachments;

	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<String> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<String> attachments) {
		this.attachments = attachments;
	}
}
