/*
 * Base for UI pieces that inflate a layout chosen by the subclass and keep the Context, the
 * inflater and the inflated view. createView inflates only when a Context was supplied and the
 * resource id is positive. It then tags the view with the module, so the module can be got back
 * from the view.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

abstract public class BaseModule {    
    protected LayoutInflater mInflater = null;
    protected Context mContext = null;
    protected View mView = null;

    /**
     * 构造函数
     * 
     * @param context Context 表示需要显示该module的activity
     */
    public BaseModule(Context context) {
        if (null != context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(this.mContext);
        }
    }

    /**
     * 抽象函数 获取布局resId
     * 
     * @return int 表示布局的resId
     */
    protected abstract int getViewResId();
    /**
     * initialize the module's view.
     * 
     */
    protected void createView() {
        if (null != this.mInflater) {
            int viewResId = this.getViewResId();
            // A zero id, such as the one ButtonListModule returns, leaves mView null.
            if (0 < viewResId) {
                this.mView = this.mInflater.inflate(viewResId, null);
                this.mView.setTag(this);
            }
        }

    }
}
