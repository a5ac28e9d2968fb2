/*
 * Keeps one shared instance that opens an email composer for an address using the intent from
 * SystemIntentsUtil.getEmailIntent. email rejects a null context or address, sendEmail also
 * rejects a blank one, and each rejection or failed start shows a toast chosen by a protected
 * resource-id getter.
 */
package com.ralbera.storewalker.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralbera.middleware.util.SystemIntentsUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.util.ToastUtil;

public class MyEmailManager {
	// 回话控制实例对象
	private static MyEmailManager mInstance = null;

	/**
	 * 取得唯一实例
	 * 
	 * @return MyEmailManager实例对象
	 */
	public static MyEmailManager getInstance() {
		if (null == mInstance) {
			mInstance = new MyEmailManager();
		}
		return mInstance;
	}

	protected MyEmailManager() {
	}

	/**
	 * 取得空地址的提示信息的资源编号
	 * 
	 * @return 空地址的提示信息的资源编号
	 */
	protected int getNullEmailWarningResId() {
		return R.string.no_emailadd_to_email;
	}

	/**
	 * 取得无法启动email的提示信息的资源编号
	 * 
	 * @return 无法启动email的提示信息的资源编号
	 */
	protected int getNullEmailIntentWarningResId() {
		return R.string.not_find_system_intent;
	}

	public void email(final Context context, final String email) {
		// A blank but non-null address passes here and is rejected by sendEmail after trimming, so
		// "  " still ends in the warning toast.
		if (null == context || null == email) {
			ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullEmailWarningResId());
		} else {
			sendEmail(context, email);
		}
	}

	private void sendEmail(final Context context, final String email) {
		if (null == context || null == email || email.trim().length() <= 0) {
			ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullEmailWarningResId());
		} else {
			try {
				Intent intent = SystemIntentsUtil.getEmailIntent(email);
				// A null intent opens nothing and shows no message.
				if (null != intent) {
					context.startActivity(intent);
				}
			} catch (Exception ex) {
				// Any exception while starting the composer is logged and shown with the "no
				// intent" warning.
				Log.e("cardbook", "start call intent error! " + ex.getMessage());
				ex.printStackTrace();
				ToastUtil.showToast(context, Toast.LENGTH_LONG, getNullEmailIntentWarningResId());
			}
		}
	}

}
