/*
 * Runs the settings tab. initElment wires each row to a screen, dialog or action, and the title
 * bar's right button asks for confirmation before closing the app. Each onResume registers the APK
 * broadcast receiver and rereads the unread-message count and the upload mode; onPause unregisters
 * the receiver, so update results reach this screen only while it is in front. Logging out is a
 * chain: a confirmation dialog, then an unbind-push request whose result arrives in onEvent, which
 * clears the login and opens LoginActivity. Message-sync broadcasts arrive in handleBroadcaster
 * and refresh the count.
 */
package com.ralbera.storewalker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.apk.ApkBroadcastReceiver;
import com.ralbera.storewalker.apk.CheckApkVersion;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.delaysave.AllSaveGetApi;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.UnbindPushApi;
import com.ralbera.storewalker.ui.RecommendAlert;
import com.ralbera.storewalker.ui.SetUpdateTypeAlert;
import com.ralbera.storewalker.ui.SetUploadModeDialog;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ExternalStorageUtil;
import com.ralbera.storewalker.util.ToastUtil;

import roboguice.inject.InjectView;

/**
 * 更多（MainActivity的第四个Tab）<br>
 * 消息、修改密码、注销、上传模式、清除缓存、检查更新、更新设置、使用指南、联系我们、推荐给好友、关于我们；
 * 标题栏右按钮退出应用。
 */
public class SettingActivity extends BaseExActivity {

	/** 注销时解除推送绑定的回调 */
	private final int KHH_CALLBACK_UNBIND_PUSH = 48;

	/**
	 * Request code for ChangePasswordActivity. onActivityResult matches on it to send the user
	 * back to login.
	 */
	private final int KHH_REQUESTCODE_CHANGE_PASSWORD = 100;

	/**
	 * Source of the unread-message count, read per user in showNewMessageCount.
	 */
	@Inject
	IMessageDBApi mMessageDBApi;

	@InjectView(R.id.more_activity_part0_relativeLayout_message)
	RelativeLayout mMessageView;

	@InjectView(R.id.more_page_message)
	TextView mNewMessageCountView;

	@InjectView(R.id.more_activity_part1_relativeLayout_change_password)
	RelativeLayout mChangePasswordView;

	@InjectView(R.id.more_activity_part1_relativeLayout_log_out)
	RelativeLayout mLogOutView;

	@InjectView(R.id.more_activity_part2_relativeLayout_upload_mode)
	RelativeLayout mUploadModeView;

	@InjectView(R.id.more_activity_part2_relativeLayout_upload_mode_text_view)
	TextView mUploadModeTextView;

	@InjectView(R.id.more_activity_part2_relativeLayout_clear_cache)
	RelativeLayout mClearCacheView;

	@InjectView(R.id.more_activity_part2_relativeLayout_check_update)
	RelativeLayout mCheckUpdateView;

	@InjectView(R.id.more_activity_part2_relativeLayout_check_update_setting)
	RelativeLayout mUpdateSettingView;

	@InjectView(R.id.more_activity_part3_relativeLayout_user_guide)
	RelativeLayout mUserGuideView;

	@InjectView(R.id.more_activity_part3_relativeLayout_contact_us)
	RelativeLayout mContactUsView;

	@InjectView(R.id.more_activity_part3_relativeLayout_friends_recommended)
	RelativeLayout mRecommendView;

	@InjectView(R.id.more_activity_part3_relativeLayout_about_us)
	RelativeLayout mAboutUsView;

	/**
	 * Non-null only between onResume and onPause. onPause uses null to know there is nothing to
	 * unregister.
	 */
	private ApkBroadcastReceiver mApkReceiver = null;

	/**
	 * Created on first use and reused for every later check. onDestroy dismisses it if it is still
	 * showing.
	 */
	private ProgressDialog mCheckDialog = null;

	/**
	 * Shared by the cancel buttons of all three confirmation dialogs; it only closes the dialog.
	 */
	private final DialogInterface.OnClickListener mDismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any read of it inside the base class's onCreate already
		// sees true.
		mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_page);
		// Both calls use views of this layout, so they must come after setContentView.
		initTitle();
		initElment();
	}

	private void initElment() {
		mMessageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, MessageListActivity.class));
			}
		});

		mChangePasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses startActivityForResult rather than startActivity, so a successful change
				// comes back through onActivityResult.
				startActivityForResult(new Intent(SettingActivity.this, ChangePasswordActivity.class),
						KHH_REQUESTCODE_CHANGE_PASSWORD);
			}
		});

		mLogOutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareLogOut();
			}
		});

		mUploadModeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUploadModeDialog();
			}
		});

		mClearCacheView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareClearCache();
			}
		});

		mCheckUpdateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNewVersion();
			}
		});

		mUpdateSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SetUpdateTypeAlert(SettingActivity.this).show();
			}
		});

		mUserGuideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
				// The guide's URL is the base REST address plus the path taken from the string
				// resource.
				intent.putExtra(STR_BUNDLE_URL, BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_EX
						+ getString(R.string.user_guide_url_cn));
				intent.putExtra(WebViewActivity.KHH_WEBVIEW_TITLE_ID, R.string.user_guide);
				startActivity(intent);
			}
		});

		mContactUsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			}
		});

		mRecommendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RecommendAlert(SettingActivity.this).show();
			}
		});

		mAboutUsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册广播接收器，接收“已是最新版本”的消息
		mApkReceiver = ApkBroadcastReceiver.register(this);
		// Refreshed on every resume, so counts that changed while another screen was in front show
		// on return.
		showNewMessageCount();
		showUploadMode();
	}

	@Override
	protected void onPause() {
		// Unregisters only when onResume registered the receiver, then clears the field so a
		// second onPause does nothing.
		if (mApkReceiver != null) {
			ApkBroadcastReceiver.unRegister(this, mApkReceiver);
			mApkReceiver = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps a progress dialog that is still showing from
		// outliving its window.
		hideCheckDialog();
		super.onDestroy();
	}

	/**
	 * 未读消息个数，同时更新MainActivity的Tab上的个数
	 */
	private void showNewMessageCount() {
		// Counts only for the last logged-in user. A count of 0 or less hides the badge instead of
		// showing "0".
		long count = mMessageDBApi.getNewMessageCount(mUserPreferences.GetLastLoginUserId());
		if (count > 0) {
			mNewMessageCountView.setText(String.valueOf(count));
			mNewMessageCountView.setVisibility(View.VISIBLE);
		} else {
			mNewMessageCountView.setVisibility(View.GONE);
		}
		// Runs only when this screen is hosted as a tab of MainActivity. Run on its own, the
		// parent is null and the tab update is skipped.
		if ((getParent() != null) && (MainActivity.class.isInstance(getParent()))) {
			((MainActivity) getParent()).showLocalNewMessageCount();
		}
	}

	private void showUploadMode() {
		// The label follows the saved preference, not the dialog's choice, so it stays right
		// across resumes.
		mUploadModeTextView.setText(mUserPreferences.getIsShengliuliangMode() ? R.string.shengliuliang_mode
				: R.string.normal_mode);
	}

	private void showUploadModeDialog() {
		new SetUploadModeDialog(this, R.style.DelayTipDialog, new SetUploadModeDialog.NormalListener() {
			@Override
			public void normal(Dialog dialog) {
				setUploadMode(false, dialog);
			}
		}, new SetUploadModeDialog.ShengliuliangListener() {
			@Override
			public void sheng(Dialog dialog) {
				setUploadMode(true, dialog);
			}
		}).show();
	}

	/**
	 * Saves first, then redraws the label from the saved value, then closes the dialog. The dialog
	 * passes itself in so this method can dismiss it.
	 */
	private void setUploadMode(boolean isShengliuliang, Dialog dialog) {
		mUserPreferences.setIsShengliuliangMode(isShengliuliang);
		showUploadMode();
		dialog.dismiss();
	}

	private void prepareClearCache() {
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.clear_cache;
		params.mMessageResId = R.string.clear_cache_tip;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ExternalStorageUtil.getInstance().cleanImgDir();
				ToastUtil.showToast(SettingActivity.this, Toast.LENGTH_SHORT, R.string.success);
			}
		};
		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = mDismissListener;
		AlertDialogUtil.textAlert(this, params);
	}

	/**
	 * 检查更新：有新版本时由MainActivity提示下载，已是最新版本时由本界面提示
	 */
	private void checkNewVersion() {
		// Here the dialog is dismissed only by a newest-version broadcast or by onDestroy.
		showCheckDialog(R.string.checking_update);
		// The static flag marks this check as started by the user; handleApkBroadcastMessage
		// clears it when no update exists.
		MainActivity.mClickUpdateAPK = true;
		CheckApkVersion checkApkVersion = CheckApkVersion.getInstance(getApplicationContext());
		// The checker is a shared instance, so the home-check flag is reset to false on every
		// click before checking.
		checkApkVersion.setIsHomeCheck(false);
		checkApkVersion.checkNewVersion();
	}

	public void showCheckDialog(int msgResId) {
		if (mCheckDialog == null) {
			mCheckDialog = new ProgressDialog(this);
		}
		// The message is set on every call, so one dialog instance can show different texts.
		mCheckDialog.setMessage(getString(msgResId));
		mCheckDialog.show();
	}

	public void hideCheckDialog() {
		// Does nothing when the dialog was never created or is already closed.
		if (mCheckDialog != null && mCheckDialog.isShowing()) {
			mCheckDialog.dismiss();
		}
	}

	public void handleApkBroadcastMessage(Intent intent) {
		// Only the newest-version message is handled; any other message type leaves the dialog up.
		if (ApkBroadcastReceiver.getMessage(intent) == ApkBroadcastReceiver.JHH_APK_MESSAGE_TYPE_THE_NEWEST_VERSION) {
			hideCheckDialog();
			// Resets the flag that checkNewVersion set.
			MainActivity.mClickUpdateAPK = false;
			ToastUtil.showToast(this, Toast.LENGTH_LONG, R.string.no_new_client_version);
		}
	}

	private void prepareLogOut() {
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.log_out;
		// 还有离线记录未上传时提醒
		if (new AllSaveGetApi(this, mUserPreferences.GetLastLoginUserId()).getLastSaveList().size() > 0) {
			// Only the message text differs between the two cases; the confirm path is the same
			// either way.
			params.mMessageResId = R.string.log_out_message2;
		} else {
			params.mMessageResId = R.string.log_out_message1;
		}
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 先通知服务器解除推送绑定（需要当前的session），收到结果后再注销
				showProgressBar(R.string.logout);
				// KHH_CALLBACK_UNBIND_PUSH (48) tags the result event so onEvent can tell it from
				// other events. The progress bar shown just above stays up until then.
				new UnbindPushApi(SettingActivity.this).unBindPush(KHH_CALLBACK_UNBIND_PUSH);
			}
		};
		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = mDismissListener;
		AlertDialogUtil.textAlert(this, params);
	}

	/**
	 * 解除推送绑定的结果，成功与否都注销
	 */
	@Override
	public void onEvent(final EventResult eventResult) {
		// Matches on the callback id given to unBindPush; the content of the result is not read.
		if (eventResult != null && eventResult.getEventMsg() == KHH_CALLBACK_UNBIND_PUSH) {
			hideProgressBar();
			// logoff and jumpToLogin run as a later message on mHandler's looper rather than
			// inside this call.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mUserPreferences.logoff();
					jumpToLogin();
				}
			});
			// Returning here skips super.onEvent, so the base class never handles the unbind
			// result.
			return;
		}
		super.onEvent(eventResult);
	}

	private void jumpToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		// finish removes this screen, so pressing back on the login screen does not return to a
		// logged-out settings page.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改密码成功后已退出登录，用新密码重新登录
		if (requestCode == KHH_REQUESTCODE_CHANGE_PASSWORD && resultCode == Activity.RESULT_OK) {
			// A cancelled or failed change returns another result code and keeps the user on this
			// screen.
			jumpToLogin();
		}
	}

	private void prepareExit() {
		AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		params.mTitleResId = R.string.exit;
		params.mMessageResId = R.string.exit_app;
		params.mPositiveButtonResId = android.R.string.ok;
		params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tab中的Activity结束时MainActivity随之结束
				finish();
			}
		};
		params.mNegativeButtonResId = android.R.string.cancel;
		params.mNegativeButtonClickListener = mDismissListener;
		AlertDialogUtil.textAlert(this, params);
	}

	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		// 消息同步完成
		if (eventResult != null && eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST) {
			showNewMessageCount();
		}
	}

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_more_title;
	}

	@Override
	protected int getTitleNameResId() {
		return R.string.more;
	}

	@Override
	protected void initTitleLeftButton() {
		setTitleButton(true, false, -1, null);
	}

	@Override
	protected void initTitleRightButton() {
		// The right title button opens the exit confirmation instead of closing at once.
		setTitleButton(false, true, R.string.exit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareExit();
			}
		});
	}

	@Override
	protected void afterEditBackTips() {
	}
}
