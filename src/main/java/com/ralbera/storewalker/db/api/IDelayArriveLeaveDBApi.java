/*
 * Contract for arrive and leave check records tied to a visit, with lookups keyed by visit ID,
 * company ID, the isGo flag and creation time.
 */
package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DelayArriveOrLeaveCheckModel;

import java.util.List;

/**
 * <Pre>
 *  IDelayArriveLeaveDBApi
 * </Pre>
 */
public interface IDelayArriveLeaveDBApi {
    boolean isHaveThisArriveLeaveCheck(long visitId,long companyId,boolean isGo,long creatTime);
    long  add(DelayArriveOrLeaveCheckModel model);
    List<DelayArriveOrLeaveCheckModel> getList(long visitId);
    void deleteArriveLeave(long id, long visitId);
    /**
     * Takes the same four keys as isHaveThisArriveLeaveCheck, so both calls address the same
     * record.
     */
    long getThisArriveLeaveCheckId(long visitId,long companyId,boolean isGo,long creatTime);
}
