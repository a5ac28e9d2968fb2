package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ImgTimeModel;

import java.util.List;

/**
 * <Pre>
 *  获取周期性离线验收功能数据库api
 * </Pre>
 */
public interface IImgTimeDBApi {

    /**
     * 插入数据
     * @param model
     */
    void add(ImgTimeModel model);


    /**
     * 获取各项目图片列表抓取录入时间
     */
    List<String> getTimes(long checkId,String state);

    /**
     * 通过抓取各项目图片列表抓取录入时间
     * @param checkId
     */
    void deleteTimes(long checkId,String state);

}
