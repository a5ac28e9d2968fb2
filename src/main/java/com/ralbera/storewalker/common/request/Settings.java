/*
 * Keeps process-wide static settings (a debug flag, a debug-server flag and the server host) and
 * builds request URLs from that host. Both URL builders read the host through getHost, so setHost
 * must run first. With no host set, the one-argument builder throws a NullPointerException on
 * concat, and the three-argument builder throws one in the StringBuffer constructor.
 */
package com.ralbera.storewalker.common.request;

import android.text.TextUtils;

/**
 * <Pre>
 *     Settings
 * </Pre>
 */
public class Settings {

    /**
     * Defaults to true until setDebug changes it, and the value is shared by the whole process.
     */
    private static boolean isDebug = true;

    /**
     * 是否调试模式
     * @return
     */
    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean aDebug) {
        isDebug = aDebug;
    }

    private static String host;

    public static String getHost() {
        return host;
    }

    public static void setHost(final String host) {
        Settings.host = host;
    }
    public static String generateRequestUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.trim().endsWith("/")) {
            return getHost().concat(url.trim());
        } else {
            return getHost().concat(url.trim().concat("/"));
        }
    }

    /**
     * 组成完整的请求地址
     * @param session 登录状态返回的session值
     * @param companyId 公司ID
     * @param url 请求地址
     */
    public static String generateRequestUrl(String session, long companyId, String url){
        StringBuffer urlBuffer = new StringBuffer(Settings.getHost());
        if (urlBuffer.toString().endsWith("/")){
            urlBuffer.append(session)
                    .append("/")
                    .append(companyId)
                    .append(url);
        }else{
            urlBuffer.append("/")
                    .append(session)
                    .append("/")
                    .append(companyId)
                    .append(url);
        }
        return urlBuffer.toString();
    }

    private static boolean useDebugServer = false;
    public static boolean isUseDebugServer() {
        return useDebugServer;
    }

    public static void setUseDebugServer(boolean useDebugServer) {
        Settings.useDebugServer = useDebugServer;
    }
}
