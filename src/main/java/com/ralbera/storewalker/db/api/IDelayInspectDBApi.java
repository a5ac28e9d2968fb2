package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DelayInspectModel;

import java.util.List;

/**
 * <Pre>
 *  IDelayInspectDBApi
 * </Pre>
 */
public interface IDelayInspectDBApi {

    /**
     * 增加Delay的模型
     * @param delayInspectModel
     */
    long add(DelayInspectModel delayInspectModel);

    /**
     * 获得一个列表
     */
    List<DelayInspectModel> getList(long checkId);

    /**
     * 删除InspectCheck中的一个数据
     */
    void deleteInspect(long visitId,long inpectId);

}
