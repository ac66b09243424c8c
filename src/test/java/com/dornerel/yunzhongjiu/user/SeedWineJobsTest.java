/*
 * Drives the seed-wine screens against Host.backend and checks both what they show and the rows
 * they write. Each test builds an activity from an intent carrying order 508 and acts on its
 * views. It then waits for the asynchronous answer with Host.waitFor and reads the last row of the
 * orders table through newest(). That row is matched against the payment intent the screen
 * started. setUp logs in before every test, so each screen works as the seed user.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dornerel.yunzhongjiu.user.MyOrdersJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking seed wine out (TakeGoodsActivity) and renewing its storage (RenewActivity). */
@RunWith(RobolectricTestRunner.class)
public class SeedWineJobsTest {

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
     * Returns the last row of the orders table, which the tests take to be the order the action
     * just created; on an empty table the index is -1 and get throws.
     */
    static JsonObject newest() {
        JsonArray orders = Host.backend.table("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void takeWineMakesATakeOrderAndOpensPayment() throws Exception {
        final TakeGoodsActivity a = Robolectric.buildActivity(TakeGoodsActivity.class,
                new Intent().putExtra("order_id", 508)).setup().get();
        final ListView packs = a.findViewById(R.id.list_view);
        // Waiting for the adapter makes the name and price checks run after the screen has its
        // data, not before it arrives.
        Host.waitFor(() -> packs.getAdapter() != null);
        assertEquals("陈年老酒种酒", text(a, R.id.name_goods));
        assertEquals("¥10.00", text(a, R.id.order_price));
        ((RadioButton) a.findViewById(R.id.radio_button3)).setChecked(true);
        // With radio_button3, pack row 1 and button2 chosen, the price text changes from ¥10.00 to
        // 50.00 (no ¥ sign), and that same string must reach the payment intent as total_amount.
        packs.performItemClick(null, 1, 1);
        Host.click(a.findViewById(R.id.button2));
        assertEquals("50.00", text(a, R.id.order_price));
        ((EditText) a.findViewById(R.id.edit_note_order)).setText("周末送");
        a.confirm(null);
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayContentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50.00", pay.getStringExtra("total_amount"));
        JsonObject take = newest();
        // The payment screen is tied to the new row by comparing the row's order_id with the
        // intent's string extra.
        assertEquals(take.get("order_id").getAsString(), pay.getStringExtra("order_id"));
        assertEquals("2.5", take.get("take_weight_num").getAsString());
        assertEquals(2, take.get("mode").getAsInt());
        assertEquals("周末送", take.get("user_note").getAsString());
    }

    @Test
    public void deliveryWithoutTheOrderDoesNothing() throws Exception {
        // seedInfo is answered with a failure, so the screen has no order data when the delivery
        // choice is clicked.
        Host.backend.on("/v1.user_order/seedInfo", true, r -> ShopBackend.fail("订单不存在"));
        TakeGoodsActivity a = Robolectric.buildActivity(TakeGoodsActivity.class,
                new Intent().putExtra("order_id", 508)).setup().get();
        Host.waitFor(() -> true);
        Host.click(a.findViewById(R.id.button2));
        // button1 still being selected shows that the click on button2 changed nothing without
        // order data.
        assertTrue(a.findViewById(R.id.button1).isSelected());
    }

    @Test
    public void renewMakesARenewalAndOpensPayment() throws Exception {
        final RenewActivity a = Robolectric.buildActivity(RenewActivity.class, new Intent()
                .putExtra("order_sn", "YZ1710000000508").putExtra("order_id", 508).putExtra("money", 250)).setup().get();
        // The money extra is passed as the int 250 and must show as ¥250, without decimals.
        assertEquals("¥250", text(a, R.id.price_renew));
        Host.click(a.findViewById(R.id.go_renew));
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        JsonObject renewal = newest();
        // Here order_id travels as an int extra, unlike the string extra in the take-wine payment
        // intent.
        assertEquals(renewal.get("order_id").getAsInt(), pay.getIntExtra("order_id", 0));
        assertEquals(Contents.RENEW_YEAR, renewal.get("renew_year").getAsInt());
        // The renewal row must carry Contents.RENEW_YEAR as renew_year and 5 as its type.
        assertEquals(5, renewal.get("type").getAsInt());
    }
}
