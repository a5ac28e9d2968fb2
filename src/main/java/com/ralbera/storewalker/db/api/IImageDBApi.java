package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ImageModel;

import java.util.List;

/**
 * <Pre>
 *  获取周期性离线验收功能数据库api
 * </Pre>
 */
public interface IImageDBApi {
    /**
     * 插入数据库
     * @param model
     */
    void add(ImageModel model);

    /**
     * 返回一个列表
     */
    List<String> getImageUrls(long checkId ,String state);

    /**
     * 删除GO / BACK 的相关CHECK
     */
    void deleteImages(long checkId,String state);

}
