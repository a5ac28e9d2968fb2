package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ImageVisitingModel;

import java.util.List;

/**
 * <Pre>
 *  拜访相关数据库api
 * </Pre>
 */
public interface IImageVisitingDBApi {

    /**
     * 插入数据库
     * @param imageVisitingList
     */
    void insert(List<ImageVisitingModel> imageVisitingList);

    /**
     * 查询全部拜访商品
     * @return
     */
    List<ImageVisitingModel> queryAll(long visitId);
}
