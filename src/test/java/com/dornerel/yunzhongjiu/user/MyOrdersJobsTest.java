/*
 * Robolectric tests for the order list screen, driven through the "tag" extra, and for the buttons
 * on its rows. Tests open the list, then page, refresh and filter it by pulling it or clicking the
 * tab views. They press row buttons and check the intents started or the order status stored in
 * the backend. The static helpers `open`, `text`, `closed` and `press` are shared with
 * `OrderDetailsJobsTest`. Failure cases override backend endpoints or stop the backend and check
 * that dialogs close and the right toast shows.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** My orders (UserOrderActivity) and the buttons of its rows. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    static UserOrderActivity open(int tag) throws Exception {
        // Tag 1 opens the title "我的订单" and tag 2 the title "我的种酒"; the wait requires only a first
        // adapter, whatever its size.
        final UserOrderActivity a = Robolectric.buildActivity(UserOrderActivity.class,
                new Intent().putExtra("tag", tag)).setup().get();
        Host.waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.list_view_order);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searches the whole window's decor view, so ids outside the content view are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Pulls the list at its top down (refresh) or at its bottom up (load more). */
    static void pull(ListView list, float dy) {
        // A negative `dy` pulls up from the last row, which loads more; a positive one pulls down
        // from the first row, which refreshes. The 100 ms idle lets the selection settle before
        // the drag.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The drag goes to the list's parent, the refresh layout, starting at y 500.
        Host.drag((View) list.getParent(), 0, 500, 0, dy);
    }

    /** The spec line of the first goods of a row. */
    static String spec(Activity a, int row) {
        // Each order row holds its own nested goods list; its first goods view supplies the spec
        // text.
        ListView goods = list(a).getAdapter().getView(row, null, list(a)).findViewById(R.id.list_view_goods);
        return text(goods.getAdapter().getView(0, null, goods), R.id.describe_tv);
    }

    /** Clicks a button of a row and answers the intent it started. */
    static Intent press(Activity a, int row, int button) {
        // Builds the row fresh from the adapter and clicks the button inside it; the intent may be
        // null when the button only shows a dialog.
        Host.click(list(a).getAdapter().getView(row, null, list(a)).findViewById(button));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listsTabsPagingRefreshAndEmpty() throws Exception {
        // Five copies of order 501 with ids 900 to 904 raise the tab's total to 11: page one shows
        // 10, a load-more adds 1, and the next load-more shows the toast "没有更多数据了...".
        for (int i = 0; i < 5; i++) {
            JsonObject copy = Host.backend.find("orders", "order_id", "501").deepCopy();
            copy.addProperty("order_id", 900 + i);
            Host.backend.table("orders").add(copy);
        }
        final UserOrderActivity a = open(1);
        assertEquals("我的订单", text(a, R.id.title));
        assertEquals(10, list(a).getAdapter().getCount());
        View refresh = a.findViewById(R.id.refresh_layout);
        ListAdapter rows = list(a).getAdapter();
        pull(list(a), -300);
        Host.waitFor(() -> list(a).getAdapter().getCount() == 11);
        // Load-more appends to the same adapter instead of installing a new one.
        assertSame(rows, list(a).getAdapter());
        pull(list(a), -300);
        Host.waitFor(() -> "没有更多数据了...".equals(ShadowToast.getTextOfLatestToast()));
        pull(list(a), 300);
        // A refresh drops back to the first page of 10.
        Host.waitFor(() -> list(a).getAdapter().getCount() == 10);

        Host.click(a.findViewById(R.id.order4));
        // The filter clicks reload the list; the wait ends once the refresh layout is showing
        // again.
        Host.waitFor(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("待收货", text(list(a).getAdapter().getView(0, null, list(a)), R.id.order_status));
        Host.click(a.findViewById(R.id.order8));
        Host.waitFor(() -> a.findViewById(R.id.no_result_lay).getVisibility() == View.VISIBLE);

        UserOrderActivity seed = open(2);
        assertEquals("我的种酒", text(seed, R.id.title));
        assertEquals(5, list(seed).getAdapter().getCount());
        // Seed orders show their spec as weight and months.
        assertEquals("规格：10kg/12个月", spec(seed, 0));
    }

    @Test
    public void rowButtonsOpenTheirScreens() throws Exception {
        UserOrderActivity a = open(2);
        // The seed tab's row 0 pays order 507 with type 2, and row 1's right button passes type 4
        // together with the order number and "10.00".
        Intent pay = press(a, 0, R.id.btn_right);
        assertEquals(PayContentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(507, pay.getIntExtra("order_id", 0));
        assertEquals(2, pay.getIntExtra("type", 0));
        Intent take = press(a, 1, R.id.btn_right);
        assertEquals(4, take.getIntExtra("type", 0));
        assertEquals("YZ1718500000511", take.getStringExtra("order_sn"));
        assertEquals("10.00", take.getStringExtra("total_amount"));
        assertEquals(3, press(a, 1, R.id.btn_left).getIntExtra("tag", 0));
        Intent details = press(a, 0, R.id.btn_left);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("tag", 0));
        // Rows 2 and 3 open logistics, pickup and renewal, and renewal carries order 508 with 250
        // as "money".
        assertEquals(LogisticsActivity.class.getName(), press(a, 2, R.id.btn_left).getComponent().getClassName());
        assertEquals(TakeGoodsActivity.class.getName(), press(a, 3, R.id.btn_right).getComponent().getClassName());
        Intent renew = press(a, 3, R.id.btn_left);
        assertEquals(RenewActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(508, renew.getIntExtra("order_id", 0));
        assertEquals(250, renew.getIntExtra("money", 0));

        UserOrderActivity mall = open(1);
        // On the mall tab, row 4's right button passes order 504 with type 1, and row 5's passes
        // type 2.
        Intent evaluate = press(mall, 4, R.id.btn_right);
        assertEquals(504, evaluate.getIntExtra("order_id", 0));
        assertEquals(1, evaluate.getIntExtra("type", 0));
        assertEquals(2, press(mall, 5, R.id.btn_right).getIntExtra("type", 0));
    }

    @Test
    public void confirmReceiptMovesTheOrderOn() throws Exception {
        final UserOrderActivity a = open(1);
        // Row 2's right button opens a confirm dialog instead of a screen; confirming keeps the
        // count at 6, changes the row's status, and stores status 3 for order 503.
        press(a, 2, R.id.btn_right);
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor(() -> list(a).getAdapter().getCount() == 6
                && "已完成".equals(text(list(a).getAdapter().getView(2, null, list(a)), R.id.order_status)));
        assertEquals(3, Host.backend.find("orders", "order_id", "503").get("order_status").getAsInt());

        // The same confirmation from the details screen of order 510 (tag 3) goes through its left
        // button.
        final OrderDetailsActivity take = OrderDetailsJobsTest.details(510, 3);
        Host.click(take.findViewById(R.id.btn_left));
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor(() -> "已完成".equals(text(take, R.id.order_status_name)));
        assertEquals(3, Host.backend.find("orders", "order_id", "510").get("order_status").getAsInt());
    }

    /** Waits until the loading dialog shown last is closed. */
    static void closed() throws Exception {
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void confirm(Activity a, int row) throws Exception {
        press(a, row, R.id.btn_right);
        // Clicks the dialog's positive button, then waits for the loading dialog to close, whether
        // the request succeeded or failed.
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        closed();
    }

    @Test
    public void failuresEndDialogsAndAnimations() throws Exception {
        final UserOrderActivity a = open(1);
        // With the second argument true, the confirm endpoint answers with a failure; `confirm`
        // still returns only once the loading dialog closes.
        Host.backend.on("/v1.user_order/confirmOrder", true, r -> ShopBackend.fail("不能确认"));
        confirm(a, 2);
        final List<String> pages = new ArrayList<>();
        // The handler records the requested page and then throws, so each load-more fails.
        Host.backend.on("/v1.user_order/storeLists", true, r -> {
            pages.add(r.s("page"));
            throw new IllegalStateException();
        });
        pull(list(a), -300);
        Host.waitFor(() -> "订单加载失败".equals(ShadowToast.getTextOfLatestToast()));
        pull(list(a), -300);
        Host.waitFor(() -> pages.size() == 2);
        // Both attempts ask for page "2", so a failed load-more does not advance the page counter.
        assertEquals(Arrays.asList("2", "2"), pages);

        Host.backend.stop();
        ShadowToast.reset();
        confirm(a, 2);
        // With the backend stopped, the toast is checked right after `confirm`, since the dialog
        // has closed by then.
        assertEquals("确认收货失败", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(UserOrderActivity.class, new Intent().putExtra("tag", 2)).setup();
        closed();
    }

    /**
     * Order 501's first goods gets a spec with no space; it is shown unchanged both in the list
     * and on the details screen, while row 1 keeps its two-part spec.
     */
    @Test
    public void oneLineSpecIsShownAsItIs() throws Exception {
        Host.backend.find("orders", "order_id", "501").getAsJsonArray("goods_lists").get(0).getAsJsonObject()
                .addProperty("spec_key_name", "容量:750ml");
        UserOrderActivity a = open(1);
        assertEquals("容量:750ml", spec(a, 0));
        assertEquals("容量:500ml 包装:单瓶", spec(a, 1));

        assertEquals("容量:750ml", text(OrderDetailsJobsTest.line(OrderDetailsJobsTest.details(501, 1)), R.id.describe_tv));
    }
}
