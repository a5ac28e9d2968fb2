/*
 * Carries update-check and APK-download status between components as broadcasts on one fixed
 * action string. Senders call sendBroadcast with a message type, or sendBroadcastDownloadProgress
 * with a percentage, and the type travels as an int extra. An activity calls register to get a
 * receiver bound to that action and must later pass the same receiver to unRegister. onReceive
 * hands each intent to the activity, which reads it back with getMessage and getDownloadProgress.
 */
package com.ralbera.storewalker.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralbera.storewalker.activity.MainActivity;
import com.ralbera.storewalker.activity.SettingActivity;

public class ApkBroadcastReceiver extends BroadcastReceiver {
	
	// 设置BroadCast的FILTER
	public static final String JHH_APK_BROADCAST_RECEIVER_FILTER = "JHH_STOREWALKER_APK_BROADCAST_RECEIVER://";
	
	/**
	 * Extra key under which the message type int is stored; getMessage falls back to
	 * JHH_APK_MESSAGE_TYPE_DEFALT when it is absent.
	 */
	public static final String JHH_APK_MESSAGE_TYPE = "JHH_STOREWALKER_APK_MESSAGE_TYPE";
	
	// message types
	public static final int JHH_APK_MESSAGE_TYPE_DEFALT   = -1;
	public static final int JHH_APK_MESSAGE_TYPE_NEW_VERSION_TO_UPDATE = 1;
	public static final int JHH_APK_MESSAGE_TYPE_THE_NEWEST_VERSION = 2;
	public static final int JHH_APK_MESSAGE_TYPE_DOWNLOAD_PROGRESS = 3;
	public static final int JHH_APK_MESSAGE_TYPE_DOWNLOAD_OK = 4;
	public static final int JHH_APK_MESSAGE_TYPE_DOWNLOAD_FAIL = 5;
	
	/**
	 * Extra key for the download percentage, present only on
	 * JHH_APK_MESSAGE_TYPE_DOWNLOAD_PROGRESS intents.
	 */
	public static final String JHH_APK_BOUNDLE_DOWNLOAD_PROGRESS = "JHH_STOREWALKER_APK_BOUNDLE_DOWNLOAD_PROGRESS";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == context || null == intent) {
			return ;
		}
		
		// The context passed in decides the handler: a MainActivity or SettingActivity gets the
		// intent, and any other context drops it silently.
		if (MainActivity.class.isInstance(context)) { // for MainActivity
			MainActivity mainactivity = (MainActivity)context;
			mainactivity.handleApkBroadcastMessage(intent);
		} else if (SettingActivity.class.isInstance(context)) { // SettingActivity
			SettingActivity setactivity = (SettingActivity)context;
			setactivity.handleApkBroadcastMessage(intent);
		}
	}
	
	public static int getMessage(Intent intent) {
		int ret = JHH_APK_MESSAGE_TYPE_DEFALT;
		
		if (null == intent) {
			return ret;
		}
		
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return ret;
		}
		
		// Also yields JHH_APK_MESSAGE_TYPE_DEFALT when extras exist but lack the type key.
		ret = bundle.getInt(JHH_APK_MESSAGE_TYPE, JHH_APK_MESSAGE_TYPE_DEFALT);
		
		return ret;
	}
	
	public static ApkBroadcastReceiver register(Context context) {
		if (null == context) {
			return null;
		}
		
		ApkBroadcastReceiver receiver = null;

		IntentFilter filter = new IntentFilter(JHH_APK_BROADCAST_RECEIVER_FILTER);
		if (null == filter) {
			return receiver;
		}
		
		receiver = new ApkBroadcastReceiver();
		if (null == receiver) {
			return null;
		}
		
		// The caller owns the returned receiver and must keep it to pass, with the same context,
		// to unRegister.
		context.registerReceiver(receiver, filter);
		
		return receiver;
	}
	
	public static void unRegister(Context context, ApkBroadcastReceiver receiver) {
		if (null == context || null == receiver) {
			return ;
		}
		
		context.unregisterReceiver(receiver);
	}
	
	public static void sendBroadcast(Context context, int message) {
		// JHH_APK_MESSAGE_TYPE_DEFALT is the "no message" value that getMessage returns, so it is
		// never sent.
		if (null == context || JHH_APK_MESSAGE_TYPE_DEFALT == message) {
			return ;
		}
		
		Intent intent = new Intent(JHH_APK_BROADCAST_RECEIVER_FILTER);
		if (null == intent) {
			return ;
		}
		
		intent.putExtra(JHH_APK_MESSAGE_TYPE, message);
		context.sendBroadcast(intent);
	}
	
	public static void sendBroadcastDownloadProgress(Context context, int downprocess) {
		
		if (null == context) {
			return ;
		}
		
		Intent intent = new Intent(JHH_APK_BROADCAST_RECEIVER_FILTER);
		if (null == intent) {
			return ;
		}
		
		intent.putExtra(JHH_APK_MESSAGE_TYPE, JHH_APK_MESSAGE_TYPE_DOWNLOAD_PROGRESS);
		// The type is always DOWNLOAD_PROGRESS here, so receivers branch on getMessage before
		// reading this value.
		intent.putExtra(JHH_APK_BOUNDLE_DOWNLOAD_PROGRESS, downprocess);
		
		context.sendBroadcast(intent);
	}
	
	public static int getDownloadProgress(Intent intent) {
		int ret = -1;
		
		if (null == intent ) {
			return ret;
		}
		
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return ret;
		}
		
		// -1 means no progress value; the sender in DownloadApk passes rising percentages up to
		// 100.
		ret = bundle.getInt(JHH_APK_BOUNDLE_DOWNLOAD_PROGRESS, -1);
		
		return ret;
	}

}
