/*
 * list holds only the forms of this page, while totalNum is set on its own for all forms; this
 * class does not keep the two in step.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * One page of application forms and the total number of forms.
 */
public class MyApprovalResponse extends BaseModel {

	private List<MyRovalListModel> list;
	private int totalNum;

	public List<MyRovalListModel> getList() {
		return list;
	}

	public void setList(List<MyRovalListModel> list) {
		this.list = list;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
