/*
 * Serializable holder that pairs one VisitPlanModel with a list of InspectFieldEXModel entries;
 * both fields start null and are set directly.
 */
package com.ralbera.storewalker.db.model;

import java.io.Serializable;
import java.util.List;

/**
 * 巡店计划修改model
 *
 */
public class VisitPlanEXModel implements Serializable {
	private static final long serialVersionUID = 183215236369757861L;

	// 原始数据
	public VisitPlanModel mVisitPlanModel = null;
	public List<InspectFieldEXModel> mInspectFieldEXList = null;

	public VisitPlanEXModel() {
	}
}
