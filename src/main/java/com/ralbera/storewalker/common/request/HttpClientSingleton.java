/*
 * Lazily builds one AsyncHttpClient on the first getInstance call. The method is synchronized, so
 * two threads racing on that first call still get the same instance, and settings made on the
 * client apply to every later request.
 */
package com.ralbera.storewalker.common.request;

import com.loopj.android.http.AsyncHttpClient;

/**
 * <Pre>
 *     The one AsyncHttpClient that all screens and fragments share.
 * </Pre>
 */
public class HttpClientSingleton {

    private static HttpClientSingleton mInstance;

    private AsyncHttpClient mHttpClient;

    private HttpClientSingleton() {
        mHttpClient = new AsyncHttpClient();
    }

    public static synchronized HttpClientSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new HttpClientSingleton();
        }
        return mInstance;
    }

    public AsyncHttpClient getHttpClient() {
        return mHttpClient;
    }
}
