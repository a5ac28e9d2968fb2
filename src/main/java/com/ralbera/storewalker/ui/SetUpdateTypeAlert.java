/*
 * Shows a single-choice dialog of three update modes and saves the picked mode to UserPreferences.
 * The constructor loads the labels update_auto_wifi, update_auto and update_manually in that
 * order. show() checks the row that matches the stored version update type. MyItemOnClickListener
 * maps the tapped row back to the matching preference constant, then closes the dialog. Row
 * position is the only link between labels and constants, so the label order, the index chain in
 * show() and the chain in the listener must change together.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本更新的设置类型
 * 
 * 
 */
public class SetUpdateTypeAlert
{
    /** 设置版本更新的类型 */
    private String[] mSettings = null;
    
    /** Context */
    private Context mContext = null;
    
    /**
     * Null when no Context was given; show() then does nothing.
     */
    private UserPreferences mUserPreferences = null;
    
    public SetUpdateTypeAlert(Context context)
    {
        if (null != context)
        {
            this.mContext = context;
            this.mUserPreferences = UserPreferences.getInstance(this.mContext.getApplicationContext());
            String updatAutoWifi = context.getString(R.string.update_auto_wifi);
            if (null != updatAutoWifi)
            {
                String updateAuto = context.getString(R.string.update_auto);
                if (null != updateAuto)
                {
                    String updateManually = context.getString(R.string.update_manually);
                    if (null != updateManually)
                    {
                        List<String> settingList = new ArrayList<String>();
                        if (null != settingList)
                        {
                            settingList.add(updatAutoWifi);
                            settingList.add(updateAuto);
                            settingList.add(updateManually);
                            
                            // Rows 0, 1 and 2 hold update_auto_wifi, update_auto and
                            // update_manually; show() and the listener both use these positions.
                            this.mSettings = settingList.toArray(new String[settingList.size()]);
                            if ((null == this.mSettings)
                                || (0 >= this.mSettings.length))
                            {
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 显示
     */
    public void show()
    {
        if (null != this.mUserPreferences)
        {            
            AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
            if (null != params)
            {
                MyItemOnClickListener itemClickListener = new MyItemOnClickListener();
                if (null != itemClickListener)
                {
                    params.mItemClickListener = itemClickListener;
                    params.mItems = this.mSettings;
                    params.mTitleResId = R.string.check_update;
                    
                    // Any stored type other than the two auto constants, including
                    // JHH_APK_UPDATE_MANUALLY or an unknown value, checks row 2.
                    int updateType = this.mUserPreferences.getVersionUpdateType();
                    if (UserPreferences.JHH_APK_UPDATE_AUTO_JUST_WIFI == updateType)
                    {
                       params.mSingleCheckedItemIndex = 0;
                    }
                    else if (UserPreferences.JHH_APK_UPDATE_AUTO == updateType)
                    {
                        params.mSingleCheckedItemIndex = 1;
                    }
                    else
                    {
                        params.mSingleCheckedItemIndex = 2;
                    }
                    
                    // The title, items, checked row and listener are all set before the dialog is
                    // built.
                    AlertDialogUtil.singleChoseAlert(this.mContext, params);
                }
            }
        }
    }
    
    /**
     * 设置版本更新时间的方式改变事件监听器
     * 
     *
     */
    private class MyItemOnClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if ((null != SetUpdateTypeAlert.this.mSettings)
                && (null != SetUpdateTypeAlert.this.mUserPreferences))
            {
                // A negative index is treated as row 0.
                if (0 > which)
                {
                    which = 0;
                }
                
                if (which > SetUpdateTypeAlert.this.mSettings.length)
                {
                    which = (SetUpdateTypeAlert.this.mSettings.length - 1);                            
                }
                
                // Rows 0 and 1 select the two auto modes, and every other index stores
                // JHH_APK_UPDATE_MANUALLY; for example, which 2 saves manual mode.
                if (0 == which)
                {
                    SetUpdateTypeAlert.this.mUserPreferences.setVersionUpdateType(UserPreferences.JHH_APK_UPDATE_AUTO_JUST_WIFI);
                }
                else if (1 == which)
                {
                    SetUpdateTypeAlert.this.mUserPreferences.setVersionUpdateType(UserPreferences.JHH_APK_UPDATE_AUTO);
                }
                else
                {
                    SetUpdateTypeAlert.this.mUserPreferences.setVersionUpdateType(UserPreferences.JHH_APK_UPDATE_MANUALLY);
                }
                
                // The dialog closes only after the preference is saved. It stays open when
                // mSettings or mUserPreferences is null.
                if (null != dialog)
                {
                    dialog.dismiss();
                }
            }
        }
    }
}
