/*
 * Builds a new, empty map from part names to OkHttp request bodies on each call.
 */
package com.dornerel.yunzhongjiu.network;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import okhttp3.RequestBody;

public class RequestParam {

    public static Map<String, RequestBody> createGetMap(boolean needToken) {
        return new ArrayMap<>();
    }

}
