/*
 * Handles two push broadcasts. A successful bind result carries a user id and a channel id, which
 * are saved in UserPreferences and sent to the server through BaiDuBindUserApi. A pushed message
 * raises a notification, marks the message list for reload, starts a message fetch and calls every
 * EventHandler in ehList.
 */
package com.ralbera.storewalker.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.activity.MainActivity;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.BaiDuBindUserApi;
import com.ralbera.storewalker.http.api.impl.GetMessageApi;
import com.ralbera.storewalker.util.CardBookNotifyUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收器.
 * 百度推送的绑定结果：把推送用户和通道保存下来，并绑定到当前登录的账号；
 * 推送来的消息：弹出新消息通知，同步消息列表，并通知ehList中的界面。
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	/** 绑定推送用户的回调 */
	public static final int KHH_CALLBACK_BIND_PUSH = 47;

	/** 收到消息时要通知的界面 */
	public static List<EventHandler> ehList = new ArrayList<EventHandler>();

	public interface EventHandler {
		public void onChatMessage();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == context || null == intent) {
			return;
		}

		if (ACTION_RECEIVE.equals(intent.getAction())) {
			// 绑定成功时error_msg为0
			if ("method_bind".equals(intent.getStringExtra("method"))
					&& intent.getIntExtra("error_msg", -1) == 0
					&& intent.getByteArrayExtra("content") != null) {
				// Acted on only when method is method_bind, error_msg is 0 and content is present;
				// the bytes are decoded with the platform default charset. The singletons get the
				// application context, which outlives this broadcast.
				onBind(context.getApplicationContext(), new String(intent.getByteArrayExtra("content")));
			}
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			// A missing message_string extra is passed on as null.
			onMessage(context.getApplicationContext(), intent.getStringExtra("message_string"));
		}
	}

	private void onBind(Context context, String content) {
		try {
			// Both ids are read before anything is saved, so bad JSON or a missing key ends in
			// JSONException with nothing stored or bound.
			JSONObject params = new JSONObject(content).getJSONObject("response_params");
			String userId = params.getString("user_id");
			String channelId = params.getString("channel_id");

			UserPreferences userPreferences = UserPreferences.getInstance(context);
			userPreferences.setPushUserId(userId);
			userPreferences.setChannelId(channelId);

			BaiDuBindUserApi.getInstance(context).bindBaiduUser(channelId, userId, KHH_CALLBACK_BIND_PUSH);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onMessage(Context context, String message) {
		CardBookNotifyUtil.newMeaasgeIncomming(context, message, true);

		// 消息列表下次显示时重新读取，并从服务器同步新消息
		MainActivity.mIsNeedRefreshMessage = true;
		GetMessageApi.getInstance(context).getMessage(HttpConstant.HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST);

		// Runs on the thread of onReceive. Handlers must not add or remove themselves inside
		// onChatMessage, since the for-each iterator would then throw.
		for (EventHandler handler : ehList) {
			handler.onChatMessage();
		}
	}
}
