/*
 * Opens the screens behind the home tab's header entries and checks what they load, how they page
 * and refresh, and where they lead, plus how the app hands WeChat callbacks to its API object.
 * fromHome builds a fresh tab host, settles the home tab, clicks an entry and builds the target
 * from the very intent home started, so the extras come from the app. drag pulls a refresh layout
 * and settles the request it causes. Tests that stop the backend start it again to recover.
 */
package com.dornerel.yunzhongjiu.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.MyApplication;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.network.response.ShopDataBean;
import com.dornerel.yunzhongjiu.shopcart.wechatpay.AppRegister;
import com.dornerel.yunzhongjiu.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;

import static com.dornerel.yunzhongjiu.home.HomeJobsTest.next;
import static com.dornerel.yunzhongjiu.home.HomeJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home tab's header opens (nearby shops, activities) and the WeChat joins. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /** A finger drag on a refresh layout: down pulls to refresh, up loads more. */
    static void drag(View layout, float dy) throws Exception {
        // Callers pass dy 300 to pull down and refresh, -300 to push up and load the next page;
        // settle makes sure the response is applied before any assertion.
        Host.drag(layout, 10, 300, 0, dy);
        settle();
    }

    /** Opens a screen from its entry on the home tab's header, with the intent the home tab built. */
    static <T extends Activity> T fromHome(int entry, Class<T> screen) throws Exception {
        // Tab 0 of a fresh MainActivity gives a home tab whose entries are wired; settle waits for
        // its first requests before the click.
        View home = Host.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 0).findViewById(entry);
        settle();
        Host.click(home);
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    /**
     * Runs on a 411 x 891 dp screen at xxhdpi.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tallPhoneShowsTheTabBarAfterAScrollAndHidesItAtTheTop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = Host.tab(main, 0).findViewById(R.id.scrollView);
        settle();
        View bar = main.getTabHost().getTabWidget();
        assertEquals(View.GONE, bar.getVisibility());
        // ScrollView.scrollTo clamps 10000 to the page's largest offset, so this lands at the
        // bottom.
        page.scrollTo(0, 10000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.scrollTo(0, 0);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void nearbyShopsLoadByLocationAndOpenDetails() throws Exception {
        AroundActivity around = fromHome(R.id.around, AroundActivity.class);
        // The AMap client only asks for its APSService, which Robolectric does not run: the location comes here.
        AMapLocation here = new AMapLocation("");
        here.setLatitude(30.6572);
        here.setLongitude(104.0655);
        here.setPoiName("天府广场");
        around.mLocationListener.onLocationChanged(here);
        settle();
        ListView list = around.findViewById(R.id.list_view_around);
        assertEquals("天府广场", ((TextView) around.findViewById(R.id.tv_location)).getText().toString());
        assertEquals(View.GONE, around.findViewById(R.id.loading).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(2, ((ShopDataBean) list.getAdapter().getItem(0)).getSeller_id());
        // Refresh and load more both leave three rows, neither adding nor dropping shops.
        drag(around.findViewById(R.id.refresh_layout), 300);
        assertEquals(3, list.getAdapter().getCount());
        drag(around.findViewById(R.id.refresh_layout), -300);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the shop with id 3; its details get the user's position from the location
        // above, 30.6572, 104.0655.
        list.performItemClick(null, 2, 2);
        Intent details = next(ShopDetailsActivity.class);
        assertEquals(3, details.getIntExtra("id", 0));
        assertEquals(30.6572, details.getDoubleExtra("latitude", 0), 0);
        assertEquals(104.0655, details.getDoubleExtra("longitude", 0), 0);
    }

    @Test
    public void nearbyShopsEndFailedLoadsAndKeepTheirAdapter() throws Exception {
        AroundActivity around = fromHome(R.id.around, AroundActivity.class);
        ListView list = around.findViewById(R.id.list_view_around);
        View shops = around.findViewById(R.id.refresh_layout);
        Host.backend.stop();
        // An empty AMapLocation still triggers the load, which fails with the backend down and
        // must still hide the spinner.
        around.mLocationListener.onLocationChanged(new AMapLocation(""));
        settle();
        assertEquals(View.GONE, around.findViewById(R.id.loading).getVisibility());
        assertEquals("附近商家加载失败", ShadowToast.getTextOfLatestToast());
        Host.start();
        drag(shops, 300);
        Object adapter = list.getAdapter();
        Host.backend.stop();
        // This load-more fails; the next one must ask for the same page again.
        drag(shops, -300);
        final String[] asked = new String[1];
        // The handler records the page asked for and answers with no rows.
        Host.start().on("/v1.seller/index", false, r -> {
            asked[0] = r.s("page");
            return ShopBackend.ok(new JsonArray());
        });
        drag(shops, -300);
        // Page 2 means the failed load did not move the page counter on, and an empty page keeps
        // the adapter instead of replacing it.
        assertEquals("2", asked[0]);
        assertSame(adapter, list.getAdapter());
        Host.backend.stop();
        drag(shops, 300);
        // A failed refresh empties the list; it fills again once the backend is back.
        assertEquals(0, list.getCount());
        Host.start();
        drag(shops, 300);
        assertEquals(3, list.getCount());
    }

    @Test
    public void shopDetailsShowTheShopItsPhotosAndMap() throws Exception {
        Intent intent = new Intent(app, ShopDetailsActivity.class).putExtra("id", 1)
                .putExtra("latitude", 30.6572).putExtra("longitude", 104.0655);
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        settle();
        assertEquals("春熙路体验店", ((TextView) shop.findViewById(R.id.name_shop)).getText().toString());
        assertEquals("营业时间：09:00-22:00", ((TextView) shop.findViewById(R.id.time_shop)).getText().toString());
        assertEquals("1/2", ((TextView) shop.findViewById(R.id.num_pic)).getText().toString());
        ((ViewPager) shop.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) shop.findViewById(R.id.num_pic)).getText().toString());
        LatLng target = shop.mMapView.getMap().getCameraPosition().target;
        // The camera centres on the shop's own latitude 30.6571, not the 30.6572 passed in the
        // intent.
        assertEquals(30.6571, target.latitude, 0.0001);
        Host.click(shop.findViewById(R.id.show_map));
        // The navigation link ends at the shop, longitude first: to=104.0805,30.6571.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("&to=104.0805,30.6571,"));
    }

    @Test
    public void activitiesListRefreshEmptyStateAndShare() throws Exception {
        ActivityContentActivity page = fromHome(R.id.activities, ActivityContentActivity.class);
        settle();
        ListView list = page.findViewById(R.id.list_view_activity);
        assertEquals(2, list.getAdapter().getCount());
        Host.backend.stop();
        drag(page.findViewById(R.id.refresh_layout), 300);
        assertEquals(0, list.getCount());
        assertEquals("活动加载失败", ShadowToast.getTextOfLatestToast());
        Host.start();
        drag(page.findViewById(R.id.refresh_layout), 300);
        assertEquals(2, list.getCount());
        // The table is read on every request, so rows removed here show at the next refresh: two
        // rows, then one, then none and the empty view.
        JsonArray rows = Host.backend.table("activities");
        rows.remove(0);
        drag(page.findViewById(R.id.refresh_layout), 300);
        assertEquals(1, list.getAdapter().getCount());
        rows.remove(0);
        drag(page.findViewById(R.id.refresh_layout), 300);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_result).getVisibility());
        Host.click(page.findViewById(R.id.imgae_share));
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        ((GridView) share.getContentView().findViewById(R.id.grid_view)).performItemClick(null, 1, 1);
        // Item 1 of the share grid was tapped; Host.idle runs what the tap posted before the toast
        // is read.
        Host.idle();
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayEntryAndRegisterReceiverAreJoined() {
        final Intent[] handed = new Intent[1];
        IWXAPI made = MyApplication.wxapi;
        assertNotNull(made);
        // MyApplication.wxapi is a static field the pay entry screen reads; a proxy replaces it to
        // catch the intent handed on, answering false to every call.
        MyApplication.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    handed[0] = (Intent) args[0];
                    return false;
                });
        try {
            Robolectric.buildActivity(WXPayEntryActivity.class,
                    new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)).setup();
            assertEquals(5, handed[0].getIntExtra("_wxapi_command_type", 0));
        } finally {
            // Restoring the real instance keeps later tests in the same JVM from seeing the proxy.
            MyApplication.wxapi = made;
        }
        // The refresh broadcast, limited to this package, must resolve to AppRegister, so that
        // receiver is declared for this action.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()), 0);
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
    }
}
