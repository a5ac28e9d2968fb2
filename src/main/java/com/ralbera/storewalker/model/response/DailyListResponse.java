/*
 * Carries a list of DailyModel reports and a separate totalNum; nothing ties the two, so totalNum
 * can differ from the list's size.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * The user's daily reports.
 */
public class DailyListResponse extends BaseModel {

	private List<DailyModel> list;
	private int totalNum;

	public List<DailyModel> getList() {
		return list;
	}

	public void setList(List<DailyModel> list) {
		this.list = list;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
