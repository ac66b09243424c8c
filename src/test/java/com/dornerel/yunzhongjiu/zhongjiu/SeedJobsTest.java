/*
 * Drives the seed-wine screens through Robolectric against the ShopBackend that Host serves,
 * checking what each screen shows and which activity a tap starts. Tests reach the tab as page 2
 * of MainActivity and open DetailsZhongjiuActivity and ZhongjiuListActivity with intents carrying
 * is_seed 2. Before a screen asks for data, tests edit Host.backend tables or routes. A failure is
 * made by stopping the backend and ended by Host.start(), which also hands back the backend for
 * new routes. Host.waitFor(() -> true) only lets a failed request's callbacks run.
 */
package com.dornerel.yunzhongjiu.zhongjiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.home.WebActivity;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.SearchActivity;
import com.dornerel.yunzhongjiu.shopcart.DeterminOrderActivity;
import com.dornerel.yunzhongjiu.user.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeedJobsTest {

    @Before
    public void setUp() {
        // Each test starts with a running backend. A test that stops it must call Host.start()
        // again before any later request can succeed.
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    private Activity tab() throws Exception {
        final Activity a = Host.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        // Returns only once the first page of seeds has filled the list, so tests always begin on
        // a loaded tab.
        Host.waitFor(() -> rows(a, R.id.list_view_zhongjiu) > 0);
        return a;
    }

    static int rows(Activity a, int list) {
        ListView l = a.findViewById(list);
        // Before the first answer arrives the list has no adapter, which counts as zero rows.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    static Intent tapRow(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // The row view is built from the adapter and passed to performItemClick so that the list's
        // own item listener runs. The result is the intent the tap started, or null when it
        // started nothing.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Scrolls the tab to its end and pulls up (more) or to its top and pulls down, as a finger would. */
    private static void pull(Activity a, boolean more) {
        // Lets pending work finish first, so the ScrollView has its content before it is scrolled
        // to the edge the drag needs.
        Host.idle();
        ViewGroup layout = a.findViewById(R.id.refresh_layout);
        ((ScrollView) layout.getChildAt(0)).fullScroll(more ? View.FOCUS_DOWN : View.FOCUS_UP);
        // A 400-pixel drag from y 400 pulls up at the bottom to load the next page, or down at the
        // top to reload.
        Host.drag(layout, 10, 400, 0, more ? -400 : 400);
    }

    @Test
    public void tabShowsCarouselHeadlinesAndPagedSeedsAndOpensOne() throws Exception {
        // The seeds table then holds twelve rows, its three plus nine copies with goods_id 300 to
        // 308. The first page shows 10, the next pull adds the last 2, and a third pull finds none
        // and toasts.
        for (int i = 0; i < 9; i++) {
            JsonObject s = Host.backend.find("seeds", "goods_id", "201").deepCopy();
            s.addProperty("goods_id", 300 + i);
            Host.backend.table("seeds").add(s);
        }
        final Activity a = tab();
        assertEquals(10, rows(a, R.id.list_view_zhongjiu));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.cycle_view_pager)).getAdapter().getCount());
        assertEquals(2, ((ViewFlipper) a.findViewById(R.id.view_flipper)).getChildCount());

        pull(a, true);
        Host.waitFor(() -> rows(a, R.id.list_view_zhongjiu) == 12);
        pull(a, true);
        Host.waitFor(() -> "没有更多酒了...".equals(ShadowToast.getTextOfLatestToast()));
        // Pulling down asks for page one again and replaces the twelve rows with ten rather than
        // appending to them.
        pull(a, false);
        Host.waitFor(() -> rows(a, R.id.list_view_zhongjiu) == 10);

        // Row 0 is seed 201, which opens the details screen with is_seed 2.
        Intent details = tapRow(a, R.id.list_view_zhongjiu, 0);
        assertEquals(DetailsZhongjiuActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(201, details.getIntExtra("goodsId", 0));
        assertEquals(2, details.getIntExtra("is_seed", 0));
        assertNull("prom_type 1 does not open", tapRow(a, R.id.list_view_zhongjiu, 2));
    }

    @Test
    public void failedPagesEndTheirSpinnerAndAreAskedAgain() throws Exception {
        final Activity a = tab();
        final String[] asked = new String[1];
        // With no server running, the first next-page request fails before any route is set.
        Host.backend.stop();
        pull(a, true);
        Host.waitFor(() -> true);
        // The one-element array lets the route hand back a different answer on each pull.
        final JsonObject[] reply = {ShopBackend.fail("系统繁忙")};
        Host.start().on("/v1.seed/index", false, r -> {
            asked[0] = r.s("page");
            return reply[0];
        });
        // The array is filled when the loop starts, while reply[0] is still the failure. So the
        // three pulls are answered with a failure, then ok with an empty object, then a failure.
        // Each one still asks for page 2, so none of them moved the page counter on.
        for (JsonObject next : new JsonObject[]{ShopBackend.ok(new JsonObject()), reply[0], reply[0]}) {
            asked[0] = null;
            pull(a, true);
            Host.waitFor(() -> asked[0] != null);
            assertEquals("2", asked[0]);
            reply[0] = next;
        }
        // After a failed reload, the restored default route has no next page, so the toast shows
        // and the list still holds the three seeds.
        Host.backend.stop();
        pull(a, false);
        Host.waitFor(() -> true);
        Host.start();
        pull(a, true);
        Host.waitFor(() -> "没有更多酒了...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(a, R.id.list_view_zhongjiu));
    }

    @Test
    public void tabWithoutBrandsOrAdsStillWorks() throws Exception {
        // The brand route fails and the carousel's ad is removed. The tab must still load, and
        // with no brands, tapping the brand box opens no picker.
        Host.backend.on("/v1.brand/wineBrand", false, r -> ShopBackend.fail("系统繁忙"));
        Host.backend.table("ads").remove(Host.backend.find("ads", "position_code", "wap_zhongjiu_index_lun"));
        Activity a = tab();
        Host.click(a.findViewById(R.id.class_lay));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void brandPickerReloadsTheListForThatBrand() throws Exception {
        final Activity a = tab();
        Host.click(a.findViewById(R.id.class_lay));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker dialog's view holds the NumberPicker as its first child. Value 1 picks the
        // brand whose name then shows in class_tv and whose list holds only seed 202.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        wheel.setValue(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> rows(a, R.id.list_view_zhongjiu) == 1);
        assertEquals("赤水酒庄", ((TextView) a.findViewById(R.id.class_tv)).getText().toString());
        assertEquals(202, tapRow(a, R.id.list_view_zhongjiu, 0).getIntExtra("goodsId", 0));

        Host.click(a.findViewById(R.id.class_lay));
        picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setValue(2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.list_view_zhongjiu).getVisibility());
    }

    @Test
    public void headlinesOpenTheirArticleAndTheList() throws Exception {
        Activity a = tab();
        final ViewFlipper flipper = a.findViewById(R.id.view_flipper);
        // Headlines may arrive after the list that tab() waits for, so the flipper can still be
        // empty at this point.
        Host.waitFor(() -> flipper.getChildCount() > 0);
        TextView first = flipper.getChildAt(0).findViewById(R.id.text1);
        assertEquals("春季封坛节开幕，种酒享九折", first.getText().toString());
        assertEquals(View.GONE, flipper.getChildAt(1).findViewById(R.id.text2).getVisibility());
        first.performClick();
        // A headline opens WebActivity on its article's detail page. Building WebActivity from
        // that intent checks the page it actually loads. The toutiao button then opens the
        // headline list.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("头条详情", web.getStringExtra("title"));
        Activity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("https://api.shop.example/v1.article/info_h5?id=1",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        a.findViewById(R.id.toutiao).performClick();
        web = shadowOf(a).getNextStartedActivity();
        assertEquals("https://api.shop.example/v1.article/lists?cat_code=index_top", web.getStringExtra("url"));
        assertEquals("种酒头条", web.getStringExtra("title"));
    }

    @Test
    public void searchOpensSearchActivity() throws Exception {
        Activity a = tab();
        Host.click(a.findViewById(R.id.btn_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The popup window shown last over an activity. */
    static View popup(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    private static Activity details(int goodsId) throws Exception {
        Intent intent = new Intent().putExtra("goodsId", goodsId).putExtra("is_seed", 2);
        final Activity d = Robolectric.buildActivity(DetailsZhongjiuActivity.class, intent).setup().get();
        // A non-empty collect label is taken as the sign that the details have loaded.
        Host.waitFor(() -> ((TextView) d.findViewById(R.id.tv_collect_bottom)).getText().length() > 0);
        return d;
    }

    @Test
    public void detailsReadTheUserAfterLoginCollectAndShare() throws Exception {
        final Activity d = details(202);
        assertEquals("立即种酒", ((TextView) d.findViewById(R.id.btn_zhongjiu)).getText().toString());
        assertEquals("https://api.winecellar.example/v1.seed/h5_detail?goods_id=202",
                shadowOf((WebView) d.findViewById(R.id.web_view)).getLastLoadedUrl());
        // While logged out, collecting sends the user to LoginActivity instead of calling the
        // backend.
        Host.click(d.findViewById(R.id.btn_collect_bottom));
        Intent login = shadowOf(d).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Host.login();
        final SharedPreferences sp = d.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Removing user_id makes the check below prove that the screen fetched the user again
        // after login, rather than reading an id that was already stored.
        sp.edit().remove("user_id").commit();
        // Result code 2 from the login intent makes the details screen read the user info back
        // into the data preferences: user_id, phone and recode.
        shadowOf(d).receiveResult(login, 2, null);
        Host.waitFor(() -> sp.getInt("user_id", 0) == 1 && "13800000001".equals(sp.getString("phone", "")));
        assertEquals(Host.backend.find("users", "user_id", "1").get("recode").getAsString(), sp.getString("recode", ""));

        Host.click(d.findViewById(R.id.btn_collect_bottom));
        Host.waitFor(() -> "取消收藏".equals(((TextView) d.findViewById(R.id.tv_collect_bottom)).getText().toString()));
        // The first collect adds one row for goods 202 and flips the label. The second removes it
        // again, leaving the table empty.
        assertEquals(202, Host.backend.table("collections").get(0).getAsJsonObject().get("goods_id").getAsInt());
        Host.click(d.findViewById(R.id.btn_collect_bottom));
        Host.waitFor(() -> "收藏".equals(((TextView) d.findViewById(R.id.tv_collect_bottom)).getText().toString()));
        assertEquals(0, Host.backend.table("collections").size());

        Host.click(d.findViewById(R.id.img));
        // The share button opens a popup, and the first item in its grid shares and toasts on
        // success.
        GridView share = popup(d).findViewById(R.id.grid_view);
        share.performItemClick(share.getAdapter().getView(0, null, share), 0, 0);
        Host.waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsThatCannotLoadCloseTheirDialog() throws Exception {
        Host.login();
        Host.backend.stop();
        // In the first pass the backend is stopped, so seed 201 fails to load. Host.start() at the
        // end of that pass means 999 goes to a live backend, which answers that the goods do not
        // exist. Both passes must leave the loading dialog closed and survive a tap on the seed
        // button.
        for (int goodsId : new int[]{201, 999}) {
            Activity d = Robolectric.buildActivity(DetailsZhongjiuActivity.class,
                    new Intent().putExtra("goodsId", goodsId).putExtra("is_seed", 2)).setup().get();
            Host.waitFor(() -> true);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Host.click(d.findViewById(R.id.btn_zhongjiu));
            Host.start();
        }
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenWeightAndPeriodGoToTheSeedOrder() throws Exception {
        Host.login();
        Activity d = details(201);
        Host.click(d.findViewById(R.id.btn_zhongjiu));
        View pop = popup(d);
        TextView price = pop.findViewById(R.id.price_goods);
        // Before a weight is chosen the popup shows the base price. Picking weight item 2 and
        // month item 1 gives the 50kg, 12-month order seen on the order screen below.
        assertEquals("¥600.0", price.getText().toString());
        GridView weights = pop.findViewById(R.id.grid_view_weight);
        weights.performItemClick(weights.getAdapter().getView(2, null, weights), 2, 2);
        assertEquals("¥3000.000", price.getText().toString());
        GridView months = pop.findViewById(R.id.grid_view_time);
        months.performItemClick(months.getAdapter().getView(1, null, months), 1, 1);
        Host.click(pop.findViewById(R.id.confirm_pop));

        Intent order = shadowOf(d).getNextStartedActivity();
        // DeterminOrderActivity receives tag 2 and the goods_sn. Building it from the same intent
        // shows that the chosen weight, months and price are carried across.
        assertEquals(2, order.getIntExtra("tag", 0));
        assertEquals("ZJ0201", order.getStringExtra("goods_sn"));
        Activity o = Robolectric.buildActivity(DeterminOrderActivity.class, order).setup().get();
        assertEquals("种酒数量：50kg", ((TextView) o.findViewById(R.id.tv_weight)).getText().toString());
        assertEquals("种酒时间：12个月", ((TextView) o.findViewById(R.id.tv_mouth)).getText().toString());
        assertEquals("¥3000.000", ((TextView) o.findViewById(R.id.confirm_price)).getText().toString());
    }

    @Test
    public void listByFlagShowsRefreshesAndLoadsMore() throws Exception {
        Activity seed = tab();
        Host.click(seed.findViewById(R.id.seed_new));
        Intent intent = shadowOf(seed).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("is_seed", 0));
        final Activity a = Robolectric.buildActivity(ZhongjiuListActivity.class, intent).setup().get();
        Host.waitFor(() -> rows(a, R.id.list_view) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        assertEquals("新品种酒", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // find returns the stored row, so marking 201 as new changes what the next reload returns:
        // two rows, with 202 now second.
        JsonObject s = Host.backend.find("seeds", "goods_id", "201");
        s.addProperty("is_new", 1);
        // The list screen is dragged directly. A downward drag reloads, and an upward one asks for
        // more, which here finds none.
        Host.drag(a.findViewById(R.id.refresh_layout), 10, 400, 0, 400);
        Host.waitFor(() -> rows(a, R.id.list_view) == 2);
        Host.drag(a.findViewById(R.id.refresh_layout), 10, 400, 0, -400);
        Host.waitFor(() -> "没有更多数据了...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(202, tapRow(a, R.id.list_view, 1).getIntExtra("goodsId", 0));
    }

    @Test
    public void listByFlagEndsFailedLoadsAndKeepsItsAdapter() throws Exception {
        // With the backend stopped from the start, the first load fails, hides the loading view
        // and toasts.
        Host.backend.stop();
        final Activity a = Robolectric.buildActivity(ZhongjiuListActivity.class,
                new Intent().putExtra("is_seed", 2).putExtra("type", "is_new")).setup().get();
        Host.waitFor(() -> true);
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        assertEquals("种酒加载失败", ShadowToast.getTextOfLatestToast());
        ListView list = a.findViewById(R.id.list_view);
        View layout = a.findViewById(R.id.refresh_layout);
        Host.start();
        Host.drag(layout, 10, 400, 0, 400);
        Host.waitFor(() -> rows(a, R.id.list_view) == 1);
        // Kept so the test can show that the later page is appended to the same adapter rather
        // than set as a new one.
        Object adapter = list.getAdapter();
        Host.backend.stop();
        Host.drag(layout, 10, 400, 0, -400);
        Host.waitFor(() -> true);
        final String[] asked = new String[1];
        ShopBackend b = Host.start();
        JsonArray more = new JsonArray();
        more.add(b.find("seeds", "goods_id", "201"));
        // This route answers every page with seed 201 and records which page was asked for. The
        // failed load-more before it must not have moved the counter past page 2.
        b.on("/v1.seed/index", false, r -> {
            asked[0] = r.s("page");
            return ShopBackend.ok(more);
        });
        Host.drag(layout, 10, 400, 0, -400);
        Host.waitFor(() -> rows(a, R.id.list_view) == 2);
        assertEquals("2", asked[0]);
        assertSame(adapter, list.getAdapter());
        Host.backend.stop();
        // A failed reload clears the list to zero rows, even though two were shown before.
        Host.drag(layout, 10, 400, 0, 400);
        Host.waitFor(() -> true);
        assertEquals(0, list.getCount());
    }
}
