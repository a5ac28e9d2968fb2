/*
 * Password reset screen: the user enters an 11-character phone number and taps the button to
 * request a reset. checkNumber validates the text. A valid number is sent through ResetPwdApi,
 * tagged with the reset broadcast message; an invalid one marks the field with an error.
 * mIsUploading stays true from the send until handleBroadcaster receives the matching reply. That
 * blocks repeat requests until the reply comes in; the reply then restores the button label and,
 * on success, closes the screen after a toast.
 */
package com.ralbera.storewalker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbera.middleware.util.CheckValidUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.ResetPwdApi;
import com.ralbera.storewalker.util.AnimationStoreUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import roboguice.inject.InjectView;

/**
 * 重置密码页面
 */
public class ResetPasswordActivity extends BaseExActivity {
	
	@InjectView(R.id.reset_password_activity_edit) EditText   mPhoneEditText;
	@InjectView(R.id.reset_password_activity_button) Button   mVerifyBtn;
	
	/**
	 * True while a reset request is outstanding; it is set in the click handler and cleared only
	 * when the reply arrives.
	 */
	private boolean mIsUploading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		
		initElment();
	}

	private void initElment() {
		initTitle();
		initEdit();
		initButton();
	}
	
	private void initEdit() {
		if (mPhoneEditText != null) {
			mPhoneEditText.requestFocus();
		}
	}

	private void initButton() {
		if (mVerifyBtn != null) {
			mVerifyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second tap while waiting only shows a toast, so one request is sent at a
					// time.
					if (mIsUploading) {
						ToastUtil.showToast(ResetPasswordActivity.this, Toast.LENGTH_SHORT, R.string.uploading_tips);
					} else if (checkNumber()) {
						mIsUploading = true;
						((Button)v).setText(getString(R.string.uploading));
						ResetPwdApi.getInstance(ResetPasswordActivity.this).resetPwd(mPhoneEditText.getText().toString(), HttpConstant.HTTP_BROADCAST_MESSAGE_RESETPWD);
					} else {
						// A bad number gets a shake animation on the field and an error message
						// drawn in black.
						mPhoneEditText.setAnimation(AnimationStoreUtil.Shake(mContext));
						UiWidgetUtil.setEditTextErrorWithColor(mPhoneEditText, Color.BLACK, getResources().getString(R.string.account_check));
					}
				}

			});
		}
	}
	
	/**
	 * Rejects null, empty text or any length other than 11 before the validator runs; for example,
	 * "12345" fails on length and CheckValidUtil is never called.
	 */
	protected boolean checkNumber() {
        String phoneStr = mPhoneEditText.getText().toString();
        // 检查手机号的有效性
        if (phoneStr == null || "".equals(phoneStr) || 11 != phoneStr.length() || !CheckValidUtil.isValidTelePhoneNum(phoneStr)) {
            return false;
        }
        return true;
    }
	
    @Override
    protected int getTitleViewResId() {
        return R.id.activity_reset_password_title;
    }
    
    @Override
	protected void initTitleLeftButton() {
		setTitleButton(true, false, -1, null);
	}
	
    @Override
    protected void initTitleRightButton() {
        View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(final View v) {
			    // The right title button acts as back and just finishes, leaving no result set.
			    ResetPasswordActivity.this.finish();
			}
		};
		
		setTitleButton(false, true, R.string.back, listener);
    }
	
    @Override
    protected int getTitleNameResId() {
        return R.string.reset_password;
    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        if (eventResult != null) {
            if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_RESETPWD) {
                boolean result = eventResult.getResult();
                // The flag and the label are reset on both outcomes; only success finishes the
                // screen, while a failure keeps it open for another try.
                mIsUploading = false;
                mVerifyBtn.setText(getString(R.string.ok));
                if (result) {
                    ToastUtil.showToast(ResetPasswordActivity.this, Toast.LENGTH_LONG, R.string.reset_password_sms_send_out);
                    finish();
                } else {
                    ToastUtil.showToast(ResetPasswordActivity.this, Toast.LENGTH_LONG, R.string.reset_password_failed);
                }
            }
        } 
    }
    
    @Override
	protected void afterEditBackTips() {
	}
}
