/*
 * Visit plan list events: a row click given by position, plus arrival, leaving, inventory and
 * inventory-toggle actions, each passing the VisitPlanModel concerned.
 */
package com.ralbera.storewalker.ui.callback;

import com.ralbera.storewalker.db.model.VisitPlanModel;

/**
 * 拜访计划回调函数
 */
public interface VisitPlanListCallBack {	

    public void onItemClick(int position);	
    
    /**
     *  盘点到点
     */
    public void onClickCheck(VisitPlanModel plan);
    
    /**
     * 离店签到
     */
    public void onClickLeaveCheck(VisitPlanModel plan);
    
    /**
     * 到店签到
     */
    public void onClickArriveCheck(VisitPlanModel plan);
    
    /**
     * 是否盘点
     * @param isChecked 是否被选择
     * @param plan 拜访计划
     */
    public void onClickPandian(VisitPlanModel plan, boolean isChecked);
}
