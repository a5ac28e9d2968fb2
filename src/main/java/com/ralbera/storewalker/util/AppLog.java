package com.ralbera.storewalker.util;

import android.util.Log;

/**
 * 文件名称 ： AppLog.java
 * <p/>
 * 文件描述 ： log工具类
 */
public class AppLog {
    /**
     * All four methods below check this flag, so setting it false silences every log call in the
     * app that goes through this class.
     */
    private static boolean enableDebug = true;//默认开启log

    /**
     * 调试日志
     *
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        if (enableDebug) {
            Log.d(tag, msg);
        }
    }

    /**
     * 详细信息
     *
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {
        if (enableDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * 错误日志
     *
     * @param tag
     * @param msg
     */
    public static void error(String tag, String msg) {
        if (enableDebug) {
            Log.e(tag, msg);
        }
    }

    /**
     * 警告日志
     *
     * @param tag
     * @param msg
     */
    public static void warm(String tag, String msg) {
        // This logs at warning level even though the name reads "warm".
        if (enableDebug) {
            Log.w(tag, msg);
        }
    }

}
