/*
 * Posts a status-bar notification built from a NotifyUtilParams bundle and, when asked, vibrates
 * through VibratorUtil after posting. On API 26 and above it first creates a channel named after
 * the package. Title and message resource ids of 0 mean none.
 */
package com.ralbera.middleware.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 类名称：NotifyUtil <br>
 * 类描述：状态栏通知<br>
 */
public class NotifyUtil {

	/**
	 * 通知参数：图标、内容（资源或字符串，字符串优先）、通知ID、标题资源、点击动作、是否震动
	 */
	public static class NotifyUtilParams {
		public int mIcon = 0;
		public int mMessage = 0;
		public String mMessageString = null;
		/**
		 * Also serves as the PendingIntent request code, so each notification id keeps its own
		 * pending intent instead of overwriting the extras of another id.
		 */
		public int mNotifyId = 0;
		public int mNotifyName = 0;
		public Intent mIntent = null;
		public boolean mIsVibrate = false;
	}

	/**
	 * 方法名称：setNotify<br>
	 * 方法描述：发出通知；同一ID的通知替换前一条<br>
	 */
	public static void setNotify(Context context, NotifyUtilParams params) {
		if (null == context || null == params) {
			return;
		}

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null == manager) {
			return;
		}

		String title = 0 != params.mNotifyName ? context.getString(params.mNotifyName) : null;
		String message = params.mMessageString;
		if (null == message && 0 != params.mMessage) {
			message = context.getString(params.mMessage);
		}

		Notification.Builder builder = null;
		if (Build.VERSION.SDK_INT >= 26) {
			// All notifications share one channel whose id is the package name; calling
			// createNotificationChannel again with that id does not add a second channel. The
			// channel's visible name is the title, or the id when there is no title.
			String channelId = context.getPackageName();
			manager.createNotificationChannel(new NotificationChannel(channelId,
					null != title ? title : channelId, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}

		builder.setSmallIcon(params.mIcon);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setTicker(message);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		if (null != params.mIntent) {
			builder.setContentIntent(PendingIntent.getActivity(context, params.mNotifyId,
					params.mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		manager.notify(params.mNotifyId, builder.build());

		if (params.mIsVibrate) {
			VibratorUtil.vibrator(context);
		}
	}
}
