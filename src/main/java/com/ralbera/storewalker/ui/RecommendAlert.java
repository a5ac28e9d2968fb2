/*
 * Builds a list dialog of recommendation options and runs the action for the row the user taps.
 * The constructor turns the string resource ids in KHH_XCARD_RECOMMEND_TYPE into display labels
 * once. show() passes those labels to AlertDialogUtil.singleChoseAlert. The item listener maps the
 * tapped index back to the same id array to pick one of three actions: opening WebViewActivity,
 * starting an SMS intent, or copying text to the clipboard. The SMS and clipboard actions share
 * one message body read from resources. A null Context leaves the labels unset, so show() then
 * does nothing.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.ralbera.middleware.util.SystemIntentsUtil;
import com.ralbera.middleware.util.SystemUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.WebViewActivity;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ToastUtil;

/**
 * 推荐给朋友
 * 
 *
 */
public class RecommendAlert {
    /** 推荐给朋友类型 */
    private final int[] KHH_XCARD_RECOMMEND_TYPE = new int[]
    {
        R.string.recommend_weibo,
        R.string.recommend_sms,
        R.string.recommend_copy
    };
    
    /**
     * Stays null when the constructor receives null; every public path checks it before use.
     */
    private Context mContext = null;
    
    /**
     * Labels are in the same order as KHH_XCARD_RECOMMEND_TYPE, so a dialog row index is also an
     * index into that array.
     */
    private String[] mItems = null;
    
    public RecommendAlert(Context context)
    {
        if (null != context)
        {
            this.mContext = context;
            // Labels are resolved only here, once per instance.
            initItems();
        }
    }
    
    
    private void initItems()
    {
        if ((null != this.mContext) 
        		&& (null != this.KHH_XCARD_RECOMMEND_TYPE)
        		&& (0 < this.KHH_XCARD_RECOMMEND_TYPE.length))
        {
            this.mItems = new String[this.KHH_XCARD_RECOMMEND_TYPE.length];
            if (null != this.mItems)
            {
                for (int i = 0; i < this.KHH_XCARD_RECOMMEND_TYPE.length; i++)
                {
                    // Position i holds the text of resource i; itemClick relies on this order to
                    // map a tapped row back to its action.
                    this.mItems[i] = this.mContext.getString(KHH_XCARD_RECOMMEND_TYPE[i]);
                }
            }
        }
    }
    
    
    /**
     * 显示
     */
    public void show()
    {
        if ((null != this.mContext) 
        		&& (null != this.mItems) 
        		&& (0 < this.mItems.length))
        {            
            AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
            if (null != params)
            {
                params.mTitleResId = R.string.friends_recommended;
                
                // Dismisses first, then dispatches by row position; for example, which 1 finds
                // recommend_sms and calls sendRecommendSMS.
                params.mItemClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (null != dialog)
                        {
                            dialog.dismiss();
                        }
                        
                        RecommendAlert.this.itemClick(which);
                    }
                };
                
                params.mItems = this.mItems;
                // An index of -1 marks no row as checked, because these rows are actions rather
                // than a saved choice.
                params.mSingleCheckedItemIndex = -1;
                
                params.mOnCancelListener = new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        if (null != dialog)
                        {
                            dialog.dismiss();
                        }
                    }
                };
                
                params.mNegativeButtonResId = android.R.string.cancel;
                
                params.mNegativeButtonClickListener = new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (null != dialog)
                        {
                            dialog.dismiss();
                        }
					}
				};
                
                AlertDialogUtil.singleChoseAlert(this.mContext, params);
            }
        }
    }

    
    /**
     * 推荐类型的Item点击事件的处理
     * 
     * @param which int 索引
     */
    protected void itemClick(int which)
    {
        // Indexes outside the type array, such as -1 or 3, fall through and do nothing.
        if ((null != this.mContext)
        		&& (null != this.KHH_XCARD_RECOMMEND_TYPE)
        		&& (0 < this.KHH_XCARD_RECOMMEND_TYPE.length)
        		&& ((0 <= which) && (which < this.KHH_XCARD_RECOMMEND_TYPE.length)))
        {
            int resId = KHH_XCARD_RECOMMEND_TYPE[which];
            
            // The switch is on the resource id rather than the position, so reordering the array
            // moves the rows without breaking their actions.
            switch (resId)
            {
                case R.string.recommend_weibo:
                	recommendByWeb();
                    break;
                
                case R.string.recommend_sms:
                    sendRecommendSMS();
                    break;
                
                case R.string.recommend_copy:
                    copyUri();
                    break;
                
                default:
                    break;
            }
            
        }
    }
    

    /**网页推荐*/
    private void recommendByWeb() {
    	Intent intent_recommend = new Intent(mContext,
				WebViewActivity.class);
		// The page address is the REST base URL followed by the recommended_url string resource,
		// and it is passed under the extra key Url.
		intent_recommend.putExtra("Url", BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_EX + mContext.getString(R.string.recommended_url));
		// NEW_TASK lets startActivity work when mContext is not an Activity, such as an
		// application context.
		intent_recommend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent_recommend);
	}
    
    /**
     * 短信推荐
     */
    private void sendRecommendSMS()
    {
        if (null != this.mContext)
        {
            String body = getRecommendBody();
            
            // No recipient is given, so the user chooses one in the messaging app; a null intent
            // from the helper is skipped.
            Intent intent = SystemIntentsUtil.getSmsIntent(null, body);
            
            if (null != intent)
            {
                this.mContext.startActivity(intent);
            }
        }
    }
    
    /**
     * 获取推荐消息内容
     */
    private String getRecommendBody()
    {
        // Returns null only when there is no Context.
        return ((null == this.mContext) ? null : this.mContext.getString(R.string.recommend_body));
    }
    
    /**
     * 推荐URI复制
     */
    private void copyUri()
    {
        // If the helper returns no manager, nothing is copied and no toast is shown.
        ClipboardManager manager = SystemUtil.getSystemClipboardManager(this.mContext);
        if (null != manager)
        {
            String copyString = getRecommendBody();
            // A missing or empty body shows the failure toast instead of putting an empty string
            // on the clipboard.
            if ((null != copyString) 
            		&& (0 < copyString.length()))
            {
                manager.setText(copyString);
                ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.recommend_copy_sucess);
            }
            else
            {
                ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, R.string.recommend_copy_failed);
            }
        }
    }
}
