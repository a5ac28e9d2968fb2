/*
 * Runs HTTP requests described by Intent extras, one at a time on the IntentService worker thread,
 * and reports each outcome as an EventBus event. onHandleIntent checks the method and the login
 * session, then hands off to a per-verb handler. Each handler checks its extras and calls a do*
 * helper, which sends the request through the shared HttpJson singleton and returns the JSON text
 * or null. The handler then screens the reply for an expired session. Failures become an
 * EventResult carrying an error code; successes go to the caller's subscriber, or to a
 * DBEventResult when a database method extra is present. onDestroy releases the singleton so the
 * next run builds a new one.
 */
package com.ralbera.storewalker.http;

import android.content.Context;
import android.content.Intent;

import com.ralbera.middleware.util.StringUtil;
import com.ralbera.storewalker.eventbus.DBEventResult;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.parse.ParseState;
import com.ralbera.storewalker.util.UserPreferences;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.service.RoboIntentService;

/**
 * 异步调用http请求服务
 */
public class HttpIntentService extends RoboIntentService {

	/**
	 * Read in the constructor and used only for the session check in onHandleIntent.
	 */
	private UserPreferences mUserPreferences = null;
	/**
	 * Fetched lazily on this service instance's first intent and set back to null by onDestroy.
	 */
	private HttpJson mHttpJson;// 网络请求
	/**
	 * All result and error events are posted on this default bus, from the worker thread.
	 */
	private EventBus eventBus = EventBus.getDefault();

	public HttpIntentService() {
		super("HttpIntentService");

		mUserPreferences = UserPreferences.getInstance(this);
	}

	/**
	 * Every path out of this method posts at most one event. A method string that passes the
	 * session gate but is not exactly GET, DELETE, PUT or POST posts none; compareTo is
	 * case-sensitive, so "get" counts as unknown.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// getApplicationContext needs the service to be attached, which holds once intents are
		// being handled.
		if (mHttpJson == null) {
			mHttpJson = HttpJson.getInstance(getApplicationContext());
		}

		// 判断请求参数是否正确
		String requestMethod = intent
				.getStringExtra("http_method");
		if (requestMethod == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		// 要保存到数据库的id
		long saveId = intent.getLongExtra("saveId", 0);
		// 如果未登录成功，则不发送请求，回调为1、2、3的请求除外
		int httpCallBack = intent.getIntExtra(
				"http_broadcast_original_callback", -1);
		// The session gate runs before the verb dispatch, so even an unknown method with no
		// session gets SESSION_NULL. A missing callback extra reads as -1 and matches none of the
		// exempt callbacks.
		if (mUserPreferences.getSessionID() == null
				&& httpCallBack != HttpConstant.HTTP_BROADCAST_MESSAGE_LOGIN
				&& httpCallBack != HttpConstant.HTTP_BROADCAST_MESSAGE_REGIST
				&& httpCallBack != HttpConstant.HTTP_BROADCAST_MESSAGE_RESETPWD) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_NULL);
			return;
		}

		// 判断实际的请求
		if (requestMethod.compareTo("GET") == 0) {
			handleGet(intent, saveId);
		} else if (requestMethod
				.compareTo("DELETE") == 0) {
			handleDelete(intent, saveId);
		} else if (requestMethod
				.compareTo("PUT") == 0) {
			handlePut(intent, saveId);
		} else if (requestMethod
				.compareTo("POST") == 0) {
			handlePost(intent, saveId);
		}
	}

	/**
	 * 处理get请求
	 * @param intent
	 * @param sourceId 数据id
	 */
	private void handleGet(Intent intent, long sourceId) {
		// The response type only has to be present; its value is not read anywhere in this class.
		String responseType = intent
				.getStringExtra("http_response_type");
		if (responseType == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		String url = intent.getStringExtra("http_url");
		if (url == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		// Null covers both a failed request and an unparsed response, and an empty string is
		// treated the same way.
		String responseStr = doGet(url);// 发送网络请求
		if (responseStr == null || responseStr.length() == 0) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
		} else {
			try {
				// The JSON is parsed here only to screen for an expired session; broadcastSuccess
				// parses it again for its own fields.
				JSONObject jObject = new JSONObject(responseStr);
				int state = ParseState.parseState(jObject);
				// An expired session is reported as an error even though the HTTP exchange itself
				// returned a body, and no success event follows.
				if (state == HttpConstant.HTTP_STATUS_CODE_SESSION_EXPIRED) {
					broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();

				broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
				return;
			}

			broadcastSuccess(intent, responseStr, sourceId);
		}
	}

	/**
	 * 发送get请求
	 * @param requestUrl
	 * @return 响应字符串，失败时为null
	 */
	private String doGet(String requestUrl) {
		// No extra headers are passed; HttpJson.get supplies the stored login id and password to
		// the client itself.
		JSONObject json = mHttpJson.get(requestUrl, null);// 发送网络请求

		if (json != null) {
			return json.toString();
		} else {
			return null;
		}
	}

	/**
	 * 处理post请求
	 * @param intent
	 */
	private void handlePost(Intent intent, long sourceId) {

		String responseType = intent
				.getStringExtra("http_response_type");
		if (responseType == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		String url = intent.getStringExtra("http_url");
		if (url == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		// Unlike PUT, POST requires a body string; without it BAD_PARAMS is posted and nothing is
		// sent.
		String putStr = intent.getStringExtra("http_put_extra");
		if (putStr == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
		} else {

			// getEntity may return an entity holding only the parts added before an exception, and
			// that partial entity is still sent.
			MultipartEntity multipartEntity = getEntity(putStr);

			// 发送网络请求上传文件
			String responseStr = doPost(url, multipartEntity);
			if (responseStr == null || responseStr.length() == 0) {
				broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
			} else {
				try {
					JSONObject jObject = new JSONObject(responseStr);
					int state = ParseState.parseState(jObject);
					if (state == HttpConstant.HTTP_STATUS_CODE_SESSION_EXPIRED) {
						broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();

					broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
					return;
				}

				broadcastSuccess(intent, responseStr, sourceId);
			}
		}
	}

	/**
	 * 发送Post请求
	 * @param url
	 * @param multipartEntity
	 * @return 响应字符串，失败时为null
	 */
	private String doPost(String url, MultipartEntity multipartEntity) {
		// Stays null when the helper is gone or no JSON came back, which handlePost reports as
		// REQUEST_FAIL.
		String str = null;

		if (mHttpJson != null) {
			JSONObject json = mHttpJson.post(url, multipartEntity);// 发送post请求
			if (json != null) {
				str = json.toString();
			}
		}

		return str;
	}

	/**
	 * 处理删除请求
	 * @param intent
	 */
	private void handleDelete(Intent intent, long sourceId) {
		String responseType = intent
				.getStringExtra("http_response_type");
		if (responseType == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		String url = intent.getStringExtra("http_url");
		if (url == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		String responseStr = doDelete(url);
		if (responseStr == null || responseStr.length() == 0) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
		} else {
			try {
				JSONObject jObject = new JSONObject(responseStr);
				int state = ParseState.parseState(jObject);
				if (state == HttpConstant.HTTP_STATUS_CODE_SESSION_EXPIRED) {
					broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();

				broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
				return;
			}

			broadcastSuccess(intent, responseStr, sourceId);
		}
	}

	/**
	 * 发送delete请求
	 * @param requestUrl
	 * @return 响应字符串，失败时为null
	 */
	private String doDelete(String requestUrl) {
		// As with GET, no headers are passed; HttpJson.delete forwards only the URL and the null
		// header map to the client.
		JSONObject json = mHttpJson.delete(requestUrl, null);// 发送网络请求

		if (json != null) {
			return json.toString();
		} else {
			return null;
		}
	}

	/**
	 * 处理put请求
	 * @param intent
	 */
	private void handlePut(Intent intent, long sourceId) {
		String responseType = intent
				.getStringExtra("http_response_type");
		if (responseType == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		String url = intent.getStringExtra("http_url");
		if (url == null) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_BAD_PARAMS);
			return;
		}

		String putStr = intent.getStringExtra("http_put_extra");
		String responseStr;
		if (putStr == null) {
			// 无请求参数时不带请求体
			responseStr = doPut(url, null);
		} else {

			MultipartEntity multipartEntity = getEntity(putStr);

			responseStr = doPut(url, multipartEntity);
		}

		if (responseStr == null || responseStr.length() == 0) {
			broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
		} else {
			try {
				JSONObject jObject = new JSONObject(responseStr);
				int state = ParseState.parseState(jObject);
				if (state == HttpConstant.HTTP_STATUS_CODE_SESSION_EXPIRED) {
					broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_SESSION_EXPIRED);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();

				broadcastErrorCode(intent, HttpConstant.HTTP_BROADCAST_ERROR_CODE_REQUEST_FAIL);
				return;
			}

			broadcastSuccess(intent, responseStr, sourceId);
		}
	}

	/**
	 * 发送put请求
	 * @param requestUrl
	 * @param multipartEntity
	 * @return 响应字符串，失败时为null
	 */
	private String doPut(String requestUrl, MultipartEntity multipartEntity) {
		JSONObject json = mHttpJson.put(requestUrl, multipartEntity);// 发送网络请求

		if (json != null) {
			return json.toString();
		} else {
			return null;
		}
	}

	/**
	 * 发送EventBus错误码到通知回调函数
	 * @param intent
	 * @param errorCode 错误码
	 */
	private void broadcastErrorCode(Intent intent, int errorCode) {
		// The original callback id (-1 when absent) is echoed as the event message so subscribers
		// can tell which request failed.
		int msg = intent.getIntExtra(
				"http_broadcast_original_callback", -1);

		EventResult eventResult = new EventResult();
		eventResult.setEventMsg(msg);
		eventResult.setErrorCode(errorCode);
		eventBus.post(eventResult);
	}

	/**
	 * 发送EventBus成功结果到通知回调函数
	 * @param intent
	 * @param responseStr http回调返回结果
	 * @param sourceId 数据id
	 */
	private void broadcastSuccess(Intent intent, String responseStr,
			long sourceId) {
		// hasExtra routes by key presence alone, so an extra set to null still sends the result
		// down the database path.
		if (intent.hasExtra("http_broadcast_database_method")) {
			broadcastSuccessToDBService(intent, responseStr);
		} else {
			broadcastSuccessToOriginal(intent, responseStr, sourceId);
		}
	}

	/**
	 * 发送成功结果到通知回调函数
	 * @param intent
	 * @param responseStr http回调返回结果
	 * @param sourceId 数据id
	 */
	private void broadcastSuccessToOriginal(Intent intent, String responseStr,
			long sourceId) {
		int callBack = intent.getIntExtra(
				"http_broadcast_original_callback", -1);

		EventResult eventResult = new EventResult();
		eventResult.setResponseStr(responseStr);

		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			// Login and register results carry only the raw state. Every other callback,
			// reset-password included, also gets a boolean that is true only when the state equals
			// HTTP_STATUS_CODE_SUCCESS.
			int state = ParseState.parseState(jsonObject);
			// 判断业务返回
			// 回调1、2只返回状态码
			if (callBack == HttpConstant.HTTP_BROADCAST_MESSAGE_LOGIN) {
				eventResult.setResultState(state);
			}
			else if (callBack == HttpConstant.HTTP_BROADCAST_MESSAGE_REGIST) {
				eventResult.setResultState(state);
			}
			// 其他业务返回结果处理
			else {
				if (state == HttpConstant.HTTP_STATUS_CODE_SUCCESS) {
					eventResult.setResult(true);
				} else {
					eventResult.setResult(false);
				}
				eventResult.setResultState(state);
			}

			eventResult.setEventMsg(callBack);

			// A saveId of 0 leaves the event's saved id unset, so 0 cannot serve as a real id.
			if (sourceId != 0) {
				eventResult.setSaveId(sourceId);
			}
			eventBus.post(eventResult);
		} catch (JSONException e) {
			// If the text does not parse, no event is posted at all for this request.
			e.printStackTrace();
		}
	}

	/**
	 * 发送成功结果到存储数据库
	 * @param intent
	 * @param responseStr http回调返回结果
	 */
	private void broadcastSuccessToDBService(Intent intent, String responseStr) {

		DBEventResult intentResult = new DBEventResult();

		int quest = intent.getIntExtra(
				"http_broadcast_original_callback", -1);
		// 分页请求数量
		try {
			// A parse failure here only skips totalNum; the event below is still posted.
			JSONObject object = new JSONObject(responseStr);
			if (object.has("totalNum")) {
				int totalNum = object.getInt("totalNum");
				intentResult.setTotalNum(totalNum);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		intentResult.setEventMsg(quest);

		// Whatever string was stored under this key is passed through unchanged, null included.
		String method = intent
				.getStringExtra("http_broadcast_database_method");

		intentResult.setDbMethod(method);
		intentResult.setResponseStr(responseStr);
		eventBus.post(intentResult);
	}

	/**
	 * 转换请求字符串成为支持文件的网络字符串
	 * @param putStr 网络请求字符串
	 * @return 请求实体
	 */
	private MultipartEntity getEntity(String putStr) {
		MultipartEntity multipartEntity = new MultipartEntity();// 支持文件

		try {

			if (multipartEntity != null && putStr != null) {
				String[] params = putStr.split("&");

				for (int i = 0; i < params.length; i++) {
					String message = params[i];
					if (message != null) {
						if (!message.contains("=")) {
							continue;
						}

						String[] child = message.split("=");
						String key = child[0];
						String value = "";
						if (child.length == 1) {
							value = "";
						} else {
							value = child[1];
						}

						// 上传文件
						// 约定：文件以file://开头
						if (key.contains("file://")) {
							key = key.replace("file://", "");
							List<String> fileUrls = StringUtil
									.transformStringToList(value);
							if (fileUrls != null && fileUrls.size() > 0) {
								for (String url : fileUrls) {
									if (url != null && url.length() > 0) {
										File file = new File(url);
										if (file.exists()) {
											FileBody fileBody = new FileBody(
													file);
											multipartEntity.addPart(key,
													fileBody);
										}
									}
								}
							}
						} else if (value != null) {
							// Text fields come URL-encoded and are sent decoded, as UTF-8 string parts under the same key.
							StringBody stringBody = new StringBody(URLDecoder.decode(value, "UTF-8"),
									Charset.forName("UTF-8"));
							multipartEntity.addPart(key, stringBody);
						}
					}
				}
			} else {
				multipartEntity = null;
			}
		} catch (Exception e) {
			// Any exception, such as a malformed % escape in URLDecoder, stops the loop, and the
			// entity built so far is returned.
			e.printStackTrace();
		}

		return multipartEntity;
	}

	@Override
	public void onDestroy() {
		// stopPost clears the HttpJson singleton when it has a client, so the next service
		// instance's getInstance call builds a fresh one.
		if (mHttpJson != null) {
			mHttpJson.stopPost();
			mHttpJson = null;
		}
		super.onDestroy();
	}

	/**
	 * 逻辑请求服务
	 * @param context
	 * @param httpIntent
	 */
	public static void goToThisService(Context context, Intent httpIntent) {
		// Each call queues one intent; the IntentService handles queued intents in order on one
		// worker thread.
		context.startService(httpIntent);
	}

	/**
	 * 停止逻辑服务
	 * @param context
	 * @param httpIntent
	 */
	public static void stopService(Context context, Intent httpIntent) {
		// Stopping the service ends it, and its onDestroy stops the shared HttpJson.
		context.stopService(httpIntent);
	}
}
