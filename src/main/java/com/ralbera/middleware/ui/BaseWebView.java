package com.ralbera.middleware.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

/********************************************************************************************
 * Description:                                                                             *           
 *        base webview for load normal web site and accepted by card more infor website,    *
 *                                                                                          *    
 *******************************************************************************************/

public class BaseWebView extends WebView {

    //define the web view type, normal or card more
    public static final int KHH_BASEWEBVIEW_NORMAL = 0;
    /**
     * Mode in which the view swallows all key events.
     */
    public static final int KHH_BASEWEBVIEW_CARDMOREFRAME = 1;
    
    //define a variable for save web type
    private int mIsCardMoreFrame = KHH_BASEWEBVIEW_NORMAL;
    
    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context) {
        super(context);
    }

    public void setCardMoreFrame(final int value){
        mIsCardMoreFrame = value;
    }

    public int getCardMoreFrame(){
        return mIsCardMoreFrame;
    }
    
    /**
     * In card-more mode key events are reported as handled and never reach WebView, so keys such
     * as back are not applied.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        //if need overload this interface then not to do anything
        if(KHH_BASEWEBVIEW_CARDMOREFRAME == mIsCardMoreFrame)
            return true;
        else
            return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //if need overload this interface then not to do anything
        if(KHH_BASEWEBVIEW_CARDMOREFRAME == mIsCardMoreFrame)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
}
