/*
 * Shows short toasts from any thread through a Handler bound to the main looper, made once per
 * instance.
 */
package com.dornerel.yunzhongjiu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示。可在任意线程调用，非主线程时转到主线程显示。
 */
public class MyToast {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public MyToast(Context context) {
        this.context = context;
    }

    public void show(final String msg) {
        // On the main thread the toast shows at once. From other threads it is posted and shows
        // after the main thread's queued work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
