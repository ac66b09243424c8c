package com.zhy.http.okhttp;

// Stands in for com.zhy:okhttputils' OkHttpUtils: the request builders hand the HTTP work to okhttp3
// and the answers come back to the app's callbacks on the main thread.

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * Sets the client every later request uses; a second call replaces the first one's client.
     */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            mInstance = new OkHttpUtils(okHttpClient);
        } else if (okHttpClient != null) {
            // A later non-null client replaces the current one here, unlike okhttputils, where
            // initClient keeps the first instance's client.
            mInstance.mOkHttpClient = okHttpClient;
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
