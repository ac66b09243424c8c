/*
 * Checks start-up against the backend Host starts: the splash's routing and user refresh, the
 * guide's ad pages, the five-tab host, copying the server config into Contents, and the version
 * check with its download. Most tests build an activity, let its requests finish through settle or
 * Host.waitFor, and then read the next started activity, the data preferences or Contents. next
 * consumes starts from the application's queue, so each call sees a different one.
 */
package com.dornerel.yunzhongjiu.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.RunApp;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start jobs: splash routing, the first-run guide, the tab host, the server config and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Context app;
    private SharedPreferences sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app's calls are answered and their callbacks have run. */
    private void settle() throws Exception {
        final Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Host.waitFor(() -> d.runningCallsCount() == 0);
        Host.idle();
    }

    private Intent splash() {
        Robolectric.buildActivity(WellcomeActivity.class).setup();
        // The splash starts its next screen after a delay; one simulated second of looper time is
        // enough for it.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return next();
    }

    @Test
    public void splashSendsFirstRunToGuideAndLaterRunsToMain() {
        assertEquals(GuideActivity.class.getName(), splash().getComponent().getClassName());
        // The splash leaves isFirst alone; reaching the guide is what clears it.
        assertTrue(sp.getBoolean("isFirst", true));
        sp.edit().putBoolean("isFirst", false).commit();
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void splashRefreshesLoggedInUser() throws Exception {
        Host.login();
        // A stale user id, which the refresh must overwrite with the backend's 1.
        sp.edit().putInt("user_id", 7).commit();
        splash();
        // The recode appears once the user info answer is stored, and that store also rewrites
        // user_id.
        Host.waitFor(() -> "YZJ0001".equals(sp.getString("recode", null)));
        assertEquals(1, sp.getInt("user_id", 0));
    }

    @Test
    public void failedUserInfoLogsOutOnlyWithNetworkUp() throws Exception {
        Host.login();
        Host.backend.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // With no active network, the failed user info call leaves the login in place.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash();
        settle();
        assertTrue(UserUtils.isLogin(app));
        // With the network back, the same failure logs the user out and resets user_id to 0.
        shadowOf(cm).setActiveNetworkInfo(up);
        splash();
        Host.waitFor(() -> !UserUtils.isLogin(app));
        assertEquals(0, sp.getInt("user_id", -1));
    }

    @Test
    public void guideShowsAdPagesAndGoesOnAfterTheLast() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        final TextView current = (TextView) guide.findViewById(R.id.num_pic1);
        final TextView total = (TextView) guide.findViewById(R.id.num_pic2);
        // The total reads /2 once both app_init ads have loaded.
        Host.waitFor(() -> "/2".equals(total.getText().toString()));
        assertEquals("1", current.getText().toString());
        // Reaching the guide clears isFirst, so the next splash goes to main.
        assertFalse(sp.getBoolean("isFirst", true));
        RunApp.swipe(guide);
        assertEquals("2", current.getText().toString());
        // A swipe within the pages starts nothing; only swiping past the last one goes on.
        assertNull(next());
        RunApp.swipe(guide);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void guideWithoutPagesGoesOn() throws Exception {
        // find returns one matching row, so it runs twice to remove both app_init ads; with none
        // left the guide goes straight on.
        Host.backend.table("ads").remove(Host.backend.find("ads", "position_code", "app_init"));
        Host.backend.table("ads").remove(Host.backend.find("ads", "position_code", "app_init"));
        Robolectric.buildActivity(GuideActivity.class).setup();
        settle();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void guideGoesOnFromASinglePageOrWhenItCannotLoad() throws Exception {
        Host.backend.table("ads").remove(Host.backend.find("ads", "position_code", "app_init"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        settle();
        assertEquals("/1", ((TextView) guide.findViewById(R.id.num_pic2)).getText().toString());
        // With one page, that page is also the last, so one swipe goes on.
        RunApp.swipe(guide);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        JsonObject page = new JsonObject();
        page.addProperty("html", "<html></html>");
        // An object holding only html instead of the ad list; the first loop pass meets this
        // reply, the second a stopped backend, and both must still reach main.
        Host.backend.on("/v1.ad/index", false, r -> page);
        for (int i = 0; i < 2; i++) {
            // isFirst is set again so each build begins from first-run state.
            sp.edit().putBoolean("isFirst", true).commit();
            Robolectric.buildActivity(GuideActivity.class).setup();
            settle();
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
            Host.backend.stop();
        }
    }

    @Test
    public void tabHostShowsFiveTabsMiddleIconOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTabHost host = Shadow.extract(main.getTabHost());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag(Contents.TabTextArr[i]));
            View tab = spec.getIndicatorAsView();
            TextView text = (TextView) tab.findViewById(R.id.tabText);
            ImageView icon = (ImageView) tab.findViewById(R.id.imageView);
            // Each icon must come from the matching drawable in Contents.tabImageViewArr.
            assertEquals(Contents.tabImageViewArr[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // A label is written only when visible, so the middle tab, whose label is hidden,
            // shows as its class alone.
            shown.append(spec.getContentAsIntent().getComponent().getShortClassName())
                    .append(text.getVisibility() == View.VISIBLE ? " " + text.getText() : "").append('|');
        }
        assertEquals(".home.HomeActivity 首页|.mall.MallActivity 商城|.zhongjiu.ZhongJiuActivity|"
                + ".shopcart.ShopCartActivity 购物车|.user.UserActivity 我的|", shown.toString());
    }

    @Test
    public void serverConfigIsCopiedIntoContents() throws Exception {
        // Null marks the value unset, so the wait ends only when the config reply has been copied
        // in.
        Contents.seed_max_month = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> Contents.seed_max_month != null);
        assertEquals("5 500 3 36 10 1000 6 60", Contents.collect_min_weight + " " + Contents.collect_max_weight + " "
                + Contents.collect_min_month + " " + Contents.collect_max_month + " " + Contents.seed_min_weight + " "
                + Contents.seed_max_weight + " " + Contents.seed_min_month + " " + Contents.seed_max_month);
        JsonObject page = new JsonObject();
        page.addProperty("html", "<html></html>");
        // A failed reply and then a reply without the config fields must both leave the copied
        // values untouched, checked through seed_max_month still being 60.
        Host.backend.on("/v1.config/getConfig", false, r -> ShopBackend.fail("系统繁忙"));
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Host.backend.on("/v1.config/getConfig", false, r -> page);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals("60", Contents.seed_max_month);
    }

    @Test
    public void newerVersionAsksThenDownloadsAndOffersTheApk() throws Exception {
        // Raising the served version to 2 makes the check ask before updating.
        Host.backend.db.getAsJsonObject("version").addProperty("version", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        Host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent update = next();
        assertEquals(NotificationUpdateActivity.class.getName(), update.getComponent().getClassName());
        Robolectric.buildActivity(NotificationUpdateActivity.class, update).setup();
        // peek waits without consuming, so next below still gets the install start.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named by the install URI's last segment inside the external files directory;
        // its bytes are what the backend served for the download path.
        File apk = new File(app.getExternalFilesDir(null), install.getData().getLastPathSegment());
        assertEquals("apk /download/yunzhongjiu.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void updateFollowsVersionAndIsUpdate() throws Exception {
        JsonObject version = Host.backend.db.getAsJsonObject("version");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The served version as seeded prompts nothing and starts nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(next());
        version.addProperty("version", 2);
        // is_update 2 together with a newer version skips the dialog and opens the update screen
        // directly.
        version.addProperty("is_update", 2);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NotificationUpdateActivity.class.getName(), next().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
