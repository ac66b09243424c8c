package com.zhy.http.okhttp.builder;

// Stands in for com.zhy:okhttputils' OkHttpRequestBuilder: the url and parameters shared by the GET
// and POST builders.

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Lacks okhttputils' headers, tag and id setters, so every call's id is 0.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        params.put(key, val);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(buildRequest());
    }

    protected abstract Request buildRequest();
}
