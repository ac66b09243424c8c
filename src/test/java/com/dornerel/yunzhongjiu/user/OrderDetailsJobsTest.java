/*
 * Robolectric tests for the order details screen and the logistics screen. `details` opens an
 * order with a given "tag" and waits for its goods list. The tests check what each kind of order
 * shows: mall orders (tag 1), seed orders (tag 2) and pickup orders (tag 3). They also check where
 * each bottom button leads and what logistics displays. The failure test removes express data or
 * stops the backend and expects the loading dialog closed and a matching toast. `MyOrdersJobsTest`
 * reuses `details` and `line`.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dornerel.yunzhongjiu.user.MyOrdersJobsTest.closed;
import static com.dornerel.yunzhongjiu.user.MyOrdersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order details (OrderDetailsActivity) and logistics (LogisticsActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    /** The details screen as an order row's "002" opens it, once loaded. */
    static OrderDetailsActivity details(int orderId, int tag) throws Exception {
        // The order id and tag go in as extras; the wait requires only that the goods list has an
        // adapter.
        final OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("tag", tag)).setup().get();
        Host.waitFor(() -> ((ListView) a.findViewById(R.id.list_view)).getAdapter() != null);
        return a;
    }

    /** The first goods line of the details. */
    static View line(Activity a) {
        ListView rows = a.findViewById(R.id.list_view);
        // Builds the first goods row fresh from the adapter, without needing it on screen.
        return rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void detailsOfEachKindWithButtonsAndShare() throws Exception {
        OrderDetailsActivity mall = details(502, 1);
        assertEquals("订单编号：YZ1718000000502", text(mall, R.id.order_sn));
        assertEquals("电子发票", text(mall, R.id.invite_type));
        // A mall order hides the weight section and the bottom buttons.
        assertEquals(View.GONE, mall.findViewById(R.id.weight_lay).getVisibility());
        assertEquals(View.GONE, mall.findViewById(R.id.bottom_lay).getVisibility());
        Host.click(mall.findViewById(R.id.btn_share));
        // Sharing shows a popup window, found through the application's shadow rather than the
        // activity's.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        OrderDetailsActivity seed = details(508, 2);
        assertEquals("45kg", text(seed, R.id.weight));
        assertEquals("种酒区域：赤水酒庄", text(seed, R.id.regin));
        assertEquals("规格：50kg/24个月", text(line(seed), R.id.describe_tv));
        // For a seed order, the right button opens renewal with a "money" of 250, the same value
        // the list's renewal button passes for order 508.
        Host.click(seed.findViewById(R.id.btn_right));
        Intent renew = shadowOf(seed).getNextStartedActivity();
        assertEquals(RenewActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(250, renew.getIntExtra("money", 0));

        OrderDetailsActivity take = details(510, 3);
        // A pickup order relabels the weight row, shows 5kg and "¥30.00", and its right button
        // opens logistics for order 510.
        assertEquals("取酒斤数：", text(take, R.id.weight_tv));
        assertEquals("5kg", text(take, R.id.weight));
        assertEquals("¥30.00", text(take, R.id.baozhuang));
        Host.click(take.findViewById(R.id.btn_right));
        Intent logistics = shadowOf(take).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals(510, logistics.getIntExtra("order_id", 0));
    }

    @Test
    public void logisticsShowsTheTrackingSteps() throws Exception {
        final LogisticsActivity a = Robolectric.buildActivity(LogisticsActivity.class,
                new Intent().putExtra("order_id", 503)).setup().get();
        final ListView steps = a.findViewById(R.id.list_view);
        Host.waitFor(() -> steps.getAdapter() != null);
        // The tracking line joins the carrier and the tracking number with a colon; the step list
        // holds two entries.
        assertEquals("顺丰速运:SF1300000503", text(a, R.id.logis_id));
        assertEquals("北京市朝阳区建国路88号", text(a, R.id.address));
        assertEquals(2, steps.getAdapter().getCount());
        assertEquals("商家已发货", text(steps.getAdapter().getView(1, null, steps), R.id.status));
    }

    @Test
    public void failuresCloseTheDialogAndSaySo() throws Exception {
        // Without the "express" field, the load ends with the dialog closed and the toast
        // "暂无物流信息".
        Host.backend.find("orders", "order_id", "503").remove("express");
        Intent express = new Intent().putExtra("order_id", 503);
        Robolectric.buildActivity(LogisticsActivity.class, express).setup();
        closed();
        assertEquals("暂无物流信息", ShadowToast.getTextOfLatestToast());

        OrderDetailsActivity take = details(510, 3);
        // The backend is stopped only after details have loaded, so the confirmation is the
        // request that fails.
        Host.backend.stop();
        Host.click(take.findViewById(R.id.btn_left));
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        closed();
        assertEquals("确认收货失败", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("order_id", 502).putExtra("tag", 1)).setup();
        closed();
        assertEquals("订单详情加载失败", ShadowToast.getTextOfLatestToast());
        // Reuses the intent for order 503, so the failing load also shows its own toast,
        // "物流信息加载失败".
        Robolectric.buildActivity(LogisticsActivity.class, express).setup();
        closed();
        assertEquals("物流信息加载失败", ShadowToast.getTextOfLatestToast());
    }
}
