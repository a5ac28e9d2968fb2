/*
 * Keeps one shared ProgressDialog in a static field. showProgressDialog builds it on first use
 * with the given context, then applies each call's params and shows it. hideProgressDialog
 * dismisses it and clears the field, so the next show builds a new dialog with the caller's
 * context.
 */
package com.ralbera.storewalker.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogUtil {

	private static final int DEFAULT_TYPE = ProgressDialog.STYLE_SPINNER;
	
	private static ProgressDialog mProgressDialog = null;
	
	public static void showProgressDialog(Context context, ProgressDialogParams params) {
		if (context == null || params == null) {
			return;
		}
		// An existing dialog is reused, so it stays bound to the context it was built with until
		// hideProgressDialog clears it.
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(context);
			if (null == mProgressDialog) {
				return;
			}
		}
		if (params.mIconResId > 0) {
			mProgressDialog.setIcon(params.mIconResId);
		}
		// A message resource id above zero wins over mMessageString; with neither set, a reused
		// dialog keeps its previous message.
		if (params.mMessageResId > 0) {
			mProgressDialog.setMessage(context.getString(params.mMessageResId));
		} else if (params.mMessageString != null && params.mMessageString.length() > 0) {
			mProgressDialog.setMessage(params.mMessageString);
		}
		mProgressDialog.setProgressStyle(DEFAULT_TYPE);
		// A cancel listener is attached only when the dialog is cancelable.
		if (params.mCancleable && params.mOnCancelListener != null) {
			mProgressDialog.setOnCancelListener(params.mOnCancelListener);
		}
		mProgressDialog.setCancelable(params.mCancleable);
		mProgressDialog.show();
	}
	
	public static void hideProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}
	
	public static boolean hasProgressBar() {
		return mProgressDialog != null;
	}

	public static ProgressDialog getProgressDialog() {
		return mProgressDialog;
	}
	
	/**
	 * 进度对话框参数
	 */
	public static class ProgressDialogParams {
		public int mIconResId = 0;
		public int mTitleResId = 0;
		public int mMessageResId = 0;
		public int mProgressType = DEFAULT_TYPE;
		public String mMessageString = null;
		public boolean mCancleable = true;
		public DialogInterface.OnCancelListener mOnCancelListener = null;
	}
}
