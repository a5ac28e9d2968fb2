/*
 * Holds shared constants: a debug switch, a success text, request codes for activity results, and
 * the intent extra keys that screens use to pass values to each other.
 */
package com.ralbera.storewalker.ui.site;

/**
 * 常量定义类
 */
public class ConstantDef {

	//调试开关
	public  static final boolean isDebug=true;
	public static final String SUCCESS="成功";
	
	/**
	 * These request codes (1000 to 1003) sit apart from the photo codes 1 to 3 below, so one
	 * result handler can tell them apart.
	 */
	public static final int REQUEST_CODE_SITE_ITEM_UPLOAD=1000;
	public static final int REQUEST_CODE_SITE_RECORED_SCORE=1001;
	public static final int REQUEST_CODE_SITE_VISITING=1002;
	public static final int REQUEST_CODE_CREATE_DAILY=1003;
	
	//正在拜访的网点 Id
	public static final String INTENT_EXTRA_VISIT_ID="intent_extra_visit_id";
	public static final String INTENT_EXTRA_LOCATION_ID="intent_extra_location_id";
	public static final String INTENT_EXTRA_PROMOTION_ID="intent_extra_promotion_id";
	public static final String INTENT_EXTRA_SCORE="intent_extra_score";
	public static final String INTENT_EXTRA_TAG="intent_extra_tag";
	
	/**
	 * The key string is spelled "intnet"; only its value matters, and writer and reader both use
	 * this constant, as PreviewActivity does.
	 */
	public static final String INTENT_EXTRA_POSITION="intnet_extra_position";
	public static final String INTNET_EXTRA_IMAGEULRS="intnet_extra_imageurls";
	public static final String INTENT_EXTRA_OBJECT="intent_extra_object";
	
    /**
     * Request codes for taking, picking and saving a photo.
     */
    public static final int KHH_STOREWALKER_REQUESTCODE_TAKE_PHOTO = 1;
    public static final int KHH_STOREWALKER_REQUESTCODE_GET_PHOTO = 2;
    public static final int KHH_STOREWALKER_REQUESTCODE_SAVE_PHOTO = 3;
	
}
