/*
 * Gathers the app's shared constants in one class: storage paths built from the external storage
 * root, user role names, screen identifiers, Bundle keys, a few sizes and download status codes.
 */
package com.ralbera.storewalker.util;

import android.os.Environment;

public class ConstantUtil {

    public static final String KHH_SD_CARD_FILE_PATH = "file://";

    // apk名称
    public static final String KHH_APK_NAME = "storewalker.apk";

    // apk存放路径
    public static final String KHH_APK_STORE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/downloads/";

    public static final String KHH_URIORBIT = "uirorbit";
    /**
     * The five role names below are plain static fields, not final, so any code may reassign them
     * at run time, unlike the other constants in this class.
     */
    public static String KHH_CARDBOOK_USER_PERMISSION_ORDINARY = "ROLE_COMMONUSER";
    public static String KHH_CARDBOOK_USER_PERMISSION_EMPLOYEE = "ROLE_EMPLOYEE";
    public static String KHH_CARDBOOK_USER_PERMISSION_DEPARTMENT = "ROLE_DEPARTMENT_MANAGER";
    public static String KHH_CARDBOOK_USER_PERMISSION_BOSS = "ROLE_BOSS";
    public static String KHH_CARDBOOK_USER_PERMISSION_COMPANY_MANAGER = "ROLE_COMPANY_MANAGER";
    public static final String KHH_INSPECTACTIVITY = "InspectActivity";// 巡店
    public static final String KHH_SINGINACTIVITY = "SingInActivity";// 签到
    public static final String KHH_VISITPLANACTIVITY = "VisitPlanActivity";// 拜访计划
    public static final String KHH_ARRIVECHECKACTIVITY = "ArriveCheckActivity";// 到岗查询
    public static final String KHH_SINGINDETAILACTIVITY = "SinginDetailActivity";// 用户在某分店的到岗签到详情
    public static final String KHH_MESSAGEDETAILACTIVITY = "MessageDetailActivity";// 消息中心
    public static final String KHH_ORDERDETAILACTIVITY = "OrderDetailActivity";// 订单详情
    public static final String KHH_ORDERPRODUCTEDITACTIVITY = "OrderProductEditActivity";// 订单详情商品编辑
    public static final String KHH_IMAGEUPLOADACTIVITY = "ImageUploadActivity";// 图片上传
    /**
     * Built once when the class is initialised, from the external storage root at that moment; the
     * trailing slash lets callers append a bare file name, as ExternalStorageUtil.genSavePath
     * does.
     */
    public static final String KHH_EXTERNAL_IMAGE_STORE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/banglaoban/image/";
    /**
     * The leading dot in .delayimage hides the folder from default listings on Unix-like file
     * systems.
     */
    public static final String KHH_EXTERNAL_IMAGE_DELAY_DIR = Environment
            .getExternalStorageDirectory().getPath()
            + "/banglaoban/.delayimage/";
    public static final String KHH_URL_PRIVACY = "http://www.privacy.example";
    public static final int KHH_CONTEXT_ITEM_WIDTH = 87;
    public static final int KHH_CONTEXT_ITEM_HEIGHT = 38;
    public static final int KHH_CONTEXT_ITEM_HEIGHT_SMALL = 30;
    /**
     * These four keys are used as plain strings, so whoever reads the login values must use
     * exactly the same constants.
     */
    public static final String KHH_LOGIN_BUNDLE_TIMESTAMP = "timestamp";// 登陆时发送
    public static final String KHH_LOGIN_BUNDLE_LOGIN_STATUS = "login_status";// 登陆时发送
    public static final String KHH_LOGIN_BUNDLE_USER = "user";// 登陆时发送
    public static final String KHH_LOGIN_BUNDLE_PWD = "pwd";// 登陆时发送
    public static final String KHH_BUNDLE_WEBSITE_MODEL = "website_model";
    public static final String KHH_BUNDLE_IS_EDIT = "is_edit";
    public static final String KHH_BUNDLE_IS_SELECT_WEBSITE = "is_select_website";// 选择分店用
    public static final String KHH_BUNDLE_IS_SELECT_WAREHOUSE = "is_select_warehouse";// 选择仓库用
    public static final String KHH_BUNDLE_MESSAGE = "message";
    public static final String KHH_BUNDLE_SLIDE_INDEX = "slide_index";
    public static final String KHH_PIC_BITMAP = "pic_bitmap";
    public static final int STATUS_UNDOWN = 1;// 表示apk还未下载过，需要下载
    public static final int STATUS_DOWN = 2;// 表示apk已被下载过，不需要重新下载
    public static final int BAD_VALUE = -1;

}
