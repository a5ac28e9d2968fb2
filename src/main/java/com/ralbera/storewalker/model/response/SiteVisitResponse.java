/*
 * Wraps one SiteVisitObject, which is null until setObject is called.
 */
package com.ralbera.storewalker.model.response;

import java.util.List;

/**
 * 现场查勘项列表：object 中为备注和检查项。
 */
public class SiteVisitResponse extends BaseModel {

	private SiteVisitObject object;

	public SiteVisitObject getObject() {
		return object;
	}

	public void setObject(SiteVisitObject object) {
		this.object = object;
	}

	/**
	 * Static nested, so it can be created on its own without an enclosing SiteVisitResponse
	 * instance.
	 */
	public static class SiteVisitObject extends BaseModel {

		private String memo;
		/**
		 * The check items, each a VisitTypeModel; null until set.
		 */
		private List<VisitTypeModel> fieldAndValues;

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public List<VisitTypeModel> getFieldAndValues() {
			return fieldAndValues;
		}

		public void setFieldAndValues(List<VisitTypeModel> fieldAndValues) {
			this.fieldAndValues = fieldAndValues;
		}
	}
}
