package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.SiteRecordListModel;

import java.util.List;

/**
 * 巡店记录数据库Api
 */
public interface ISiteRecordListDBApi extends IBaseDao<SiteRecordListModel> {
    /**
     * 查询指定日期的所有SiteRecordListModel
     * @param date
     * @return
     */
    List<SiteRecordListModel> queryAllByName(String date);

    /**
     * 查询所有被选中的SiteRecordListModel
     * @param isSeleted
     * @return
     */
    List<SiteRecordListModel> queryAllByState(boolean isSeleted);

    /**
     * 批量添加
     * @param siteRecordListModelList
     */
    void addList(List<SiteRecordListModel> siteRecordListModelList);

    /**
     * 批量删除
     * @param siteRecordListModelList
     */
    void deleteList(List<SiteRecordListModel> siteRecordListModelList);

    /**
     * 删除所有本地巡店记录
     */
    void deleteAll();
}
