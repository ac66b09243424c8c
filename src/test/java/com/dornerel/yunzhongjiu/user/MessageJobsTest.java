/*
 * Robolectric tests for the user message list and for the bank-card flow that starts with SMS
 * confirmation. The message tests depend on the "messages" table already holding rows after
 * `Host.start()`. They switch between the list's tabs, open orders from messages, delete messages
 * by swiping a row, and check the empty and failure states. `rows`, `row` and `tap` are
 * package-visible list helpers keyed by a list id, so one set serves both the message list and the
 * card list.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    static int rows(Activity a, int list) {
        ListView l = a.findViewById(list);
        // Answers 0 while no adapter is set, so waits can poll before the first load.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    static View row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        return l.getAdapter().getView(i, null, l);
    }

    /**
     * Answers null when the item click starts no activity; the system-message tab relies on this.
     */
    static Intent tap(Activity a, int list, int i) {
        ((ListView) a.findViewById(list)).performItemClick(row(a, list, i), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Activity messages() throws Exception {
        final Activity a = Robolectric.buildActivity(UserMessageActivity.class, new Intent().putExtra("user_id", 1)).setup().get();
        // Waits only for the first rows; each test checks the count it expects itself.
        Host.waitFor(() -> rows(a, R.id.list_view_message) > 0);
        return a;
    }

    @Test
    public void logisticsAndSystemTabsAndEmptyStateAndOpenTheOrder() throws Exception {
        // The copy of the first message is deep, so changing its id to 9 and its order to 510
        // leaves the original row untouched.
        JsonObject take = Host.backend.table("messages").get(0).getAsJsonObject().deepCopy();
        take.addProperty("id", 9);
        take.addProperty("order_id", 510);
        Host.backend.table("messages").add(take);
        final Activity a = messages();
        assertEquals(3, rows(a, R.id.list_view_message));
        assertEquals("物流消息", ((TextView) row(a, R.id.list_view_message, 1).findViewById(R.id.type_msg)).getText().toString());
        assertEquals("您的订单已发货", ((TextView) row(a, R.id.list_view_message, 1).findViewById(R.id.point_msg)).getText().toString());
        // Row 0's intent carries tag 3, and row 1 opens order 503.
        assertEquals(3, tap(a, R.id.list_view_message, 0).getIntExtra("tag", 0));
        final Intent order = tap(a, R.id.list_view_message, 1);
        assertEquals(503, order.getIntExtra("order_id", 0));
        // Building the details screen straight from the tapped intent shows that its extras alone
        // are enough to load order 503.
        final Activity details = Robolectric.buildActivity(OrderDetailsActivity.class, order).setup().get();
        Host.waitFor(() -> ((TextView) details.findViewById(R.id.order_sn)).getText().toString().endsWith("503"));

        Host.click(a.findViewById(R.id.system_message));
        // The system tab reloads to two rows, and tapping one of them starts no activity.
        Host.waitFor(() -> rows(a, R.id.list_view_message) == 2);
        assertEquals("系统维护通知", ((TextView) row(a, R.id.list_view_message, 0).findViewById(R.id.title_msg)).getText().toString());
        assertNull(tap(a, R.id.list_view_message, 0));

        // Index 3 is removed before index 2 so that the first removal does not shift the row the
        // second one targets. Reloading the system tab then shows the empty view.
        Host.backend.table("messages").remove(3);
        Host.backend.table("messages").remove(2);
        Host.click(a.findViewById(R.id.system_message));
        Host.waitFor(() -> a.findViewById(R.id.no_result_lay).getVisibility() == View.VISIBLE);
    }

    /** Flings a row of the list to the left, as a finger would, and answers the row with its open menu. */
    static ViewGroup swipe(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        // Idling first lets the list lay out, so `getChildAt(i)` returns the on-screen row whose
        // middle height is used as the drag's y.
        Host.idle();
        View r = l.getChildAt(i);
        int y = r.getTop() + r.getHeight() / 2;
        // The drag starts at x 300 and moves 280 to the left.
        Host.drag(l, 300, y, -280, 0);
        // The menu is read from a view freshly built by the adapter, which carries the opened
        // state; its first child is the delete button.
        return (ViewGroup) ((ViewGroup) row(a, list, i)).getChildAt(1);
    }

    @Test
    public void swipeDeletesAMessage() throws Exception {
        final Activity a = messages();
        // The table's row 0 is removed behind the screen's back, so deleting on-screen row 1 fails
        // while on-screen row 0 still deletes.
        Host.backend.table("messages").remove(0);
        Host.click(swipe(a, R.id.list_view_message, 1).getChildAt(0));
        Host.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除", ((TextView) swipe(a, R.id.list_view_message, 0).getChildAt(0)).getText().toString());
        Host.click(swipe(a, R.id.list_view_message, 0).getChildAt(0));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(a, R.id.list_view_message));
        // `find` compares the id as the string "2"; null means the row was deleted from the table.
        assertNull(Host.backend.find("messages", "id", "2"));
    }

    @Test
    public void interactionTabWithNoConversationsShowsTheEmptyView() throws Exception {
        final Activity a = messages();
        Host.click(a.findViewById(R.id.interact_message));
        // Checked without waiting: the interaction tab shows no rows and the empty view right
        // after the click.
        assertEquals(0, rows(a, R.id.list_view_message));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_result_lay).getVisibility());
    }

    @Test
    public void messagesSayWhenTheyCannotLoad() throws Exception {
        Host.backend.stop();
        CollectionJobsTest.cannotLoad(UserMessageActivity.class, "消息加载失败");
    }

    @Test
    public void smsConfirmsTheNewCardThenACardOpensCashOut() throws Exception {
        // The extras carry the phone, the holder's name and the new card's number and type, as the
        // confirm screen expects them.
        Intent intent = new Intent().putExtra("phone", "13800000001").putExtra("realName", "张三")
                .putExtra("card", "6217001234567890").putExtra("card_type", "中国建设银行");
        final Activity a = Robolectric.buildActivity(MessageConfirmActivity.class, intent).setup().get();
        assertEquals("13800000001收到的短信验证码", ((TextView) a.findViewById(R.id.phone_tv)).getText().toString());
        // An empty code is rejected at once with a toast, before any request is sent.
        Host.click(a.findViewById(R.id.btn_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TextView send = a.findViewById(R.id.send_code);
        Host.click(send);
        Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the button shows a countdown and is not clickable.
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        assertFalse(send.isClickable());
        // Advancing the main looper by 60 seconds runs the countdown out, which resets the text
        // and re-enables resending.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("点击重发", send.getText().toString());

        ((EditText) a.findViewById(R.id.code_edit)).setText("000000x");
        // A malformed code reaches the backend and is refused there; the code the backend actually
        // issued for this phone is then entered.
        Host.click(a.findViewById(R.id.btn_next));
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.code_edit)).setText(Host.backend.smsCode("13800000001"));
        Host.click(a.findViewById(R.id.btn_next));
        Host.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // A successful add starts the bank card list, which then holds two cards.
        Intent cards = shadowOf(a).getNextStartedActivity();
        assertEquals(BankCardActivity.class.getName(), cards.getComponent().getClassName());
        final Activity list = Robolectric.buildActivity(BankCardActivity.class, cards).setup().get();
        Host.waitFor(() -> rows(list, R.id.list_view_card) == 2);
        Intent cash = tap(list, R.id.list_view_card, 0);
        assertEquals(CashToMoneyActivity.class.getName(), cash.getComponent().getClassName());
        // Card 0 is the new card, and tapping it passes its number to cash-out as "card_num".
        assertEquals("6217001234567890", cash.getStringExtra("card_num"));
    }
}
