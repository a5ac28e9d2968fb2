/*
 * Wraps a list of SiteRecordListModel rows from the db model package; the list is null until
 * setList is called.
 */
package com.ralbera.storewalker.model.response;

import com.ralbera.storewalker.db.model.SiteRecordListModel;

import java.util.List;

/**
 * 巡店记录列表。
 */
public class SiteRecordResponse extends BaseModel {

	private List<SiteRecordListModel> list;

	public List<SiteRecordListModel> getList() {
		return list;
	}

	public void setList(List<SiteRecordListModel> list) {
		this.list = list;
	}
}
