package com.hyphenate.helpdesk.callback;

// Stands in for the Easemob helpdesk SDK's Callback: how ChatClient answers a request.

public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
