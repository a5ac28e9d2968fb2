/*
 * Registration screen: the user fills in name, account, password and company name, can show or
 * hide the password, must tick the privacy agreement, and then taps register. The click shows a
 * progress bar and runs prepareRegister. If every check passes, RegisterApi sends the four field
 * values, tagged with the register broadcast message. The reply comes back later through
 * handleBroadcaster, which passes its status to registerResult. A negative status opens an error
 * dialog; any other status ends the screen with RESULT_OK and adds the account and password to the
 * starting intent.
 */
package com.ralbera.storewalker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.RegisterApi;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.CardBookNotifyUtil;
import com.ralbera.storewalker.util.ToastUtil;

import roboguice.inject.InjectView;

public class RegisterActivity extends BaseExActivity {
    
	/**
	 * Text fields read by prepareRegister and doRegister; on success the account and password are
	 * read again and handed back to the caller.
	 */
	@InjectView(R.id.edit_regist_account) EditText mItemAccount;
	@InjectView(R.id.edit_regist_pwd) EditText mItemPassword;
	@InjectView(R.id.edit_regist_name) EditText mItemName;
	@InjectView(R.id.edit_regist_company) EditText mItemCompanyName;

    @InjectView(R.id.register_activity_checkbox_showpwd) CheckBox mShowPwdCheckBox;
    @InjectView(R.id.register_activity_checkbox_accept_agreement) CheckBox mPrivacyCheckBox;
    @InjectView(R.id.register_activity_checkbox_privacy_textView) TextView mPrivacyTextView;

    @InjectView(R.id.register_activity_register_button) Button mRegisterButton;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already true while the base class's onCreate
        // runs; this screen relies on handleBroadcaster receiving the register reply.
        mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initElements();
	}

	/**
	 * Ends the screen with a result. A cancel gives RESULT_CANCELED with no data. On success, if
	 * there is a starting intent, that same intent gets the extras "user" and "pwd" and is
	 * returned with RESULT_OK; without an intent, only RESULT_OK is set. finish() runs on every
	 * path.
	 */
	protected void goBack(boolean isCancle, final String userId, final String pwd) {
		if (isCancle) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = getIntent();
			if (intent == null) {
				setResult(RESULT_OK);
			} else {
	            Bundle bundle = new Bundle();
	            
	            if (bundle != null) {
	            	bundle.putString("user", userId);
		            bundle.putString("pwd", pwd);
		            intent.putExtras(bundle);
				    setResult(RESULT_OK, intent);
	            }
			}
		}
		finish();
	}

    /**
     * Wires the title bar, the field focus listeners, the password toggle, the privacy controls
     * and the register button. It runs once from onCreate after setContentView, because the view
     * fields need the layout to be in place.
     */
    private void initElements() {

        initTitle();

    	initEditElement();
        
        initShowPasswordCheckBox();
        
        initPrivacyCheckBox();
        
        initPrivacyPoliceTextView();
        
        initRegisterButton();
    }

    private void initEditElement() {    	
    	// Each field gets a focus listener built for its own view id; getFocusChangeListener is
    	// inherited, not defined in this class.
    	mItemAccount.setOnFocusChangeListener(getFocusChangeListener(R.id.edit_regist_account));
    	mItemPassword.setOnFocusChangeListener(getFocusChangeListener(R.id.edit_regist_pwd));
    	mItemName.setOnFocusChangeListener(getFocusChangeListener(R.id.edit_regist_name));
    	mItemCompanyName.setOnFocusChangeListener(getFocusChangeListener(R.id.edit_regist_company));
    	
    	setDefaultFocus();
    }
    
    /**
     * Focus starts on the name field, which is also the first field that prepareRegister
     * validates.
     */
    private void setDefaultFocus() {
    	if (mItemName != null) {
    		mItemName.requestFocus();
    	}
    }
    
	private void initShowPasswordCheckBox() {
    	if (mShowPwdCheckBox != null) {
    		mShowPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                	if (mItemPassword != null) {
                		// When checked, the password shows as plain text; when unchecked, the
                		// password variation is added so the characters are masked.
                		if (isChecked) {
                			mItemPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                			// The typeface is set again in both branches, so the font stays sans
                			// serif after each input type change.
                			mItemPassword.setTypeface(Typeface.SANS_SERIF);
                		} else {
                			mItemPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                			mItemPassword.setTypeface(Typeface.SANS_SERIF);
                		}
                		
                		if (mItemPassword != null) {
                			// Puts the caret back at the end of the text after the input type
                			// switch.
                			mItemPassword.setSelection(mItemPassword.length());
                		}
                	}
                }
            });
    	}
    }
    
    private void initPrivacyCheckBox()
	{
    	if (mPrivacyCheckBox != null) {
    		mPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                	if (mRegisterButton != null) {
                	}
                }
            });
    	}
	}
    
    @SuppressWarnings("deprecation")
    private void initPrivacyPoliceTextView() {
    	if (mPrivacyTextView != null) {
    		String privacy = getString(R.string.privacy_policy);
    		if (privacy != null) {
	    		Spannable spannable = new SpannableString(privacy);
	    		
	    		if (spannable != null) {
	        		// The whole string becomes one link span, from index 0 to its length;
	        		// EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge outside the span.
	        		spannable.setSpan(new URLSpan("http://www.policy.example"), 0, privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        		mPrivacyTextView.setText(spannable);
	        		mPrivacyTextView.setLinksClickable(true);
	        		// A tap on the text view opens the policy inside the app through
	        		// goPrivacyWebPage.
	        		mPrivacyTextView.setOnClickListener(new View.OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				goPrivacyWebPage();
	        			}
					});
	    		}
    		}
        }
    }
    
    private void goPrivacyWebPage() {
    	Intent intent_feedback = new Intent(this, WebViewActivity.class);
		// The page address is the REST base URL joined with a path read from resources.
		intent_feedback.putExtra("Url",BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_EX + getResources().getString(R.string.khh_url_privacy));

		// The title extra is the app name passed as an int resource id, not as text.
		intent_feedback.putExtra("title", R.string.app_name);
		startActivity(intent_feedback);
    }
    
    private void initRegisterButton() {
    	// Looks the button up again by id and replaces the injected reference before the listener
    	// is attached.
    	mRegisterButton = (Button) findViewById(R.id.register_activity_register_button);
    	
    	if (mRegisterButton != null) {
	    	mRegisterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // The progress bar appears before validation starts; doRegister hides it again
				    // when a check fails.
				    showProgressBar(R.string.register_loding, false);
					doRegister();
				}
			});
    	}
    }
    
    private void doRegister() {
        if (!prepareRegister()) {
            hideProgressBar();
        } else {
            // Sends the raw field text; the broadcast message constant tags the reply so
            // handleBroadcaster can pick it out.
            RegisterApi.getInstance(this).regist(
                    mItemAccount.getText().toString(), mItemPassword.getText().toString(),
                    mItemName.getText().toString(), mItemCompanyName.getText().toString(), HttpConstant.HTTP_BROADCAST_MESSAGE_REGIST);
        }
    }
    
    /**
     * Returns true only when all four fields exist and pass check in this order: name, account,
     * password, company. The network must also be available and the privacy box ticked. The first
     * failure stops the chain, so the user sees one complaint at a time; the network and privacy
     * failures show their own notice here.
     */
    private boolean prepareRegister() {
        if (mItemAccount == null || mItemPassword == null || mItemName == null
                || mItemCompanyName == null) {
            return false;
        }
        if (!check(mItemName, R.id.edit_regist_name)) {
            return false;
        }

        if (!check(mItemAccount, R.id.edit_regist_account)) {
            return false;
        }

        if (!check(mItemPassword, R.id.edit_regist_pwd)) {
            return false;
        }

        if (!check(mItemCompanyName, R.id.edit_regist_company)) {
            return false;
        }

        if (!NetworkUtil.IsNetworkAvailable(this)) {
            CardBookNotifyUtil.networkError(this);
            return false;
        }

        // Checked last, after the network test, so an unticked box is reported only once
        // everything else is valid.
        if (mPrivacyCheckBox.isChecked() == false) {
            ToastUtil.showToast(this, Toast.LENGTH_LONG, R.string.please_agree_privacy);
            return false;
        }

        return true;
    }
    
    private void registerResult(int statusCode) {
    	// A negative status is a failure and goes to the dialog. Zero or any positive value counts
    	// as success; for example, status 0 shows the success toast and returns the typed account
    	// and password to the caller.
    	if (statusCode < 0) {
    		alertRegister(statusCode);
    	} else {
    		// 注册成功
    	    ToastUtil.showToast(this, Toast.LENGTH_LONG, R.string.register_success);
    		goBack(false, mItemAccount.getText().toString(), mItemPassword.getText().toString());
    	}
    }
    
    /**
     * Builds an error dialog whose message depends on the status: four known codes get their own
     * text, and any other negative code falls back to the generic failure message.
     */
    private void alertRegister(final int nState) {
        AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();

        if (params != null) {
            params.mIconResId = R.drawable.notification;
            params.mTitleResId = R.string.regist;

            switch (nState) {
            case RegisterApi.KHH_HTTP_REST_LOGIN_RESULT_FAILED:
                params.mMessageResId = R.string.network_error;
                break;

            case RegisterApi.KHH_HTTP_REST_LOGIN_RESULT_USER_EXIST:
                params.mMessageResId = R.string.register_already_exist;
                break;

            case RegisterApi.KHH_HTTP_REST_LOGIN_RESULT_COMPANY_EXIST:
                params.mMessageResId = R.string.company_name_has_exist;
                break;

            case RegisterApi.KHH_HTTP_REST_LOGIN_RESULT_COMPANY_EXPIRED:
                params.mMessageResId = R.string.company_overdue;
                break;

            default:
                params.mMessageResId = R.string.register_fail;
                break;
            }

            params.mPositiveButtonResId = android.R.string.ok;
            params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Only status -2 makes the OK button leave the screen, as a cancel with no
                    // data; any other status just closes the dialog, so the form can be corrected
                    // and sent again.
                    if (-2 == nState) {
                        closeActivty();
                        goBack(true, null, null);
                    } else {
                        arg0.dismiss();
                    }
                }
            };

            // Cancelling the dialog, for example with the back key, follows the same rule as the
            // OK button.
            params.mOnCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    if (-2 == nState) {
                        closeActivty();
                        goBack(true, null, null);
                    } else {
                        dialog.dismiss();
                    }
                }
            };

            AlertDialogUtil.textAlert(this, params);
        }
    }
    
    @Override
    protected int getTitleViewResId() {
        return R.id.activity_register_title;
    }

    @Override
    protected void afterEditBackTips() {
    };
    
    @Override
    protected void initTitleLeftButton() {
        // The back button in the title bar leaves the screen as a cancel, with no account or
        // password returned.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(final View v) {
                closeActivty();
                goBack(true, null, null);
            }
        };

        setTitleButton(true, true, R.string.back, listener);
    }

    @Override
    protected void initTitleRightButton() {
        setTitleButton(false, false, -1, null);
    }

    @Override
    protected int getTitleNameResId() {
        return R.string.regist;
    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {
        // Only the register reply is handled; its result state is the status code that
        // registerResult splits into success and failure.
        if (eventResult != null && eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_MESSAGE_REGIST) {
            int status = eventResult.getResultState();
            registerResult(status);
        }
    };
}
