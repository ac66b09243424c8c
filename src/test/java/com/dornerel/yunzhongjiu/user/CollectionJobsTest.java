/*
 * Robolectric tests for the collection and footprint grid screens, run against the in-memory
 * tables of `Host.backend`. Each test adds JSON rows to the "collections" or "footprints" table
 * and opens the screen for user 1. It waits until the grid holds the expected number of cells,
 * then taps cells and checks the intents they start or the rows left in the table. Every test
 * begins with `Host.start()` and `Host.login()` and ends with `Host.idle()`. `cannotLoad` is
 * package-visible because `MessageJobsTest` reuses it for its own failure check.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.GoodsDetailsActivity;
import com.dornerel.yunzhongjiu.zhongjiu.DetailsZhongjiuActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /**
     * Adds a row owned by user 1; `id` goes into "collect_id" for both tables, and `isSeed` 0
     * marks plain goods while 2 marks seed wine in these tests.
     */
    private static void row(String table, int id, int goodsId, int isSeed) {
        JsonObject r = new JsonObject();
        r.addProperty("collect_id", id);
        r.addProperty("user_id", 1);
        r.addProperty("goods_id", goodsId);
        r.addProperty("is_seed", isSeed);
        Host.backend.table(table).add(r);
    }

    private static int cells(Activity a) {
        GridView g = a.findViewById(R.id.grid_view);
        // Answers 0 while the adapter is still null, so a `waitFor` condition can be checked
        // before the first load without throwing.
        return g.getAdapter() == null ? 0 : g.getAdapter().getCount();
    }

    private static View cell(Activity a, int i) {
        GridView g = a.findViewById(R.id.grid_view);
        // Builds a fresh view from the adapter with no convert view, so it reflects the adapter's
        // current state (such as a selection flag) even if the row is not laid out on screen.
        return g.getAdapter().getView(i, null, g);
    }

    /** The check of 全选 (the cells have one of the same id). */
    private static boolean allSelected(Activity a) {
        // The lookup is scoped to the `all_selected` view because the cells reuse the `img_select`
        // id, and an activity-wide lookup could return a cell's image instead.
        return a.findViewById(R.id.all_selected).findViewById(R.id.img_select).isSelected();
    }

    /**
     * Position and id are both passed as `i`; the answer is the next intent the activity started,
     * or null when the tap started nothing.
     */
    private static Intent tap(Activity a, int i) {
        ((GridView) a.findViewById(R.id.grid_view)).performItemClick(cell(a, i), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Activity open(Class<? extends Activity> screen, final int count) throws Exception {
        // `setup()` drives the activity through create, start and resume; the wait then requires
        // the exact cell count, not just a loaded adapter.
        final Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("user_id", 1)).setup().get();
        Host.waitFor(() -> cells(a) == count);
        return a;
    }

    /** Checks that a goods cell opens the goods details and a seed-wine cell the seed-wine details. */
    private static void opensBoth(Activity a) {
        // Both callers add the seed-wine row last, and it shows as cell 0, so the list puts the
        // newest entry first.
        Intent seed = tap(a, 0);
        assertEquals(DetailsZhongjiuActivity.class.getName(), seed.getComponent().getClassName());
        // The seed-wine screen reads the id from "goodsId" while the goods screen uses "goods_id",
        // so each check names its own key.
        assertEquals(202, seed.getIntExtra("goodsId", 0));
        assertEquals(2, seed.getIntExtra("is_seed", 0));
        Intent goods = tap(a, 1);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goods_id", 0));
        assertEquals("https://api.shop.example/v1.goods/h5_detail/goods_id/1", goods.getStringExtra("url"));
    }

    @Test
    public void collectionListsAndOpensGoodsAndSeedWine() throws Exception {
        row("collections", 1, 1, 0);
        row("collections", 2, 202, 2);
        Activity a = open(CollectionActivity.class, 2);
        // The row holds only ids, so this name must come from the backend's own data for goods
        // 202.
        assertEquals("陈年老酒种酒", ((TextView) cell(a, 0).findViewById(R.id.name)).getText().toString());
        // The manage button shows only while the list has entries; the delete test sees it hidden
        // once the table is empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_manage).getVisibility());
        opensBoth(a);
    }

    @Test
    public void manageSelectsAllOrSomeAndDeletes() throws Exception {
        row("collections", 1, 1, 0);
        row("collections", 2, 2, 0);
        row("collections", 3, 202, 2);
        final Activity a = open(CollectionActivity.class, 3);
        // Manage mode shows the delete bar, and from then on a cell tap toggles that cell's
        // selection.
        Host.click(a.findViewById(R.id.btn_manage));
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete_lay).getVisibility());
        Host.click(a.findViewById(R.id.all_selected));
        assertTrue(allSelected(a));
        // Cell 2 is the last cell, so finding it selected shows that select-all reached every row.
        assertTrue(cell(a, 2).findViewById(R.id.img_select).isSelected());
        tap(a, 0);
        // Clearing any single cell must also clear the select-all check.
        assertFalse(allSelected(a));
        Host.click(a.findViewById(R.id.delete_collect));
        Host.waitFor(() -> cells(a) == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cells run newest first as ids 3, 2, 1; with id 3 deselected, the delete removes ids 2
        // and 1, leaving only collect_id 3.
        assertEquals(3, Host.backend.table("collections").get(0).getAsJsonObject().get("collect_id").getAsInt());

        tap(a, 0);
        // Selecting the only remaining cell turns select-all on by itself.
        assertTrue(allSelected(a));
        Host.click(a.findViewById(R.id.delete_collect));
        Host.waitFor(() -> a.findViewById(R.id.no_result_lay).getVisibility() == View.VISIBLE);
        // After the last row is gone, the empty view replaces the grid and the manage button
        // hides.
        assertEquals(View.GONE, a.findViewById(R.id.btn_manage).getVisibility());
        assertEquals(0, Host.backend.table("collections").size());
    }

    @Test
    public void footprintsShowWhatWasViewedNewestFirst() throws Exception {
        // Opening each details screen is what writes a footprint; waiting for size 1 before the
        // second screen fixes the order that "newest first" is checked against.
        Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", 1)
                .putExtra("url", "https://api.shop.example/v1.goods/h5_detail/goods_id/1")).setup();
        Host.waitFor(() -> Host.backend.table("footprints").size() == 1);
        Robolectric.buildActivity(DetailsZhongjiuActivity.class, new Intent().putExtra("goodsId", 202).putExtra("is_seed", 2)).setup();
        Host.waitFor(() -> Host.backend.table("footprints").size() == 2);
        Activity a = open(UserFootActivity.class, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.clear).getVisibility());
        opensBoth(a);
    }

    @Test
    public void clearRemovesAllFootprints() throws Exception {
        row("footprints", 0, 1, 0);
        final Activity a = open(UserFootActivity.class, 1);
        // Clearing asks first; only the dialog's positive button sends the request.
        Host.click(a.findViewById(R.id.clear));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清除足迹", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.grid_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_result_lay).getVisibility());
        assertEquals(0, Host.backend.table("footprints").size());

        // A fresh screen over an empty table shows the empty view and hides the clear button.
        Activity empty = Robolectric.buildActivity(UserFootActivity.class, new Intent().putExtra("user_id", 1)).setup().get();
        Host.waitFor(() -> empty.findViewById(R.id.no_result_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.clear).getVisibility());
    }

    /** Opens a list screen that no server answers: its loading dialog closes and the message shows. */
    static void cannotLoad(Class<? extends Activity> screen, String message) throws Exception {
        // Resets toasts so a toast from an earlier step cannot satisfy the wait. The final assert
        // checks that the loading dialog was dismissed, not merely that a toast appeared.
        ShadowToast.reset();
        Robolectric.buildActivity(screen, new Intent().putExtra("user_id", 1)).setup();
        Host.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void collectionAndFootprintsSayWhenTheyCannotLoad() throws Exception {
        // The backend is stopped before either screen opens, so both first loads fail.
        Host.backend.stop();
        cannotLoad(CollectionActivity.class, "收藏加载失败");
        cannotLoad(UserFootActivity.class, "足迹加载失败");
    }
}
