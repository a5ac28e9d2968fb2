/*
 * Stateless helpers: a random four-digit number, the current time in a pattern the caller chooses,
 * and conversions between dp and pixels based on the screen density.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件名称 ： CommonUtil.java
 * <p>
 * 文件描述 ： 通用帮助类
 * <p>
 */

public class CommonUtil {

    /**
     * 下载文件时读取文件的缓存BUF的最大长度
     */
    public static final int KHH_DOWNLOAD_FILE_BUF_MAX_LEN = 2 * 1024;

    /**
     * 产生随机数方法。
     *
     * @return
     */
    public static int getRandom() {
        // Math.random() is in [0, 1), so times 9000 plus 1000 lies in [1000, 10000), and the cast
        // cuts it to 1000..9999; 0.5 gives 5500.
        int random = (int) (Math.random() * 9000 + 1000);
        return random;
    }

    /**
     * 获取当前系统时间。
     *
     * @return
     */
    public static String getSysDate(String formate) {
        // formate is a SimpleDateFormat pattern such as "yyyy-MM-dd", applied with the default
        // locale and time zone. An invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(formate);
        String date = sDateFormat.format(new Date());

        return date;
    }

    /**
     * dp转换为px
     *
     * @param mContext
     * @param dipValue
     * @return
     */
    public static int dip2px(Context mContext, float dipValue) {
        // A null context returns -1, which is not a usable size.
        if (null == mContext) {
            return -1;
        }

        // applyDimension multiplies by the display density, so 10 dp at density 1.5 is 15.0, and
        // Math.round gives 15.
        float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, mContext.getResources().getDisplayMetrics());

        return Math.round(fPx);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 31 px at density 2.0 gives
        // 15.5 + 0.5 = 16.0, cast to 16.
        return (int) (pxValue / scale + 0.5f);
    }

}
