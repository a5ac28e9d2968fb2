package com.ralbera.storewalker.db.api;

import com.ralbera.storewalker.db.model.DepartmentModel;

import java.util.List;

/**
 * <Pre>
 *  员工相关数据库api
 * </Pre>
 */
public interface IDepartmentDBApi {

    /**
     * 插入员工模型
     * @param departmentModel
     */
    void add(DepartmentModel departmentModel);

    /**
     * 插入员工模型列表
     * @param departmentModelList
     */
    void addList(List<DepartmentModel> departmentModelList);
    /**
     * 删除员工模型
     * @param departmentModel
     */
    void delete(DepartmentModel departmentModel);

    /**
     * 删除全部员工模型
     * @param companyId
     */
    void deleteAllDepartmentModelList(long companyId);

    /**
     * 删除员工模型列表
     * @param departmentModelList
     */
    void deleteList(List<DepartmentModel> departmentModelList);

    /**
     * 获取员工模型列表
     * @param departmentId
     */
    List<DepartmentModel> getDepartmentModelList(long departmentId);
}
