package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.InspectFieldModel;

import java.util.List;

/**
 * <Pre>
 *  验收相关数据库api
 * </Pre>
 */
public interface IInspectDBApi {

    /**
     * 插入验收字段模型
     * @param inspectFieldModel
     */
    void add(InspectFieldModel inspectFieldModel);

    /**
     * 插入验收字段列表
     * @param inspectFieldModelList
     */
    void addList(List<InspectFieldModel> inspectFieldModelList);
    /**
     * 删除验收字段模型
     * @param inspectFieldModel
     */
    void delete(InspectFieldModel inspectFieldModel);

    /**
     * 删除全部验收字段模型
     * @param visitId
     */
    void deleteAllInspectField(long visitId);

    /**
     * 删除验收字段
     * @param inspectFieldModelList
     */
    void deleteList(List<InspectFieldModel> inspectFieldModelList);

    /**
     * 获取验收字段展示列表
     * @param visitId
     */
    List<InspectFieldEXModel> getInspectFieldModelList(long visitId);
}
