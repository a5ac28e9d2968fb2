package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DelayOrderProductModel;

import java.util.List;

/**
 * <Pre>
 *  获取DelayVisitProduct的数据库api
 * </Pre>
 */
public interface IDelayProductDBApi {
    /**
     * 增加
     * @param delayOrderProductModel
     */
    void add(DelayOrderProductModel delayOrderProductModel);

    /**
     * 获得列表
     * @param id
     * @param pcode
     * @return
     */
    List<DelayOrderProductModel> getList(long id,String pcode);

    /**
     * 删除
     * @param id
     * @param ProductCode
     */
    void delete(long id,String ProductCode);
}
