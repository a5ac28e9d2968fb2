/*
 * Routes location broadcasts carrying an integer message type to whichever screen registered for
 * them. A screen calls register with itself, which listens for the fixed action. sendBroadcast
 * stores the message type under a private extra key, and getMessage reads it back, defaulting to
 * -1. onReceive checks the receiving context's runtime type and hands the intent to that
 * activity's handleBroadcast. unRegister must be called with the same context and receiver to stop
 * delivery.
 */
package com.ralbera.storewalker.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralbera.storewalker.activity.ArriveCheckActivity;
import com.ralbera.storewalker.activity.InspectActivity;
import com.ralbera.storewalker.activity.SingInActivity;
import com.ralbera.storewalker.activity.VisitPlanActivity;
import com.ralbera.storewalker.activity.VisitPlanListActivity;
import com.ralbera.storewalker.ui.site.SiteVisitingActivity;

/**
 * 广播接收器.
 */
public class LocationBroadCastReceiver extends BroadcastReceiver {
	/**
	 * Extra key shared by sendBroadcast and getMessage; both must use it for the message type to
	 * round-trip.
	 */
	private static final String SIGNIN_MESSAGE_TYPE = "JHH_SIGNIN_MSG_TYPE";

	/** 定位广播接收器过滤器 */
	public static final String SIGNIN_BROADCAST_RECEIVER_FILTER = "KHH_SIGNIN://";

    /**
     * 定位默认值
     */
	public static final int SIGNIN_MESSAGE_TYPE_DEFAULT = -1;

	/**
	 * 当前地址解析成功
	 */
	public static final int SIGNIN_MESSAGE_TYPE_LOCATION_GET_ADDRESS_SUCCESS = 20;

	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}

		// The first matching type wins, and any other context drops the intent silently, so a new
		// screen needs its own branch here.
		if (VisitPlanListActivity.class.isInstance(context)) {
			((VisitPlanListActivity)context).handleBroadcast(intent);
			
		} else if (VisitPlanActivity.class.isInstance(context)) {
			((VisitPlanActivity)context).handleBroadcast(intent);
			
		}  else if (InspectActivity.class.isInstance(context)) {
			((InspectActivity)context).handleBroadcast(intent);

		} else if (SingInActivity.class.isInstance(context)) {
			((SingInActivity)context).handleBroadcast(intent);
			
		} else if (ArriveCheckActivity.class.isInstance(context)) {
			((ArriveCheckActivity)context).handleBroadcast(intent);
		
		} else if (SiteVisitingActivity.class.isInstance(context)) {
			((SiteVisitingActivity)context).handleBroadcast(intent);
		}
	}
	
	/**
	 * Returns the registered receiver, or null for a null context; keep it to pass to unRegister
	 * later.
	 */
	public static LocationBroadCastReceiver register(Context context) {
		if (context == null) {
			return null;
		}

		IntentFilter mFilter = new IntentFilter(SIGNIN_BROADCAST_RECEIVER_FILTER);
		if (mFilter == null) {
			return null;
		}

		LocationBroadCastReceiver mReceiver = new LocationBroadCastReceiver();
		if (mReceiver == null) {
			return null;
		}

		context.registerReceiver(mReceiver, mFilter);
		return mReceiver;
	}

	public static void unRegister(Context context, LocationBroadCastReceiver mReceiver) {
		if (context == null || mReceiver == null) {
			return;
		}

		context.unregisterReceiver(mReceiver);
	}

	public static void sendBroadcast(Context mContext, int whichMessage) {
		if (mContext == null) {
			return;
		}

		Intent intent = new Intent(SIGNIN_BROADCAST_RECEIVER_FILTER);
		if (intent == null) {
			return;
		}

		intent.putExtra(SIGNIN_MESSAGE_TYPE, whichMessage);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Example: an intent sent with 20 yields 20, while a null intent or one without the extra
	 * yields -1.
	 */
	public static int getMessage(Intent intent) {
		return (intent != null) ? (intent.getIntExtra(SIGNIN_MESSAGE_TYPE, SIGNIN_MESSAGE_TYPE_DEFAULT)) : SIGNIN_MESSAGE_TYPE_DEFAULT;
	}
}
