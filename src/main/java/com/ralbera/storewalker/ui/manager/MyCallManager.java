/*
 * Keeps one shared instance that starts a phone call through the intent built by
 * SystemIntentsUtil.getCallIntent. call screens the context and number and hands valid input to
 * callPhoneNumber, which starts the activity; failures are reported with toasts whose text comes
 * from the protected resource-id getters, so a subclass can change the wording.
 */
package com.ralbera.storewalker.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralbera.middleware.util.SystemIntentsUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.util.ToastUtil;

public class MyCallManager {
	// 回话控制实例对象
	private static MyCallManager mInstance = null;

	/**
	 * 取得唯一实例
	 * 
	 * @return MyCallManager实例对象
	 */
	public static MyCallManager getInstance() {
		if (null == mInstance) {
			mInstance = new MyCallManager();
		}
		return mInstance;
	}

	protected MyCallManager() {
	}

	/**
	 * 取得空号码的提示信息的资源编号
	 * 
	 * @return 空号码的提示信息的资源编号
	 */
	protected int getNullNumWarningResId() {
		return R.string.no_number_to_call;
	}

	/**
	 * 取得无法启动call的提示信息的资源编号
	 * 
	 * @return 无法启动call的提示信息的资源编号
	 */
	protected int getNullCallIntentWarningResId() {
		return R.string.not_find_system_intent;
	}

	/**
	 * 启动手机拨号
	 * 
	 * @param context
	 * @param phoneNum
	 */
	public boolean call(final Context context, final String phoneNum) {
		boolean result = false;
		// Result: false for a null context; true for a null or empty number after the warning
		// toast; otherwise whatever callPhoneNumber returns. An empty string gives the toast and
		// true.
		if (null == context) {
			result = false;
		} else if (null == phoneNum || phoneNum.length() <= 0) {
			ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullNumWarningResId());
			result = true;
		} else {
			result = callPhoneNumber(context, phoneNum);
		}
		return result;
	}

	/**
	 * 拨打电话
	 * 
	 * @param context
	 * @param phone
	 */
	private boolean callPhoneNumber(final Context context, final String phone) {
		boolean result = false;
		if (null == context) {
			result = false;
		} else if (null == phone || phone.length() <= 0) {
			ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullNumWarningResId());
			result = false;
		} else {
			try {
				Intent intent = SystemIntentsUtil.getCallIntent(phone);
				// A null intent leaves the result false and shows nothing.
				if (null != intent) {
					context.startActivity(intent);
					result = true;
				}
			} catch (Exception ex) {
				// Any exception from building or starting the intent, such as no activity to
				// handle it, is logged and reported with the intent warning, and the result is
				// false.
				Log.e("XCARD CardCaseDetail", "start call intent error! " + ex.getMessage());
				ex.printStackTrace();
				result = false;
				ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullCallIntentWarningResId());
			}
		}
		return result;
	}
}
