/*
 * Test harness that routes the app's HTTP client to a local ShopBackend and drives the Robolectric
 * main looper. start must run first: it resets FileProvider's root cache, replaces any earlier
 * backend, and installs a client that rewrites every URL to the backend's port. login then goes
 * through that client. click, drag and waitFor end by running what the main looper has queued.
 */
package com.dornerel.yunzhongjiu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.dornerel.yunzhongjiu.content.Contents;

import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * The setting that points the app at this machine, for the tests and RunApp: starts the backend stand-in and hands
 * OkHttpUtils a client made from the app's own (same cookie jar) that sends every request to it; and waits for the
 * callbacks that OkHttp posts to the main looper.
 */
public final class Host {
    public static ShopBackend backend;

    /**
     * Starts a fresh stand-in; call once the application exists (its onCreate sets the client). Also forgets the
     * roots FileProvider keeps in a static cache, since each test has its own temporary folders.
     */
    public static ShopBackend start() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // A missing field stops setup with IllegalStateException.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Stopping the previous backend keeps only one running across tests.
        if (backend != null) {
            backend.stop();
        }
        backend = new ShopBackend().start();
        final int port = backend.port();
        // Built from the current client's builder, so its settings stay. The interceptor changes
        // only scheme, host and port, so path, query, method and body reach the backend unchanged.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
        return backend;
    }

    /** Logs the seed user in through the app's own client (so its cookie jar holds the session), as LoginActivity does. */
    public static void login() throws Exception {
        FormBody form = new FormBody.Builder().add("phone", "13800000001").add("password", "abc123").build();
        // start must have run, since its interceptor sends this request to the backend. execute is
        // synchronous on the test thread.
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(
                new Request.Builder().url("https://api.shop.example/v1/login").post(form).build()).execute();
        // A response without a data object throws here, so a failed login stops the test at once.
        JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        // commit writes synchronously, so code reading the preferences right afterwards sees the
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("access_token", data.get("access_token").getAsString())
                .putInt("user_id", data.get("user_id").getAsInt()).commit();
    }

    /** A finger dragged quickly from (x, y) by (dx, dy) over a view, then what it posted has run. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        // All events share down time t. The motion is split into two 10 ms moves, and the up
        // repeats the last point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Clicks a view and runs what the click posted (ButterKnife turns clicks off until then). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Starts tab i of a TabActivity as its TabHost does on a device (Robolectric's TabHost only keeps the specs),
     * with the TabActivity as its parent; like its window on a device, it gets the focus once laid out.
     */
    public static Activity tab(TabActivity main, int i) {
        ShadowTabHost host = Shadow.extract(main.getTabHost());
        // The lookup is by tag, so the tabs must have been added with the entries of
        // Contents.TabTextArr, and i indexes that array.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(Contents.TabTextArr[i]));
        Intent intent = spec.getContentAsIntent();
        ActivityController<? extends Activity> tab = Robolectric.buildActivity(
                classOf(intent), intent);
        // Set before setup, so the tab already has its parent while being created.
        shadowOf(tab.get()).setParent(main);
        return tab.setup().windowFocusChanged(true).get();
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name an explicit component. A class that isn't an Activity fails in
            // asSubclass with ClassCastException; a missing class fails with
            // IllegalStateException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        // Runs the main-looper tasks due now; delayed posts wait for the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds. The condition is looked at only when
     * no request of the app's client is under way, once what the answers posted has run.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // quiet is sampled before idling. Afterwards running calls are checked again, because
            // a callback run by idle may have started a new request. The condition is evaluated
            // only when both checks pass.
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            idle();
            if (quiet && calls.runningCallsCount() == 0 && condition.call()) {
                return;
            }
            // The limit is wall-clock time. The 10 ms sleep gives OkHttp's threads time between
            // rounds, and an exception from the condition propagates.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
