package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.WebSiteModel;

import java.util.List;

/**
 * <Pre>
 *  获取网站记录数据接口
 * </Pre>
 */
public interface IWebSiteDBApi {
    /**
     * 添加
     * @param webSiteModel
     */
    void add(WebSiteModel webSiteModel);

    /**
     * 插入webSiteModelList
     * @param webSiteModelList
     */
    void addList(List<WebSiteModel> webSiteModelList);

    /**
     * 删除
     * @param webSiteModel
     */
    void delete(WebSiteModel webSiteModel);

    /**
     * 删除
     * @param companyId
     */
    void deleteAll(long companyId);

    /**
     * 删除
     * @param webSiteModelList
     */
    void deleteList(List<WebSiteModel> webSiteModelList);

    /**
     * 得到websiteModelList
     * @param companyId
     * @return websiteModelList
     */
    List<WebSiteModel> getWebSiteModelList(long companyId);

    /**
     * 得到相关搜索
     * @param companyId,keyWord
     * @return responseStrList
     */
    List<WebSiteModel> searchWebsiteList(long companyId, String keyWord);
}
