package cn.jiguang.share.android.api;

// Plain stand-in for JShare's JShareInterface (no share service here): WeChat and Moments are
// supported, and a share reports completion on the main thread.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

public class JShareInterface {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isSupportAuthorize(String name) {
        return Wechat.Name.equals(name) || WechatMoments.Name.equals(name);
    }

    public static void share(String name, ShareParams shareParams, final PlatActionListener listener) {
        final Platform platform = Wechat.Name.equals(name) ? new Wechat() : new WechatMoments();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always onComplete with an empty map here; the real JShare also sends onError and
                // onCancel.
                listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
