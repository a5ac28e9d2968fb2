/*
 * Keeps one shared instance that opens the messaging app for a phone number using the intent from
 * SystemIntentsUtil.getSmsIntent. sms rejects a null context or number and sendSMS also rejects a
 * blank one; each rejection or failed start shows a toast chosen by a protected resource-id
 * getter.
 */
package com.ralbera.storewalker.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralbera.middleware.util.SystemIntentsUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.util.ToastUtil;

/**
 * @desc: 系统自带的短信控制类
 */
public class MySMSManager {
	// 回话控制实例对象
	private static MySMSManager mInstance = null;

	/**
	 * 取得唯一实例
	 * 
	 * @return MySMSManager实例对象
	 */
	public static MySMSManager getInstance() {
		if (null == mInstance) {
			mInstance = new MySMSManager();
		}
		return mInstance;
	}

	protected MySMSManager() {
	}

	/**
	 * 取得空号码的提示信息的资源编号
	 * 
	 * @return 空号码的提示信息的资源编号
	 */
	protected int getNullNumWarningResId() {
		return R.string.no_number_to_sms;
	}

	/**
	 * 取得无法启动短信的提示信息的资源编号
	 * 
	 * @return 无法启动短信的提示信息的资源编号
	 */
	protected int getNullSMSIntentWarningResId() {
		return R.string.not_find_system_intent;
	}

	public void sms(final Context context, final String phoneNum) {
		// A blank but non-null number passes here and is rejected by sendSMS after trimming, so "
		// " still gives the warning toast.
		if (null == context || null == phoneNum) {
			ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullNumWarningResId());
		} else {
			sendSMS(context, phoneNum);
		}

	}

    private void sendSMS(final Context context, final String phoneNumber) {
		if (null == context || null == phoneNumber || phoneNumber.trim().length() <= 0) {
			ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullNumWarningResId());
		} else {
			try {
                Intent intent = SystemIntentsUtil.getSmsIntent(phoneNumber);
				// A null intent starts nothing and shows no message.
				if (null != intent) {
					context.startActivity(intent);
				}
			} catch (Exception ex) {
				// Any exception while starting the messaging app is logged and reported with the
				// "no intent" warning.
				Log.e("cardbook", "start call intent error! " + ex.getMessage());
				ex.printStackTrace();
				ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullSMSIntentWarningResId());
			}
		}
	}
}
