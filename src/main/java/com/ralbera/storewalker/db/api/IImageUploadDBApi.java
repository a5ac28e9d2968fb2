package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.ImageUploadModel;

import java.util.List;

/**
 * <Pre>
 *  获取周期性离线验收功能数据库api
 * </Pre>
 */
public interface IImageUploadDBApi {


    /**
     * 根据ID和 GO / BACK 删除图片缓存
     */
    void deleteImageUpload(long uploadId,long storeId);

    /**
     * 获取uploadID的 GO / BACK的片缓存
     */
    List<ImageUploadModel> getList(long storeId);

    /**
     * 获得一个GO_BACK
     */
    String getWhatType(long uploadId);

    /**
     * 判断是不是已经有这个check了
     */
    boolean getIsHaveThisCheck(long storeId,String creatTime,String userName);


    /**
     * 获得ID
     */
    long getThisCheckId(long storeId,String creatTime,String userName);

    /**
     * 插入数据库
     * @param model
     */
    long add(ImageUploadModel model);
}
