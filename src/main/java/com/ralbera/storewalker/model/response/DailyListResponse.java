package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * The user's daily reports.
 */
public class DailyListResponse extends BaseModel {

	private List<DailyModel> list;

	public List<DailyModel> getList() {
		return list;
	}

	public void setList(List<DailyModel> list) {
		this.list = list;
	}
}
