/*
 * Static helpers for a random four-digit number, the current time as formatted text, and dp/px
 * conversion using a Context's display metrics.
 */
package com.ralbera.middleware.util;

import android.content.Context;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	public static final int KHH_DOWNLOAD_FILE_BUF_MAX_LEN = 2 * 1024;

	public static int getRandom() {
		// Math.random() is in [0,1), so the result always lies between 1000 and 9999.
		return (int) (Math.random() * 9000 + 1000);
	}

	
	public static String getSysDate(String formate)
	{
	    SimpleDateFormat sDateFormat = new SimpleDateFormat(formate);   
	    return sDateFormat.format(new Date());  
	}
	 
    /** 
     * 根据手机的分辨率从dp 的单位 转成为px 
     */  
    public static int dip2px(Context mContext,float dipValue){  
        // A null context yields -1; otherwise, at density 2.0, 10dp becomes 20px.
        if(mContext==null){
            return -1;
        }else{
            float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, mContext.getResources().getDisplayMetrics()); 
            return Math.round(pxValue); 
        }
    }  
  
    /** 
     * px 转dp
     * 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncating rounds non-negative input to the nearest integer: 301px at
        // density 2.0 gives 150.5 + 0.5, so 151.
        return (int) (pxValue / scale + 0.5f);  
    }  
}
