/*
 * Screen for changing the account password with old, new and confirmation fields. The title's
 * right button checks that new and confirmation match, shows progress and sends the request
 * through ChangePwdApi, tagged with HTTP_BROADCAST_MESSAGE_CHANGE_PWD. The answer comes back in
 * handleBroadcaster, which on success calls logoff and shows a dialog that ends the activity with
 * RESULT_OK. A checkbox switches all three fields between visible and masked text.
 */
package com.ralbera.storewalker.activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.ChangePwdApi;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ToastUtil;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class ChangePasswordActivity extends BaseExActivity {

	@InjectView(R.id.change_pwd_old)
	private EditText mOldPwdEidt;

	@InjectView(R.id.change_pwd_new)
	private EditText mNewPwdEidt;

	@InjectView(R.id.change_pwd_confirm)
	private EditText mComfirmPwdEidt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);

		initTitle();

		initEditElement();

		initShowPasswordCheckBox();
	}

	private void initEditElement() {
		// The old-password field gets focus first, and the keyboard follows shortly after through
		// setDefaultFocus's timer.
		setDefaultFocus();

		// 旧密码输入框焦点处理
		mOldPwdEidt
				.setOnFocusChangeListener(getFocusChangeListener(R.id.change_pwd_old));

		// 新密码输入框焦点处理
		mNewPwdEidt
				.setOnFocusChangeListener(getFocusChangeListener(R.id.change_pwd_new));

		// 确认密码输入框焦点处理
		mComfirmPwdEidt
				.setOnFocusChangeListener(getFocusChangeListener(R.id.change_pwd_confirm));

	}

	@Override
	protected void initTitleLeftButton() {
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareChangePassWord();
			}
		};

		// The right title button, labelled with the platform OK string, runs
		// prepareChangePassWord.
		setTitleButton(false, true, android.R.string.ok, listener);
	}

	private void prepareChangePassWord() {

		// Only new and confirmation are compared here. The old password is not checked locally,
		// and two empty new fields pass the check.
		String oldPwd = mOldPwdEidt.getText().toString();
		String newPwd = mNewPwdEidt.getText().toString();
		String comfirmPwd = mComfirmPwdEidt.getText().toString();

		// 判断两次输入的新密码是否一致
		if (!newPwd.equals(comfirmPwd)) {
			ToastUtil.showToast(getApplicationContext(), Toast.LENGTH_LONG,
					R.string.change_password_is_not_equals);
		} else {
			// 网络请求修改密码
			// 显示进度条
			showProgressBar(R.string.changing_password);

			// No result is returned here; the outcome arrives later as an EventResult carrying the
			// same message code, handled in handleBroadcaster.
			ChangePwdApi.getInstance(this).changePwd(oldPwd, newPwd,
					HttpConstant.HTTP_BROADCAST_MESSAGE_CHANGE_PWD);
		}

	}

	/**
	 * 显示密码
	 */
	private void initShowPasswordCheckBox() {
		CheckBox checkBox;

		checkBox = (CheckBox) findViewById(R.id.change_password_activity_edit_checkBox_show_password);

		if (checkBox != null) {
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checked sets plain TYPE_CLASS_TEXT so the characters show. Unchecked adds
					// TYPE_TEXT_VARIATION_PASSWORD to mask them. Each switch resets the typeface
					// to sans serif, since password input types would otherwise show in monospace.
					// It also moves the cursor after the last character.
					if (isChecked) {
						if (mOldPwdEidt != null) {
							mOldPwdEidt
									.setInputType(InputType.TYPE_CLASS_TEXT);
							mOldPwdEidt.setTypeface(Typeface.SANS_SERIF);
							if (mOldPwdEidt != null) {
								mOldPwdEidt.setSelection(mOldPwdEidt.length());
							}
						}

						if (mNewPwdEidt != null) {
							mNewPwdEidt
									.setInputType(InputType.TYPE_CLASS_TEXT);
							mNewPwdEidt.setTypeface(Typeface.SANS_SERIF);
							if (mNewPwdEidt != null) {
								mNewPwdEidt.setSelection(mNewPwdEidt.length());
							}
						}

						if (mComfirmPwdEidt != null) {
							mComfirmPwdEidt.setInputType(InputType.TYPE_CLASS_TEXT);
							mComfirmPwdEidt.setTypeface(Typeface.SANS_SERIF);
							if (mComfirmPwdEidt != null) {
								mComfirmPwdEidt.setSelection(mComfirmPwdEidt.length());
							}
						}
					} else {
						if (mOldPwdEidt != null) {
							mOldPwdEidt
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mOldPwdEidt.setTypeface(Typeface.SANS_SERIF);
							if (mOldPwdEidt != null) {
								mOldPwdEidt.setSelection(mOldPwdEidt.length());
							}
						}

						if (mNewPwdEidt != null) {
							mNewPwdEidt
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mNewPwdEidt.setTypeface(Typeface.SANS_SERIF);
							if (mNewPwdEidt != null) {
								mNewPwdEidt.setSelection(mNewPwdEidt.length());
							}
						}

						if (mComfirmPwdEidt != null) {
							mComfirmPwdEidt.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mComfirmPwdEidt.setTypeface(Typeface.SANS_SERIF);
							if (mComfirmPwdEidt != null) {
								mComfirmPwdEidt.setSelection(mComfirmPwdEidt.length());
							}
						}
					}
				}
			});
		}
	}

	private void setDefaultFocus() {
		if (mOldPwdEidt != null) {
			mOldPwdEidt.requestFocus();

			// 稍后弹出软键盘
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					UiWidgetUtil.showSoftInput(ChangePasswordActivity.this,
							mOldPwdEidt);
				}
			}, 100);
		}
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_change_password_title;
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.change_password;
	}

	@Override
	protected void afterEditBackTips() {

	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		if (eventResult != null) {
			// Other broadcasts are ignored. On success, logoff is called on mUserPreferences if
			// present and the success dialog is shown. On failure a long toast appears and the
			// screen stays open.
			if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_CHANGE_PWD) {

				boolean result = eventResult.getResult();

				if (result) {
					if (mUserPreferences != null) {
						mUserPreferences.logoff();
					}
					
					showSucessDialog();
				} else {
					ToastUtil.showToast(mContext,
							Toast.LENGTH_LONG,
							R.string.change_password_failed);
				}
			}
		}
	}

	/**
	 * OK and cancel both dismiss the dialog, set RESULT_OK and finish. Separately, a Timer sets
	 * RESULT_OK and finishes the activity after 2 × 1000 = 2000 ms, even if the user never
	 * responds.
	 */
	private void showSucessDialog() {
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		if (null != params) {

			params.mTitleResId = R.string.tips_attention;
			params.mMessageResId = R.string.change_password_sucess;

			params.mPositiveButtonResId = android.R.string.ok;

			params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.dismiss();
					}

					setResult(RESULT_OK);
					finish();
				}
			};

			params.mOnCancelListener = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (dialog != null) {
						dialog.dismiss();
					}
					setResult(RESULT_OK);
					finish();
				}
			};

			AlertDialogUtil.textAlert(this, params);

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					setResult(RESULT_OK);
					finish();
				}
			}, 2 * 1000);
		}
	}
}
