package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DelayVisitFieldValueModel;

import java.util.List;

/**
 * <Pre>
 *  获取周期性离线验收功能数据库api
 * </Pre>
 */
public interface IDelayFieldDBApi {
    /**
     * 插入数据
     * @param model
     */
    void add(DelayVisitFieldValueModel model);

    /**
     * 返回一个列表
     */
    List<DelayVisitFieldValueModel> getFields(long checkId,String state);

    /**
     * 删除GO / BACK 的相关CHECK
     */
    void deleteFields(long checkId,String state);

}
