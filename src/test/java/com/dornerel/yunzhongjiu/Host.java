package com.dornerel.yunzhongjiu;

import android.os.Looper;

import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * The setting that points the app at this machine, for the tests and RunApp: starts the backend stand-in and hands
 * OkHttpUtils a client made from the app's own (same cookie jar) that sends every request to it; and waits for the
 * callbacks that OkHttp posts to the main looper.
 */
public final class Host {
    public static ShopBackend backend;

    /** Starts a fresh stand-in; call once the application exists (its onCreate sets the client). */
    public static ShopBackend start() {
        if (backend != null) {
            backend.stop();
        }
        backend = new ShopBackend().start();
        final int port = backend.port();
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
        return backend;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
