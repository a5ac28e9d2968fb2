/*
 * Holds the relative REST paths of the application-form endpoints as string constants. Paths
 * containing %d take numeric arguments and must be formatted before use: the detail and cancel
 * paths take one number, and the paged lists take three.
 */
package com.ralbera.storewalker.common.request;

/**
 * Each path starts with a slash and carries no host, which suits
 * Settings.generateRequestUrl(session, companyId, url), since it appends the path directly after
 * the company ID; for example, MOBILE_FORM_DETIAL formatted with 7 gives /applicationForm/7.
 */
public class RequestUrlDef {
    /**
     * 我创建的表单类型
     */
    public static final String MOBILE_FORM_TYPE = "/applicationForm/class";

    /**
     * 新建表单
     */
    public static final String MOBILE_CREATE_FORM = "/applicationForm";

    /**
     * 申请单表单类型选择
     */
    public static final String MOBILE_ = "/applicationForm/%d/new";

    /**
     * 分页获取我的审批
     */
    public static final String MOBILE_MY_APPROVAL = "/applicationForm/%d/approval/page/%d/%d";


    /**
     * 分页获取申请列表
     */
    public static final String MOBILE_MY_APPLICATION = "/applicationForm/%d/mine/page/%d/%d";

    /**
     * 表单审批
     */
    public static final String MOBILE_FORM_APPROVAL = "/applicationForm/approval";


    /**
     * 获取表单详情
     */
    public static final String MOBILE_FORM_DETIAL = "/applicationForm/%d";

    /**
     * 动态表单更新（编辑）
     */
    public static final String MOBILE_FORM_UPDATE = "/applicationForm/update";

    /**
     *  撤销表单
     */
    public static final String MOBILE_FORM_CANCEL = "/applicationForm/cancel/%d";

    /**
     * 动态表单生成（新建）
     */
    public static final String MOBILE_APPLICATION_FORM_NEW = "/applicationForm/%d/new";
    /**
     * 动态表单提交
     */
    public static final String MOBILE_APPLICATION_FORM = "/applicationForm";
}
