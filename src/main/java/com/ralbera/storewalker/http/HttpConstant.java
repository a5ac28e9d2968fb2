/*
 * Shared constants for the HTTP layer: key names and values for request and result extras, numeric
 * message codes that tag each kind of request, negative client-side error codes, timeout values
 * and server status codes. Nothing is computed here; the values only have meaning where senders
 * and receivers compare them.
 */
package com.ralbera.storewalker.http;

public class HttpConstant {
	
	/**
	 * HTTP_RESPONSE_TYPE is a key name, and the two constants after it are the values it can
	 * carry.
	 */
	public static final String HTTP_RESPONSE_TYPE = "http_response_type";
	public static final String HTTP_RESPONSE_TYPE_JSON = "http_response_type_json";
	public static final String HTTP_RESPONSE_TYPE_IMAGE = "http_response_type_image";
	
	/**
	 * Accept header name and the JSON media type sent with it.
	 */
	public static final String HTTP_ACCEPT = "Accept";
	public static final String HTTP_METATYPE_JSON = "application/json";
	
	/**
	 * HTTP_URL, HTTP_METHOD and HTTP_PUT_EXTRA are key names; the four method values are the
	 * standard HTTP verb strings.
	 */
	public static final String HTTP_URL = "http_url";
	public static final String HTTP_METHOD = "http_method";
	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";
	public static final String HTTP_METHOD_PUT = "PUT";
    public static final String HTTP_METHOD_DELETE = "DELETE";
	public static final String HTTP_PUT_EXTRA = "http_put_extra";
	
	/**
	 * These four strings are key names. HTTP_BROADCAST_MESSAGE carries one of the positive int
	 * codes below, and each code must stay unique. The codes are not declared in numeric order (23
	 * comes before 22, and 26 before 25), and none uses 24, so check the values rather than their
	 * position when adding one.
	 */
	public static final String HTTP_BROADCAST_RESULT_STATUS = "http_broadcast_result_status";
	public static final String HTTP_BROADCAST_SUCCESS_RESPONSE = "http_broadcast_success_response";
	public static final String HTTP_BROADCAST_ORIGINAL_CALLBACK = "http_broadcast_original_callback";
	public static final String HTTP_BROADCAST_MESSAGE = "http_broadcast_message";
	public static final int HTTP_BROADCAST_MESSAGE_LOGIN = 1;//登陆的请求
	public static final int HTTP_BROADCAST_MESSAGE_REGIST = 2;//注册的请求
	public static final int HTTP_BROADCAST_MESSAGE_RESETPWD = 3;//重置密码
	public static final int HTTP_BROADCAST_GET_VISITPLAN_LIST = 4;//获取当前拜访计划列表
	public static final int HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST = 5;//获取当天拜访计划列表
	public static final int HTTP_BROADCAST_GET_DEPARTMENT = 6;//获取拜访必须的部门网点等级
	public static final int HTTP_BROADCAST_GET_INSPECT_FIELD = 7;//获取巡店检查必须的字段
	public static final int HTTP_BROADCAST_GET_WEBSITE = 8;//获取网点
	public static final int HTTP_BROADCAST_MESSAGE_VISIT_CHECK_ARRIVE = 9;//拜访到达签到
	public static final int HTTP_BROADCAST_MESSAGE_VISIT_CHECK_LEAVE = 10;//拜访离开签到
	public static final int HTTP_BROADCAST_MESSAGE_SUBMIT_INSPECT = 11;//提交巡店检查
	public static final int HTTP_BROADCAST_MESSAGE_GET_VISIT_FIELD = 12;//获取拜访字段
	public static final int HTTP_BROADCAST_MESSAGE_SUBMIT_VISIT = 13;//提交拜访结果
	public static final int HTTP_BROADCAST_MESSAGE_BIND_BAIDU_USER = 14;//绑定百度推送标示
	public static final int HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST = 15;//获取消息列表
	public static final int HTTP_BROADCAST_MESSAGE_READ_MESSAGE = 16;//请求一条消息详情，并且更新状态未已读
	public static final int HTTP_BROADCAST_MESSAGE_GET_ORDER_LIST = 17;//获取订单列表
	public static final int HTTP_BROADCAST_MESSAGE_GET_PRODUCT_LIST = 18;//获取商品列表
	public static final int HTTP_BROADCAST_MESSAGE_CHANGE_PWD = 19;//修改密码
	public static final int HTTP_BROADCAST_MESSAGE_SUBMIT_ORDER = 20;//提交订单
	public static final int HTTP_BROADCAST_MESSAGE_SUBMIT_VISITRECORD = 21;//提交应该拜访记录
	public static final int HTTP_BROADCAST_MESSAGE_GET_NOWSALE_PRODUCT = 23;//获取促销商品
	public static final int HTTP_BROADCAST_MESSAGE_SUBMIT_SIGNIN = 22;//提交签到信息
	public static final int HTTP_BROADCAST_MESSAGE_CREATEWEBSITE = 26;//创建网点
	public static final int HTTP_BROADCAST_MESSAGE_WEBSITE_STYLE = 25;//获取网点类型
	public static final int HTTP_BROADCAST_MESSAGE_GET_VISITPRODUCT = 27;//获取可以理货商品
	public static final int HTTP_BROADCAST_MESSAGE_UPLOAD_KUCUN = 28;//上传库存
	public static final int HTTP_BROADCAST_MESSAGE_GET_SINGINRECORD = 29;//获取签到记录
	public static final int HTTP_BROADCAST_MESSAGE_GET_UPLOADDETIALLIST = 30;//获取拜访印象数据
	public static final int HTTP_BROADCAST_MESSAGE_GET_UPLOADDAYDETIAL = 31;//获取拜访印象每天详细信息
	public static final int HTTP_BROADCAST_MESSAGE_GET_UPLOADRAINGLIST = 32;//获取理货信息列表
	public static final int HTTP_BROADCAST_MESSAGE_GET_RACKINGDETAIL = 33;//获取理货详情
	public static final int HTTP_BROADCAST_MESSAGE_UPDATE_RACKINGDETAIL = 34;//更新理货的问题
	public static final int HTTP_BROADCAST_MESSAGE_GET_PRODUCTIMAGE = 35;//获取最新的商品图片
	public static final int HTTP_BROADCAST_GET_VISITING_LIST = 36;//获取拜访网点列表
	public static final int HTTP_BROADCAST_GET_VISITING_LIST_UPLOAD = 37;//需要上传的拜访网点
	public static final int HTTP_BROADCAST_GET_VISITING_RECORD_LIST = 38;//获取拜访数据结果
	public static final int HTTP_BROADCAST_GET_SITE_RECORD_LIST_ITEM_DETAIL = 39;//获取网点拜访结果
	public static final int HTTP_BROADCAST_GET_SITE_RECORD_LIST_ITEM_SCORE = 40;//获取网点拜访评分
	public static final int HTTP_BROADCAST_SITE_VISITING_SUBMIT = 41;//提交网点拜访
	public static final int HTTP_BROADCAST_GET_WAREHOUSE = 42;//获取仓库列表
	public static final int HTTP_BROADCAST_VISITING_DELETE = 43;//删除当前拜访
	
	public static final int HTTP_BROADCAST_BRAND = 44;//获取品牌列表
	public static final int HTTP_BROADCAST_CREATE_DAILY= 45;//提交日常拜访
	public static final int HTTP_BROADCAST_CREATEPROMOTION = 46;//提交促销拜访
	
	/**
	 * Key name for the result payload, separate from the error-code key below.
	 */
	public static final String HTTP_BROADCAST_RESULT = "http_broadcast_result";
	/*错误码定义*/
	//异常情况下返回数据
	public static final int HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS = -1;//传入的参数错误，比如空指针等
	/**
	 * Error codes are negative (-1 to -4), so they can never be confused with the positive message
	 * codes; HTTP_BROADCAST_ERROR_CODE is the key that carries them.
	 */
	public static final int HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL = -2;//请求失败
	public static final int HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED = -3;
	public static final int HTTP_BROADCAST_ERROR_CODE_SESSION_NULL = -4;
	public static final String HTTP_BROADCAST_ERROR_CODE = "http_broadcast_error_code";
	
	/**
	 * 15 * 1000 gives 15000 for connecting, larger than the 10000 allowed for reading.
	 */
	public static final int HTTP_CONNECT_TIMOUT = 15 * 1000;
	
	public static final int HTTP_READ_TIMOUT = 10 * 1000;
	

	/**
	 * Status values in a separate number space from the client error codes: session expiry is -100
	 * here but -3 for HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED, so any mapping between the two
	 * must be written out.
	 */
	public static final int HTTP_STATUS_CODE_SUCCESS = 0;
    public static final int HTTP_STATUS_CODE_SESSION_EXPIRED=-100;
    
    /**
     * Key name whose text is "saveId"; unlike the other keys it has no "http_" prefix.
     */
    public static final String HTTP_DELAY_SAVE_ID= "saveId";//表示数据缓存在本地的id
	
	//异步操作数据库类型
	public static final String HTTP_BROADCAST_DATABASE_METHOD = "http_broadcast_database_method";
}
