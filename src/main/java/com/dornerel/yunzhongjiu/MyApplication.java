/*
 * Sets up process-wide services once, when the application starts: a shared OkHttp client, the
 * WeChat API handle and JShare. The client's cookie jar keeps one cookie per name and sends all of
 * them to every host. The client is installed into OkHttpUtils, so every request made through that
 * helper sends the same session cookies, including the update download, which takes the client
 * back out of it. The class also holds a download flag that the update screen sets while an
 * installer package is being fetched.
 */
package com.dornerel.yunzhongjiu;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jiguang.share.android.api.JShareInterface;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    // 与 shopcart/wechatpay/AppRegister 相同的微信 AppID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Stays null until onCreate has run, because it is created there with the app id and then
     * registered.
     */
    public static IWXAPI wxapi;

    // 是否正在下载新版本
    private boolean isDownload;

    @Override
    public void onCreate() {
        super.onCreate();

        // 请求不带 token，服务器靠会话 cookie 识别用户。应用的几个域名是同一个后台，
        // 所以 cookie 不分域名，全部带上。
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    // One list serves every host. Both jar methods are synchronized because OkHttp
                    // calls the jar from its own worker threads.
                    private final List<Cookie> cookies = new ArrayList<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                        // For each incoming cookie, any stored cookie with the same name is
                        // removed first, whatever its domain or path. At most one cookie per name
                        // is ever kept.
                        for (Cookie cookie : list) {
                            Iterator<Cookie> it = cookies.iterator();
                            while (it.hasNext()) {
                                if (it.next().name().equals(cookie.name())) {
                                    it.remove();
                                }
                            }
                            // A cookie whose expiry has already passed removes the stored one and
                            // is then not added. A server can delete a cookie this way. OkHttp
                            // gives non-persistent session cookies an expiry far in the future, so
                            // they are kept.
                            if (cookie.expiresAt() > System.currentTimeMillis()) {
                                cookies.add(cookie);
                            }
                        }
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        // Returns a copy, so a request that is reading its cookies is not affected
                        // by a save running at the same moment.
                        return new ArrayList<>(cookies);
                    }
                })
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // From here on, every OkHttpUtils request uses this cookie jar and the 10-second connect
        // and read timeouts.
        OkHttpUtils.initClient(okHttpClient);

        // 微信支付
        wxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxapi.registerApp(APP_ID);

        // 极光分享
        JShareInterface.init(this);
    }

    /**
     * True from the start of an update download in NotificationUpdateActivity until that download
     * ends, whether it succeeded or failed.
     */
    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }
}
