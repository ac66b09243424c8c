/*
 * Checks the home tab's behaviour inside the tab host against the backend that Host starts. setUp
 * builds MainActivity, takes tab 0 as HomeActivity and settles, so each test begins after the home
 * tab's first requests are answered. The helpers consume started activities in order: next pops
 * one and checks its class, web clicks a card and reads the url and title it passes on, and login
 * walks a logged-out user through the login round trip and settles the refresh that follows.
 */
package com.dornerel.yunzhongjiu.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.MallListActivity;
import com.dornerel.yunzhongjiu.user.LoginActivity;
import com.dornerel.yunzhongjiu.user.RegisterActivity;
import com.dornerel.yunzhongjiu.user.UserOrderActivity;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs (HomeActivity as tab 0 of MainActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    MainActivity main;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeActivity) Host.tab(main, 0);
        settle();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /** Waits until no request is running, then runs the callbacks they posted. */
    static void settle() throws Exception {
        // The dispatcher belongs to the shared OkHttpUtils client, so every request the app sent
        // through OkHttpUtils is counted here.
        Host.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Host.idle();
    }

    static Intent next(Class<?> screen) {
        // Removes the start from the application's queue, so two calls read two different starts.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    View tabBar() {
        return main.getTabHost().getTabWidget();
    }

    String web(View card) {
        Host.click(card);
        Intent next = next(WebActivity.class);
        // The web screen gets its address and heading as the url and title extras; joining them
        // gives one string per card to compare.
        return next.getStringExtra("url") + " " + next.getStringExtra("title");
    }

    /** A logged-out user sent to the login screen by img5, who logs in there and comes back. */
    void login() throws Exception {
        Host.click(home.findViewById(R.id.img5));
        // A logged-out click goes out as a start for result with request code 2; the same start
        // also stays in the application's queue, which seedWineOrdersNeedLogin reads later.
        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, toLogin.requestCode);
        Host.login();
        // Robolectric delivers no result by itself, so the login screen's return is replayed by
        // hand with result code 2 and no data.
        shadowOf(home).receiveResult(toLogin.intent, 2, null);
        settle();
    }

    @Test
    public void homeShowsCardsAndReactsToScroll() {
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, tabBar().getVisibility());
        assertEquals(0f, home.findViewById(R.id.logo_tx).getAlpha(), 0);
        View header = home.findViewById(R.id.top_in_lay);
        int height = header.getLayoutParams().height;
        // A 100 px scroll fades logo_lay to 0.875, shrinks the header by 10 px and swaps the up
        // arrow for the tab bar; the top restores height and arrow.
        home.findViewById(R.id.scrollView).scrollTo(0, 100);
        assertEquals(0.875f, home.findViewById(R.id.logo_lay).getAlpha(), 0.001);
        assertEquals(height - 10, header.getLayoutParams().height);
        assertEquals(View.GONE, home.findViewById(R.id.up_img).getVisibility());
        assertEquals(View.VISIBLE, tabBar().getVisibility());
        home.findViewById(R.id.scrollView).scrollTo(0, 0);
        assertEquals(height, header.getLayoutParams().height);
        assertEquals(View.VISIBLE, home.findViewById(R.id.up_img).getVisibility());
    }

    @Test
    public void registerPromptOpensRegisterOrCloses() {
        // setUp already showed the register prompt, so the latest popup is that prompt.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.click(pop.getContentView().findViewById(R.id.close));
        assertFalse(pop.isShowing());
        // Selecting the home tab again shows the prompt anew, as a new latest popup.
        Host.tab(main, 0);
        Host.idle();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        Host.click(pop.getContentView().findViewById(R.id.register));
        assertFalse(pop.isShowing());
        assertTrue(next(RegisterActivity.class).getBooleanExtra("isRegister", false));
    }

    @Test
    public void promotedPagesOpenTheirLinkAndIsGoLeadsToSeedWine() throws Exception {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // web consumes each start in turn, so each card's own link is checked; img4 carries
        // user_id=0 while nobody is logged in.
        assertEquals("https://www.shop.example/cangjiu.html 藏酒汇聚", web(pager.getChildAt(1)));
        assertEquals("https://www.shop.example/cangjiu.html 藏酒汇聚", web(home.findViewById(R.id.img3)));
        assertEquals("https://www.shop.example/store.html?user_id=0 店中店", web(home.findViewById(R.id.img4)));
        assertEquals("https://www.shop.example/live.html 直播", web(home.findViewById(R.id.img7)));
        assertEquals("https://www.shop.example/activity.html 活动汇聚", web(home.findViewById(R.id.img2)));
        // img2 was started for result with code 10; web already took it from the application
        // queue, but the activity's for-result list still holds it.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, request.intent).setup().get();
        assertEquals("活动汇聚", ((TextView) page.findViewById(R.id.title)).getText().toString());
        Object js = shadowOf(page.webView).getJavascriptInterface("AndroidWebView");
        // setAccessible lets invoke reach goZhongjiu even when the interface class is not public;
        // calling it as the page's script would makes the web screen finish with a result.
        Method go = js.getClass().getMethod("goZhongjiu");
        go.setAccessible(true);
        go.invoke(js);
        assertTrue(page.isFinishing());
        // The result is handed back to home by hand; home answers by switching the host to tab 2
        // and showing the tab bar.
        shadowOf(home).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(2, main.getTabHost().getCurrentTab());
        assertEquals(View.VISIBLE, tabBar().getVisibility());
    }

    @Test
    public void adCardsDoNothingWithoutTheAds() throws Exception {
        // With the backend stopped before the tab is taken again and settled, none of the ad
        // entries below starts an activity.
        Host.backend.stop();
        home = (HomeActivity) Host.tab(main, 0);
        settle();
        Host.click(((ViewPager) home.findViewById(R.id.view_pager)).getChildAt(1));
        for (int id : new int[]{R.id.img2, R.id.img3, R.id.img4, R.id.img7}) {
            Host.click(home.findViewById(id));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tabJumpsShowTheTabBar() {
        View[] entries = {((ViewPager) home.findViewById(R.id.view_pager)).getChildAt(0),
                home.findViewById(R.id.img1), home.findViewById(R.id.img9)};
        int[] tabs = {2, 2, 4};
        for (int i = 0; i < entries.length; i++) {
            // Each entry starts from tab 0 with the bar hidden, so both the switch and the bar's
            // return come from that click alone.
            main.getTabHost().setCurrentTab(0);
            tabBar().setVisibility(View.GONE);
            Host.click(entries[i]);
            assertEquals(tabs[i], main.getTabHost().getCurrentTab());
            assertEquals(View.VISIBLE, tabBar().getVisibility());
        }
    }

    @Test
    public void seedWineOrdersNeedLogin() throws Exception {
        // login() left its LoginActivity start in the queue and showed a toast; once logged in,
        // the same img5 opens orders with tag 2.
        login();
        assertEquals("请前往登录", ShadowToast.getTextOfLatestToast());
        next(LoginActivity.class);
        Host.click(home.findViewById(R.id.img5));
        assertEquals(2, next(UserOrderActivity.class).getIntExtra("tag", 0));
    }

    @Test
    public void flashSaleEntryListsSeckillGoods() throws Exception {
        Host.click(home.findViewById(R.id.img6));
        Intent intent = next(MallListActivity.class);
        // With type 5 the list screen, once settled, shows that title and two grid items from the
        // backend.
        assertEquals(5, intent.getIntExtra("type", 0));
        Activity list = Robolectric.buildActivity(MallListActivity.class, intent).setup().get();
        settle();
        assertEquals("抢购", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((GridView) list.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void inviteCodeDialogSharesToWechatAndMoments() throws Exception {
        login();
        Host.click(home.findViewById(R.id.img8));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the same recode that login stores.
        assertEquals("YZJ0001", ((TextView) dialog.findViewById(R.id.code)).getText().toString());
        Host.click(dialog.findViewById(R.id.btn_go));
        assertFalse(dialog.isShowing());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopWindow && share.isShowing());
        GridView targets = share.getContentView().findViewById(R.id.grid_view);
        for (int i = 0; i < 2; i++) {
            // Resetting first means the assertion sees only the toast from this item's click.
            ShadowToast.reset();
            // Items 0 and 1 are clicked by position and id with no view; each share ends in the
            // success toast.
            targets.performItemClick(null, i, i);
            Host.idle();
            assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginRefreshesTheStoredUserData() throws Exception {
        login();
        SharedPreferences data = home.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals(1, data.getInt("user_id", 0));
        assertEquals("YZJ0001", data.getString("recode", ""));
        assertEquals("https://img.shop.example/qr/1.png", data.getString("qr_code", ""));
        assertEquals("13800000001", data.getString("phone", ""));
    }

    @Test
    public void backTwiceLeaves() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second back press ends in System.exit(0); the temporary manager turns exit into a
        // SecurityException so the test JVM survives, and allows every other permission so the old
        // manager can be put back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Exit threw, yet the activity is finishing, so finish ran before the exit call.
        assertTrue(home.isFinishing());
    }
}
