package com.zhy.http.okhttp.callback;

// Stands in for com.zhy:okhttputils' Callback: turns the response into T off the main thread, then
// receives the result or the error on it.

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks okhttputils' onBefore, onAfter and inProgress hooks.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
