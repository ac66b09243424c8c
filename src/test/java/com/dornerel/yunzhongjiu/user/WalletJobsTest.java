/*
 * Runs the wallet-side screens with the seed user logged in, against Host.backend: balance and
 * bills, recharge, cash-out, bank cards, points, coupons and addresses. Tests add rows with
 * rows(), start screens with start(), and wait for lists with waitCount(). They catch started
 * activities with next() or waitNext() and find views by their shown text with byText(). Row
 * counts are checked both on screen and in the backend tables, so each test's numbers depend on
 * how many seed rows a table already holds. The failure test first puts several actions in flight
 * and only then stops the backend.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.home.WebActivity;
import com.dornerel.yunzhongjiu.mall.MallListActivity;
import com.dornerel.yunzhongjiu.shopcart.DeterminOrderActivity;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, bank cards, points, coupons and addresses: each job through its screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.login();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    @Test
    public void balanceBillsPageAndDeleteSelected() throws Exception {
        // 9 bills are added; page one shows 10 and loading more brings 12, so 3 bills already
        // exist. Deleting row 0 leaves 11 in the table while the list goes back to page one's 10.
        rows("bills", 9, "{user_id:1,desc:'消费',money:'-1.00',add_time:1733011200}");
        Activity a = start(UserMoneyActivity.class, new Intent());
        AbsListView list = a.findViewById(R.id.list_view);
        waitCount(list, 10);
        // 500.00 is the seed user's balance, the same sum that cash-out later reduces to 300.00.
        assertEquals("500.00", text(a, R.id.tv_money));
        loadMore(list);
        waitCount(list, 12);
        Host.click(a.findViewById(R.id.edit));
        list.performItemClick(null, 0, 0);
        Host.click(a.findViewById(R.id.delete_collect));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 10);
        assertEquals(11, Host.backend.table("bills").size());
        Host.click(a.findViewById(R.id.score_explain));
        // next() asserts that WebActivity opened; the title tells which explanation page was asked
        // for.
        assertEquals("充值说明", next(a, WebActivity.class).getStringExtra("title"));
    }

    @Test
    public void rechargeOpensPaymentOfTheOrder() throws Exception {
        // Typing 100 and confirming must create an order of 100.00. The payment intent names it by
        // order_id with type 3, and the payment screen shows it as ¥100.
        Activity a = start(RechargeActivity.class, new Intent().putExtra("user_money", "500.00"));
        ((EditText) a.findViewById(R.id.edit)).setText("100");
        Host.click(byText(a, "确认充值"));
        Intent pay = waitNext(a, PayContentActivity.class);
        assertEquals(3, pay.getIntExtra("type", 0));
        JsonObject order = Host.backend.find("orders", "order_id", pay.getStringExtra("order_id"));
        assertEquals("100.00", order.get("order_amount").getAsString());
        Activity p = start(PayContentActivity.class, pay);
        assertTrue(texts(p).contains("¥100"));
    }

    @Test
    public void cashOutTakesTheAmountFromTheBalance() throws Exception {
        Activity a = start(CashToMoneyActivity.class, new Intent().putExtra("isFromCard", true)
                .putExtra("card_id", 1).putExtra("card_name", "中国工商银行").putExtra("card_num", "6222021234567890123"));
        AdapterView<?> grid = a.findViewById(R.id.grid_view_money);
        // The amount grid has 3 choices. Item 1 is refused for lack of balance, while item 0
        // clicked twice gives an amount of 200 that needs 20 jiu value.
        waitCount(grid, 3);
        assertEquals("中国工商银行", text(a, R.id.card_name));
        grid.performItemClick(null, 1, 1);
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals("200", text(a, R.id.cash_money));
        assertEquals("20", text(a, R.id.need_jiu_value));
        Host.click(a.findViewById(R.id.confirm_cash));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认提现200元", shadowOf(d).getMessage());
        // Confirming takes the 200 from the balance, 500.00 − 200 = 300.00, and the cash table
        // grows from its one seed row to 2.
        Host.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the amount resets to 0.00, and a second confirm opens no new dialog: the
        // latest dialog is still the earlier one.
        assertEquals("0.00", text(a, R.id.cash_money));
        Host.click(a.findViewById(R.id.confirm_cash));
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("300.00", Host.backend.find("users", "user_id", "1").get("user_money").getAsString());
        assertEquals(2, Host.backend.table("cash").size());
        Host.click(a.findViewById(R.id.btn_cash_list));
        assertEquals("提现说明", next(a, WebActivity.class).getStringExtra("title"));
        Host.click(a.findViewById(R.id.btn_get_value));
        assertEquals(4, next(a, MallListActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void cashRecordsList() throws Exception {
        Activity cash = start(CashToMoneyActivity.class, new Intent());
        Host.click(cash.findViewById(R.id.cash_record));
        // The record list holds the single seed cash row, shown as 提现 ¥100.00.
        Activity a = start(CashListActivity.class, next(cash, CashListActivity.class));
        waitCount((AdapterView<?>) a.findViewById(R.id.list_view), 1);
        assertTrue(texts(a).contains("提现 ¥100.00"));
    }

    @Test
    public void bankCardsPickForCashAndDelete() throws Exception {
        // With isFromCash true, tapping a card sends it to CashToMoneyActivity with card_id 1 and
        // its full number.
        Activity a = start(BankCardActivity.class, new Intent().putExtra("isFromCash", true));
        AdapterView<?> list = a.findViewById(R.id.list_view_card);
        waitCount(list, 1);
        list.performItemClick(null, 0, 0);
        Intent cash = next(a, CashToMoneyActivity.class);
        assertEquals(1, cash.getIntExtra("card_id", 0));
        assertEquals("6222021234567890123", cash.getStringExtra("card_num"));
        View row = list.getChildAt(0);
        // A leftward drag of 120 px from the row's centre uncovers the 删除 button; byText matches
        // only shown views, so it would not find the button without the drag.
        Host.drag(list, row.getWidth() / 2f, row.getHeight() / 2f, -120, 0);
        Host.click(byText(a, "删除"));
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getCount());
        // Both the list and the cards table must end empty, as the seed holds a single card.
        assertEquals(0, Host.backend.table("cards").size());
    }

    @Test
    public void addCardLooksUpTheBankThenConfirmsBySms() throws Exception {
        Activity a = start(AddBankCardActivity.class, new Intent());
        EditText num = a.findViewById(R.id.num_card);
        // The number is typed as five digits and then a sixth by append before the bank name is
        // awaited. The 13 digits appended later make the 19-digit 6217001234567890123 passed on.
        num.setText("62170");
        num.append("0");
        Host.waitFor(() -> "中国建设银行".equals(text(a, R.id.name_bank)));
        num.append("1234567890123");
        ((EditText) a.findViewById(R.id.name_card)).setText("张三");
        ((EditText) a.findViewById(R.id.phone_card)).setText("1380000000");
        // Although the agreement is still unticked, the phone error is the one shown, so the
        // 10-digit phone is rejected before the agreement is checked.
        Host.click(a.findViewById(R.id.btn_next));
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.phone_card)).setText("13800000001");
        Host.click(a.findViewById(R.id.btn_tips_pay_agreement));
        Host.click(a.findViewById(R.id.btn_next));
        Intent sms = next(a, MessageConfirmActivity.class);
        assertEquals("6217001234567890123", sms.getStringExtra("card"));
        assertEquals("中国建设银行", sms.getStringExtra("card_type"));
        assertEquals("13800000001", sms.getStringExtra("phone"));
        // server_phone opens the same 客服电话 dial dialog as the settings screen.
        Host.click(a.findViewById(R.id.server_phone));
        assertEquals("客服电话", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void addCardLooksUpAPastedOrEditedNumberAndAsksForTheAgreement() throws Exception {
        Activity a = start(AddBankCardActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.name_card)).setText("张三");
        ((EditText) a.findViewById(R.id.phone_card)).setText("13800000001");
        EditText num = a.findViewById(R.id.num_card);
        // Setting the whole number at once, as a paste would, must also lead to the bank lookup.
        num.setText("6217001234567890123");
        Host.waitFor(() -> "中国建设银行".equals(text(a, R.id.name_bank)));
        // With every field valid but the agreement unticked, next refuses with the agreement
        // toast; the click below ticks it and selects its icon.
        Host.click(a.findViewById(R.id.btn_next));
        assertEquals("请同意接受钱包支付协议", ShadowToast.getTextOfLatestToast());
        Host.click(a.findViewById(R.id.btn_tips_pay_agreement));
        assertTrue(a.findViewById(R.id.ic_tips_pay_agreement).isSelected());
        // Replacing the first six digits in place with 999999 must redo the lookup to no match,
        // and next then rejects the card number.
        num.getText().replace(0, 6, "999999");
        Host.waitFor(() -> "银行卡号暂无匹配".equals(text(a, R.id.name_bank)));
        Host.click(a.findViewById(R.id.btn_next));
        assertEquals("卡号输入有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsOfEachKindAndDeleteGoesBackToPageOne() throws Exception {
        // Type "0" shows 云积分 with top_lay visible and 2 rows; type "1" below shows 酒积分 with
        // top_lay gone and 300 points.
        Activity yun = start(UserScoreActivity.class, new Intent().putExtra("type", "0"));
        waitCount((AdapterView<?>) yun.findViewById(R.id.list_view), 2);
        assertEquals("云积分", text(yun, R.id.score_title));
        assertEquals(View.VISIBLE, yun.findViewById(R.id.top_lay).getVisibility());
        // 10 type-1 rows are added; page one shows 10 and loading more brings 12, so 2 already
        // exist. The table holds 14 before the delete and 13 after it.
        rows("integrals", 10, "{user_id:1,type:'1',desc:'购物赠送',points:'+1',add_time:1733011200}");
        Activity a = start(UserScoreActivity.class, new Intent().putExtra("type", "1"));
        AbsListView list = a.findViewById(R.id.list_view);
        waitCount(list, 10);
        assertEquals("酒积分", text(a, R.id.score_title));
        assertEquals(View.GONE, a.findViewById(R.id.top_lay).getVisibility());
        assertEquals("300", text(a, R.id.tv_score));
        loadMore(list);
        waitCount(list, 12);
        Host.click(a.findViewById(R.id.edit));
        // Position 11 is a row from the second page; after the delete the list shows 10, the size
        // of page one.
        list.performItemClick(null, 11, 11);
        Host.click(a.findViewById(R.id.delete_collect));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 10);
        assertEquals(13, Host.backend.table("integrals").size());
        Host.click(a.findViewById(R.id.score_explain));
        assertEquals("积分说明", next(a, WebActivity.class).getStringExtra("title"));
        Host.click(a.findViewById(R.id.score_shop));
        assertEquals(6, next(a, MallListActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void pointsToCashScreenGoesBack() throws Exception {
        Activity score = start(UserScoreActivity.class, new Intent().putExtra("type", "0"));
        Host.click(score.findViewById(R.id.score_to_cash));
        Activity a = start(ScoreToCashActivity.class, next(score, ScoreToCashActivity.class));
        // The back button is found by its 返回 text and must finish the screen.
        Host.click(byText(a, "返回"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void couponPickedForAnOrderTakesItsDiscount() throws Exception {
        DeterminOrderActivity order = start(DeterminOrderActivity.class, new Intent()
                .putExtra("tag", 1).putExtra("skuArr", "101").putExtra("goods_num", 1));
        // SKU 101 at a quantity of 1 costs ¥399.00 before any coupon.
        Host.waitFor(() -> "¥399.00".equals(text(order, R.id.confirm_price)));
        Host.click(order.findViewById(R.id.coupon_lay));
        // The coupon screen is opened for a result, so its intent comes from the for-result queue
        // and the result is handed back with receiveResult.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        Activity a = start(UserCouponActivity.class, pick);
        AdapterView<?> list = a.findViewById(R.id.list_view);
        waitCount(list, 2);
        // The unused tab holds 2 coupons and the used tab 1, and each tab switch reloads the list.
        Host.click(a.findViewById(R.id.used));
        waitCount(list, 1);
        Host.click(a.findViewById(R.id.no_used));
        waitCount(list, 2);
        list.performItemClick(null, 0, 0);
        // Choosing a coupon sets result code 5; fed back to the order, it lowers 399.00 by 59.85,
        // which is 15% of it, to 339.15.
        assertEquals(5, shadowOf(a).getResultCode());
        shadowOf(order).receiveResult(pick, 5, shadowOf(a).getResultIntent());
        assertEquals("¥339.15", text(order, R.id.confirm_price));
        assertEquals("已优惠59.85元", text(order, R.id.coupon_tv));
    }

    @Test
    public void couponsLoadMoreIntoTheSameListAndATabShowsOnlyItsKind() throws Exception {
        // With 9 added, page one shows 10 and the next page adds 1. The same adapter object must
        // remain after loading more, so rows are appended rather than the list replaced. Switching
        // tabs away and back returns to page one's 10.
        rows("coupons", 9, "{user_id:1,coupon_type:1,name:'券',money:'1.00',discount:'0',min_price:0,end_time:1924963200,status:0}");
        Activity a = start(UserCouponActivity.class, new Intent());
        AbsListView list = a.findViewById(R.id.list_view);
        waitCount(list, 10);
        Object adapter = list.getAdapter();
        loadMore(list);
        waitCount(list, 11);
        assertSame(adapter, list.getAdapter());
        Host.click(a.findViewById(R.id.used));
        Host.click(a.findViewById(R.id.no_used));
        waitCount(list, 10);
    }

    @Test
    public void failedRequestsCloseTheLoadingDialogAndSaySo() throws Exception {
        // Three actions are readied while the backend still answers: a cash confirm dialog kept as
        // sure, a card delete confirmation opened by 删除, and a loaded coupon list.
        Activity cash = start(CashToMoneyActivity.class, new Intent());
        waitCount((AdapterView<?>) cash.findViewById(R.id.grid_view_money), 3);
        ((AdapterView<?>) cash.findViewById(R.id.grid_view_money)).performItemClick(null, 0, 0);
        Host.click(cash.findViewById(R.id.confirm_cash));
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        Activity cards = start(BankCardActivity.class, new Intent());
        AdapterView<?> list = cards.findViewById(R.id.list_view_card);
        waitCount(list, 1);
        Host.drag(list, list.getChildAt(0).getWidth() / 2f, list.getChildAt(0).getHeight() / 2f, -120, 0);
        Host.click(byText(cards, "删除"));
        Activity coupons = start(UserCouponActivity.class, new Intent());
        waitCount((AdapterView<?>) coupons.findViewById(R.id.list_view), 2);
        // getConfig is answered with 系统繁忙, which a freshly started CashToMoneyActivity must show.
        Host.backend.on("/v1.user_integral/getConfig", true, r -> ShopBackend.fail("系统繁忙"));
        start(CashToMoneyActivity.class, new Intent());
        failed("系统繁忙");
        // After stop() no request is answered, so each action below must end in its own failure
        // toast with the loading dialog closed.
        Host.backend.stop();
        // The latest alert dialog here is the card delete confirmation, because sure was opened
        // before it.
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        failed("删除失败");
        Host.click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        failed("提现失败");
        Host.drag(coupons.findViewById(R.id.refresh_layout), 10, 10, 0, 400);
        failed("优惠券加载失败");
        // No shown 正在刷新... label may remain, so a failed pull-to-refresh must also end the refresh
        // state.
        assertNull(byText(coupons, "正在刷新..."));
        start(UserMoneyActivity.class, new Intent());
        failed("账单加载失败");
        start(UserScoreActivity.class, new Intent().putExtra("type", "1"));
        failed("积分加载失败");
        start(BankCardActivity.class, new Intent());
        failed("银行卡加载失败");
        start(CashToMoneyActivity.class, new Intent());
        failed("余额加载失败");
    }

    static void failed(String toast) throws Exception {
        // Both parts must hold: the toast can appear while the loading dialog is still open, and
        // that alone does not count.
        Host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addressPickedForAnOrder() throws Exception {
        Activity a = start(UserAddressActivity.class, new Intent().putExtra("isFromSelect", true));
        AdapterView<?> list = a.findViewById(R.id.list_view_address);
        waitCount(list, 2);
        // Picking row 1 returns result code 4 with address_id 2 and the joined address text, then
        // finishes the screen.
        list.performItemClick(null, 1, 1);
        assertEquals(4, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("广东省广州市天河区体育西路1号", result.getStringExtra("address"));
        assertEquals(2, result.getIntExtra("address_id", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void addressesSayWhenTheyCannotLoad() throws Exception {
        Host.backend.stop();
        // Reuses the load-failure check from CollectionJobsTest with this screen and its own
        // toast.
        CollectionJobsTest.cannotLoad(UserAddressActivity.class, "地址加载失败");
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        Activity a = start(AddAddressActivity.class, new Intent().putExtra("isEdit", false));
        ((EditText) a.findViewById(R.id.name_address)).setText("王五");
        ((EditText) a.findViewById(R.id.phone_edit)).setText("12345678901");
        // 12345678901 is refused with 手机号输入有误, while 13700000003 set below is accepted.
        Host.click(a.findViewById(R.id.confirm));
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.phone_edit)).setText("13700000003");
        Host.click(a.findViewById(R.id.select_address));
        // Confirming the region dialog unchanged fills 北京市 北京市 东城区, and the saved row must carry
        // district 110101.
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("北京市 北京市 东城区", text(a, R.id.select_address));
        ((EditText) a.findViewById(R.id.address_edit)).setText("长安街1号");
        Host.click(a.findViewById(R.id.confirm));
        waitNext(a, UserAddressActivity.class);
        // The saved row is found by its consignee, 王五.
        JsonObject added = Host.backend.find("addresses", "consignee", "王五");
        assertEquals(110101, added.get("district").getAsInt());

        Activity edit = start(AddAddressActivity.class, new Intent().putExtra("isEdit", true)
                .putExtra("address_id", added.get("address_id").getAsInt()));
        // Edit mode loads the row by address_id, so the field is awaited before it is changed.
        Host.waitFor(() -> "长安街1号".equals(text(edit, R.id.address_edit)));
        ((EditText) edit.findViewById(R.id.address_edit)).setText("长安街2号");
        Host.click(edit.findViewById(R.id.keep));
        waitNext(edit, UserAddressActivity.class);
        // added is the table's own row object, so it shows the edit without a new lookup.
        assertEquals("长安街2号", added.get("address").getAsString());
        Host.click(edit.findViewById(R.id.delete));
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting takes the table back to 2 rows after the one added above.
        assertEquals(2, Host.backend.table("addresses").size());
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitCount(final AdapterView<?> list, final int n) throws Exception {
        // A null adapter fails the check even when n is 0, so the wait also covers the adapter
        // being set.
        Host.waitFor(() -> list.getAdapter() != null && list.getCount() == n);
    }

    static Intent next(Activity a, Class<?> c) {
        // Reads without waiting; if nothing has started, intent is null and the class check
        // throws.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent waitNext(final Activity a, Class<?> c) throws Exception {
        // A one-element array lets the lambda keep the intent it polls, because captured locals
        // must be effectively final.
        final Intent[] intent = new Intent[1];
        Host.waitFor(() -> (intent[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** Adds n rows to a table of the stand-in, with fresh ids. */
    static void rows(String table, int n, String json) {
        // Each row is parsed afresh from json, so the rows are separate objects. Ids run from 900
        // to 900 + n − 1, so two calls on one table repeat the same ids.
        for (int i = 0; i < n; i++) {
            JsonObject row = JsonParser.parseString(json).getAsJsonObject();
            row.addProperty("id", 900 + i);
            Host.backend.table(table).add(row);
        }
    }

    /** Scrolls the list to its end and pulls it up, as a user loads more. */
    static void loadMore(AbsListView list) {
        // At most 50 scrolls of one list height each, ending early once the list cannot scroll
        // down. The 300 px upward drag on the parent is the pull-up.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight());
        }
        Host.drag((View) list.getParent(), 10, 200, 0, -300);
    }

    static View byText(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static View find(View v, String text) {
        // Only shown TextViews with exactly equal text match. The search is depth-first and
        // returns the first match in child order, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String texts(Activity a) {
        StringBuilder s = new StringBuilder();
        collect(a.getWindow().getDecorView(), s);
        return s.toString();
    }

    static void collect(View v, StringBuilder s) {
        // Every TextView's text is added, shown or hidden, each followed by '|', and tests check
        // the result with contains.
        if (v instanceof TextView) {
            s.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), s);
        }
    }
}
