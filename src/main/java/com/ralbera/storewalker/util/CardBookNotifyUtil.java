/*
 * Posts status-bar notices through NotifyUtil for a network error, a location error and an
 * incoming message. Each method fills a NotifyUtilParams with the app icon, the app name, a fixed
 * id for that kind and an Intent for the tap, then hands it to NotifyUtil.setNotify. A null
 * context posts nothing. The error notices take their text from string resources, while the
 * message notice carries the caller's string.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.content.Intent;

import com.ralbera.middleware.util.NotifyUtil;
import com.ralbera.middleware.util.SystemIntentsUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.MainActivity;

/**
 * 文件名称 ： CardBookNotifyUtil.java
 * <p/>
 * 文件描述 ：通知工具类，用于网络出错等通知显示
 */
public class CardBookNotifyUtil {
	/*是否私有名片*/
    public static final String KHH_BUNDLE_IS_PRIVATE = "is_private";
    
    public static final String NOFIFY_PARAMS_FROM_NOTIFY="is_from_notify";
    
    /**
     * Each kind of notice has its own id (1, 2 and 4), so NotifyUtil can tell the three kinds
     * apart.
     */
    private static final int NOFIFY_ID_NETWORK_ERROR = 1;
    private static final int NOFIFY_ID_LOCATION_ERROR = 2;
    private static final int NOFIFY_ID_NEW_MESSAGE = 4;

    public static final String NOFIFY_PARAMS_NEW_MESSAGE = "end_call_sync_messge";
    
    public static void networkError(Context context) {
        NotifyUtil.NotifyUtilParams params;
        if (null == context) {
            return;
        }
        
        params = new NotifyUtil.NotifyUtilParams();
        if (null == params) {
            return;
        }
        
        params.mIcon = R.drawable.icon;
        params.mMessage = R.string.network_error;
        params.mNotifyId = NOFIFY_ID_NETWORK_ERROR;
        params.mNotifyName = R.string.app_name;
        params.mIntent = SystemIntentsUtil.getNetworkSettingIntent();
        
        NotifyUtil.setNotify(context, params);
    }
    
    public static void LocationError(Context context) {
        NotifyUtil.NotifyUtilParams params;
        if (null == context) {
            return;
        }
        
        params = new NotifyUtil.NotifyUtilParams();
        if (null == params) {
            return;
        }
        
        params.mIcon = R.drawable.icon;
        params.mMessage = R.string.location_error;
        params.mNotifyId = NOFIFY_ID_LOCATION_ERROR;
        params.mNotifyName = R.string.app_name;
        params.mIntent = SystemIntentsUtil.getLcationSettingIntent();
        
        NotifyUtil.setNotify(context, params);
    }

    /**
     * A null, empty or whitespace-only message such as "  " posts nothing. isVibrate is passed
     * through unchanged as mIsVibrate.
     */
    public static void newMeaasgeIncomming(Context context, String message, boolean isVibrate) {
        NotifyUtil.NotifyUtilParams params = null;
        if (null == context) {
            return;
        }

        if (null == message || message.trim().length() <= 0) {
            return;
        }

        params = new NotifyUtil.NotifyUtilParams();
        if (null == params) {
            return;
        }

        params.mIcon = R.drawable.icon;
        params.mMessageString = message;
        params.mNotifyId = NOFIFY_ID_NEW_MESSAGE;
        params.mNotifyName = R.string.app_name;
        params.mIsVibrate = isVibrate;

        // The tap intent opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which reuses a running
        // instance and closes the activities above it. It also sets the boolean extra
        // NOFIFY_PARAMS_NEW_MESSAGE to true.
        Intent intent = new Intent(context, MainActivity.class);
        if (null == intent) {
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(NOFIFY_PARAMS_NEW_MESSAGE, true);

        params.mIntent = intent;

        NotifyUtil.setNotify(context, params);
    }
    
}
