/*
 * Stand-in for Baidu's push SDK class com.baidu.android.pushservice.PushManager (the SDK can't be
 * had). startWork binds this app: a user id and channel id are made once and kept in the
 * preferences "pushservice_standin", and the answer goes to the app's own receiver as a broadcast
 * to its package: action com.baidu.android.pushservice.action.RECEIVE, extras "method" =
 * "method_bind", "error_msg" (int, 0 = bound) and "content" (UTF-8 bytes of
 * {"response_params":{"user_id":..,"channel_id":..}}). A pushed message is the broadcast
 * com.baidu.android.pushservice.action.MESSAGE with the extra "message_string", sent to the app by
 * whatever plays the push server. activityStarted and activityStoped only count for the SDK's
 * statistics, which this machine doesn't keep.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class PushManager {
	private static final int ERROR_NO_KEY = 30607;

	public static void startWork(Context context, int loginType, String apiKey) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", "method_bind");
		if (apiKey == null || apiKey.length() == 0) {
			intent.putExtra("error_msg", ERROR_NO_KEY);
		} else {
			SharedPreferences ids = context.getSharedPreferences("pushservice_standin", Context.MODE_PRIVATE);
			Random random = new Random();
			String userId = ids.getString("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
			String channelId = ids.getString("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
			ids.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
			String content = "{\"response_params\":{\"user_id\":\"" + userId + "\",\"channel_id\":\""
					+ channelId + "\"}}";
			intent.putExtra("error_msg", 0);
			intent.putExtra("content", content.getBytes(StandardCharsets.UTF_8));
		}
		context.sendBroadcast(intent);
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
