/*
 * Runs the cart tab, DeterminOrderActivity and its invoice, coupon and address pickers,
 * PayContentActivity and WXPayEntryActivity under Robolectric. The tests assert both what the
 * screens show and what ends up in Host.backend's carts, orders and users tables. Screens chain
 * through started intents: open and forResult build the activity the latest intent names, and
 * answer passes its result back to the caller. order and seed build the order screen with the
 * extras each entry point sends. submit confirms the order and returns the new orders row, and
 * paying checks that the payment screen opened for it. The logged-in user's cart starts with two
 * rows: row 0 holds 2 items worth 336.00, and row 1 is row 701 with 1 item at 399.00.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.GoodsDetailsActivity;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, the order confirmation and the payment screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartJobsTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    @Test
    public void cartListPagesRefreshesAndShowsEmptyLoggedOut() throws Exception {
        // Logged out, the cart shows its empty layout and hides the checkout bar.
        Activity out = cart();
        Host.waitFor(() -> out.findViewById(R.id.no_result_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, out.findViewById(R.id.bottom_lay).getVisibility());
        Host.login();
        // Ten copies plus the two seeded rows make 12. Page 1 shows 10 and loading more shows 12.
        // A refresh goes back to page 1 only, so the count returns to 10.
        moreRows(10);
        Activity cart = cart();
        waitRows(cart, 10);
        assertEquals("浓香老窖 52度", text(row(cart, 0), R.id.name_goods));
        drag(cart, -400);
        waitRows(cart, 12);
        drag(cart, 400);
        waitRows(cart, 10);
    }

    @Test
    public void aFailedPageKeepsTheLoginAndIsAskedForAgain() throws Exception {
        Host.login();
        moreRows(10);
        Activity cart = cart();
        waitRows(cart, 10);
        Host.backend.stop();
        drag(cart, -400);
        Host.waitFor(() -> "购物车加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed page must not log the user out.
        assertTrue(UserUtils.isLogin(cart));
        Host.start();
        // After Host.start the login and the ten extra rows are set up again. Reaching 12 shows
        // that the failed second page is requested once more.
        Host.login();
        moreRows(10);
        drag(cart, -400);
        waitRows(cart, 12);
    }

    @Test
    public void selectingRowsAndAllKeepsTheTotal() throws Exception {
        Host.login();
        Activity cart = cart();
        waitRows(cart, 2);
        Host.click(row(cart, 0).findViewById(R.id.select));
        // Selecting row 0 counts its 2 items for 336.00. Select-all adds row 1: 3 items and 336.00
        // + 399.00 = 735.00. Tapping select-all again deselects everything, and the total then
        // shows with one decimal as ¥0.0.
        assertEquals("结算(2)", text(cart, R.id.confirm));
        assertEquals("¥336.00", text(cart, R.id.total_price));
        Host.click(cart.findViewById(R.id.all_select));
        assertEquals("结算(3)", text(cart, R.id.confirm));
        assertEquals("¥735.00", text(cart, R.id.total_price));
        Host.click(cart.findViewById(R.id.all_select));
        assertEquals("¥0.0", text(cart, R.id.total_price));
    }

    @Test
    public void changingQuantityIsKeptByTheStandIn() throws Exception {
        Host.login();
        Activity cart = cart();
        waitRows(cart, 2);
        Host.click(row(cart, 1).findViewById(R.id.amount_increase));
        // Row 1 is row 701, so its quantity of 2 must reach the backend, and the total becomes
        // 399.00 × 2 = 798.00.
        Host.waitFor(() -> Host.backend.find("carts", "id", "701").get("goods_num").getAsInt() == 2);
        assertEquals("¥798.00", text(cart, R.id.total_price));
    }

    @Test
    public void aQuantityNotKeptIsPutBack() throws Exception {
        Host.login();
        Activity cart = cart();
        waitRows(cart, 2);
        // A reply that fails must put the quantity back to 1 and the total back to 399.00, with
        // the reply's message shown.
        Host.backend.on("/v1.cart/changeNum", true, r -> ShopBackend.fail("修改失败"));
        Host.click(row(cart, 1).findViewById(R.id.amount_increase));
        Host.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥399.00", text(cart, R.id.total_price));
        assertEquals("1", text(row(cart, 1), R.id.amount_num));
        Host.backend.stop();
        Host.click(row(cart, 1).findViewById(R.id.amount_increase));
        // When the request itself fails there is a different toast, and the total still stays
        // unchanged.
        Host.waitFor(() -> "修改数量失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥399.00", text(cart, R.id.total_price));
    }

    @Test
    public void deletingSelectedRowsReloadsFromPageOne() throws Exception {
        Host.login();
        moreRows(10);
        Activity cart = cart();
        waitRows(cart, 10);
        drag(cart, -400);
        waitRows(cart, 12);
        Host.click(cart.findViewById(R.id.btn_manage));
        Host.click(row(cart, 0).findViewById(R.id.select));
        // Manage mode turns the confirm button into delete with the selected count.
        assertEquals("删除(1)", text(cart, R.id.confirm));
        Host.click(cart.findViewById(R.id.confirm));
        Host.waitFor(() -> Host.backend.table("carts").size() == 11);
        // Deleting one of 12 rows leaves 11 in the table, but the list reloads from page 1 and
        // shows 10.
        waitRows(cart, 10);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutAndRowsOpenTheirScreens() throws Exception {
        Host.login();
        Activity cart = cart();
        waitRows(cart, 2);
        Host.click(cart.findViewById(R.id.confirm));
        // Checkout with nothing selected starts nothing.
        assertNull(started());
        Host.click(cart.findViewById(R.id.all_select));
        Host.click(cart.findViewById(R.id.confirm));
        Intent order = started();
        assertEquals(DeterminOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("tag", 0));
        // Cart checkout sends the skus in row order and a goods_num of 0. The -1 default proves
        // the extra is actually set.
        assertEquals("105,101", order.getStringExtra("skuArr"));
        assertEquals(0, order.getIntExtra("goods_num", -1));
        Host.click(row(cart, 1).findViewById(R.id.layout1));
        Intent goods = started();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void orderScreenShowsAddressLinesPointsAndCouponForEachTag() throws Exception {
        Host.login();
        Activity order = order(1, "105,101", 0);
        shows(order, R.id.name_address, "收货人：张三");
        shows(order, R.id.confirm_price, "¥735.00");
        assertEquals("北京市朝阳区建国路88号", text(order, R.id.tv_address));
        assertEquals("共3件商品", text(order, R.id.mall_order_num));
        // Ticking the points offer takes 73 off: 735.00 - 73 = 662.00. Coupon row 1 then takes
        // 20.00 more, giving 642.00.
        assertEquals("可使用73积分抵用现金 ¥73元", text(order, R.id.score_tv));
        Host.click(order.findViewById(R.id.select_score));
        assertEquals("¥662.00", text(order, R.id.confirm_price));
        Host.click(order.findViewById(R.id.coupon_lay));
        answer(order, pick(forResult(order), R.id.list_view, 1));
        assertEquals("已优惠20.00元", text(order, R.id.coupon_tv));
        assertEquals("¥642.00", text(order, R.id.confirm_price));
        Host.click(order.findViewById(R.id.default_address_lay));
        // Address row 1 returns a different consignee to the order screen.
        answer(order, pick(forResult(order), R.id.list_view_address, 1));
        assertEquals("收货人：李四", text(order, R.id.name_address));

        Activity seed = open(seed());
        assertEquals("种酒数量：10kg", text(seed, R.id.tv_weight));
        // The seed order totals 10 kg × 60.00 = 600, shown with three decimals.
        assertEquals("¥600.000", text(seed, R.id.confirm_price));
        Activity sale = order(3, "110", 2);
        // The flash-sale order for 2 costs 2 × 158.00 = 316.00 and offers neither coupon nor
        // points.
        shows(sale, R.id.confirm_price, "¥316.00");
        assertEquals(View.GONE, sale.findViewById(R.id.coupon_lay).getVisibility());
        assertEquals(View.GONE, sale.findViewById(R.id.score_lay).getVisibility());
        Activity points = order(4, "109", 1);
        shows(points, R.id.mall_order_num, "共1件商品");
        assertEquals("使用积分：", text(points, R.id.text1));
        // For tag 4 the price line shows the score extra of 1000 as points to use, with no
        // currency sign.
        assertEquals("1000", text(points, R.id.confirm_price));
    }

    @Test
    public void anOrderThatFailsToLoadSaysSo() throws Exception {
        Host.login();
        Host.backend.stop();
        order(1, "105,101", 0);
        Host.waitFor(() -> "订单加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must close even though the order failed to load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invoiceScreenGivesTheChoiceBackToTheOrder() throws Exception {
        Host.login();
        Activity order = order(3, "110", 1);
        shows(order, R.id.confirm_price, "¥158.00");
        Host.click(order.findViewById(R.id.invoice_lay));
        Activity invoice = forResult(order);
        Host.click(invoice.findViewById(R.id.internet_invoice));
        Host.click(invoice.findViewById(R.id.company_invoice));
        type(invoice, R.id.company_name, "云酒公司");
        type(invoice, R.id.ident_number, "91110000");
        Host.click(invoice.findViewById(R.id.confirm));
        // An electronic company invoice with no phone number is refused with a toast.
        assertEquals("请填写完整发票信息", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.edit_phone, "13800000001");
        Host.click(invoice.findViewById(R.id.confirm));
        answer(order, invoice);
        assertEquals("电子-公司", text(order, R.id.tv_invoice));
        Host.click(order.findViewById(R.id.invoice_lay));
        invoice = forResult(order);
        // Reopening the invoice screen restores the company name entered before.
        assertEquals("云酒公司", text(invoice, R.id.company_name));
        Host.click(invoice.findViewById(R.id.paper_invoice));
        Host.click(invoice.findViewById(R.id.personal_invoice));
        Host.click(invoice.findViewById(R.id.confirm));
        answer(order, invoice);
        assertEquals("纸质-个人", text(order, R.id.tv_invoice));
        JsonObject made = submit(order);
        // A paper invoice is submitted as invoice_type 1 and a personal one as own 0. That matches
        // unpaid's order, where invoice_type 1 and own 1 show as a paper invoice for a company.
        assertEquals(1, made.get("invoice_type").getAsInt());
        assertEquals(0, made.getAsJsonObject("invoice").get("own").getAsInt());
    }

    @Test
    public void changingTheInvoiceTypeStartsFromPersonal() throws Exception {
        Host.login();
        Activity order = order(3, "110", 1);
        shows(order, R.id.confirm_price, "¥158.00");
        Host.click(order.findViewById(R.id.invoice_lay));
        Activity invoice = forResult(order);
        Host.click(invoice.findViewById(R.id.internet_invoice));
        Host.click(invoice.findViewById(R.id.company_invoice));
        Host.click(invoice.findViewById(R.id.paper_invoice));
        Host.click(invoice.findViewById(R.id.confirm));
        answer(order, invoice);
        // Switching to paper after choosing a company brings the title back to personal.
        assertEquals("纸质-个人", text(order, R.id.tv_invoice));
    }

    @Test
    public void submittingMallAndFlashSaleOrdersMakesThemFromTheLines() throws Exception {
        Host.login();
        Activity order = order(1, "105,101", 0);
        shows(order, R.id.name_address, "收货人：张三");
        shows(order, R.id.confirm_price, "¥735.00");
        Host.click(order.findViewById(R.id.select_score));
        JsonObject made = submit(order);
        // The submitted amount includes the 73 points, and the two order lines come from the two
        // cart rows. The cart is emptied and user 1 keeps 227 points after the 73 are used.
        assertEquals("662.00", made.get("order_amount").getAsString());
        assertEquals(2, made.getAsJsonArray("goods_lists").size());
        assertEquals(0, Host.backend.table("carts").size());
        assertEquals(227, user().get("points").getAsInt());
        // Both the mall order and the flash-sale order open the payment screen as type 1.
        paying(made, 1);
        Activity sale = order(3, "110", 2);
        shows(sale, R.id.name_address, "收货人：张三");
        shows(sale, R.id.confirm_price, "¥316.00");
        paying(submit(sale), 1);
    }

    @Test
    public void aCouponLowersTheSeedOrder() throws Exception {
        Host.login();
        Activity seed = open(seed());
        shows(seed, R.id.name_address, "收货人：张三");
        Host.click(seed.findViewById(R.id.coupon_lay));
        answer(seed, pick(forResult(seed), R.id.list_view, 1));
        assertEquals("已优惠20.000元", text(seed, R.id.coupon_tv));
        assertEquals("¥580.000", text(seed, R.id.confirm_price));
        // The screen shows 600.000 - 20.000 with three decimals, but the order stores 580.00 with
        // two.
        assertEquals("580.00", submit(seed).get("order_amount").getAsString());
    }

    @Test
    public void submittingSeedAndPointsOrders() throws Exception {
        Host.login();
        Activity seed = open(seed());
        shows(seed, R.id.name_address, "收货人：张三");
        JsonObject made = submit(seed);
        assertEquals("600.00", made.get("order_amount").getAsString());
        // A seed order opens the payment screen as type 2.
        paying(made, 2);
        // no "points" preference yet (UserActivity writes it): the points the order screen loaded count
        user().addProperty("points", 1200);
        Activity points = order(4, "109", 1);
        shows(points, R.id.name_address, "收货人：张三");
        shows(points, R.id.mall_order_num, "共1件商品");
        Host.click(points.findViewById(R.id.confirm_order));
        Host.waitFor(() -> points.isFinishing());
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 1200 - 1000 = 200 points remain after the exchange.
        assertEquals(200, user().get("points").getAsInt());
        // With the preference now at 200, the second exchange of a 1000-point goods is refused on
        // the screen without reaching the backend's orders.
        app().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("points", "200").commit();
        Activity again = order(4, "109", 1);
        shows(again, R.id.name_address, "收货人：张三");
        shows(again, R.id.mall_order_num, "共1件商品");
        Host.click(again.findViewById(R.id.confirm_order));
        assertEquals("当前积分不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingByBalanceTakesTheAmountAndOpensPaySuccess() throws Exception {
        Host.login();
        JsonObject o = unpaid();
        Activity pay = pay(1);
        assertEquals("订单编号：YZ900", text(pay, R.id.order_id));
        // Only the prefix is compared, because how add_time is rendered depends on the time zone
        // the test runs in.
        assertTrue(text(pay, R.id.create_time).startsWith("下单时间：2024-01-0"));
        assertEquals("纸质发票", text(pay, R.id.type_invoice_pay));
        assertEquals("公司：云酒公司", text(pay, R.id.title_invoice_pay));
        Host.click(pay.findViewById(R.id.pay_balance));
        // A wrong balance password only toasts, and the screen stays open.
        type(pay, R.id.edit, "abc");
        Host.click(pay.findViewById(R.id.confirm));
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(pay, R.id.edit, "abc123");
        Host.click(pay.findViewById(R.id.confirm));
        Host.waitFor(() -> pay.isFinishing());
        assertEquals(1, o.get("order_status").getAsInt());
        // The balance paid the 120.00 order, leaving 380.00. The order becomes status 1, and
        // PaySuccessActivity opens as type 1.
        assertEquals("380.00", user().get("user_money").getAsString());
        Intent success = started();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(1, success.getIntExtra("type", 0));
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() throws Exception {
        Host.login();
        JsonObject o = unpaid();
        Activity pay = pay(1);
        // WeChat is the default method, and without WeChat installed it only toasts.
        Host.click(pay.findViewById(R.id.confirm));
        Host.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        Host.click(pay.findViewById(R.id.pay_alipay));
        Host.click(pay.findViewById(R.id.confirm));
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay's failure leaves the order unpaid and the payment screen open.
        assertEquals(0, o.get("order_status").getAsInt());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void wechatResultScreenShowsWhatItIsHanded() throws Exception {
        Host.login();
        unpaid();
        Activity pay = pay(2);
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您取消了支付！", shadowOf(dialog).getMessage());
        // The negative button on the cancel dialog closes only the WeChat result screen.
        Host.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(wx.isFinishing() && !pay.isFinishing());
        wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        wx.onResp(resp);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("支付成功！", shadowOf(dialog).getMessage());
        Host.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        // On success, closing the dialog also finishes the open payment screen and starts the
        // success screen as type 2.
        assertTrue(pay.isFinishing());
        assertEquals(2, started().getIntExtra("type", 0));
        // the app started again since the payment screen opened
        PayContentActivity.payContentActivity = null;
        wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        wx.onResp(resp);
        Host.click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        // Without that static screen, the success path must still finish and start the success
        // screen.
        assertTrue(wx.isFinishing());
        assertEquals(2, started().getIntExtra("type", 0));
    }

    static Activity open(Intent intent) {
        try {
            // The activity class is loaded from the intent's component name, so any screen intent
            // can be opened. A missing class is rethrown unchecked.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** DeterminOrderActivity as the cart (tag 1, goods_num 0), buy-now (1), flash sale (3) and points goods (4) start it. */
    static Activity order(int tag, String skuArr, int goodsNum) {
        // A score of 1000 is always sent; only tag 4 shows it as the price.
        return open(new Intent(app(), DeterminOrderActivity.class).putExtra("tag", tag)
                .putExtra("skuArr", skuArr).putExtra("goods_num", goodsNum).putExtra("score", 1000));
    }

    /** As DetailsZhongjiuActivity starts it for 10 kg of seed wine 201 for 12 months. */
    static Intent seed() {
        return new Intent(app(), DeterminOrderActivity.class).putExtra("tag", 2)
                .putExtra("weight", Float.valueOf(10)).putExtra("is_free", 0).putExtra("month", Float.valueOf(12))
                .putExtra("name_goods", "窖池原浆种酒").putExtra("shop_price", "60.00").putExtra("goods_sn", "ZJ0201")
                .putExtra("goods_id", 201).putExtra("goods_img", "https://img.shop.example/seed/201.png").putExtra("is_seed", 2);
    }

    /** Confirms the order and answers the order the stand-in made. */
    static JsonObject submit(Activity order) throws Exception {
        // The orders size is taken before the tap, and the first row past it is returned, which is
        // the order this confirm made.
        int before = Host.backend.table("orders").size();
        Host.click(order.findViewById(R.id.confirm_order));
        Host.waitFor(() -> Host.backend.table("orders").size() > before);
        return Host.backend.table("orders").get(before).getAsJsonObject();
    }

    /** Asserts PayContentActivity was started for the order. */
    static void paying(JsonObject made, int type) throws Exception {
        // The payment screen starts only after the submit reply, so the test waits for it before
        // started() takes it.
        Host.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent pay = started();
        assertEquals(PayContentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(made.get("order_id").getAsInt(), pay.getIntExtra("order_id", 0));
        assertEquals(type, pay.getIntExtra("type", 0));
    }

    static JsonObject unpaid() {
        // The same object is added to the table and returned, so tests can read the order_status
        // that the payment writes to that row.
        JsonObject o = JsonParser.parseString("{order_id:900,order_sn:'YZ900',user_id:1,type:1,order_status:0,add_time:1704100000,"
                + "order_amount:'120.00',invoice_type:1,invoice:{own:1,company_name:'云酒公司'}}").getAsJsonObject();
        Host.backend.table("orders").add(o);
        return o;
    }

    static Activity pay(int type) throws Exception {
        Activity pay = open(new Intent(app(), PayContentActivity.class).putExtra("order_id", 900).putExtra("type", type));
        // Waiting for the 120.00 price means the order has finished loading.
        shows(pay, R.id.order_price, "¥120.00");
        return pay;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static JsonObject user() {
        return Host.backend.find("users", "user_id", "1");
    }

    /** Opens the screen the caller started for a result. */
    static Activity forResult(Activity caller) {
        // Peeking leaves the intent queued, so answer can take it later with getNext.
        return open(shadowOf(caller).peekNextStartedActivityForResult().intent);
    }

    /** Hands the screen's result back to its caller, as the system does once it finishes. */
    static void answer(Activity caller, Activity screen) {
        // The screen must have finished, which is when its result is set. The result intent
        // carries its choice, such as the picked coupon, address or invoice.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling lets the caller's work after the result run before the next assertion.
        Host.idle();
    }

    /** Taps row i of a list once it is loaded. */
    static Activity pick(Activity a, int listId, int i) throws Exception {
        ListView list = a.findViewById(listId);
        // Waits until the list has more than i rows. The built row is passed as the clicked view.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static Activity cart() {
        // Tab 3 of MainActivity is the cart.
        return Host.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
    }

    /** n more cart rows of the seed user, copies of row 701. */
    static void moreRows(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject row = Host.backend.find("carts", "id", "701").deepCopy();
            // Copies get ids 800 upwards and keep row 701's user, sku and quantity.
            row.addProperty("id", 800 + i);
            Host.backend.table("carts").add(row);
        }
    }

    static void waitRows(Activity a, int n) throws Exception {
        ListView list = a.findViewById(R.id.list_view);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.list_view);
        Host.idle();
        // Children are indexed from the first visible row, so this returns null for a row scrolled
        // off screen. Idling first lets the layout catch up.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Pulls the list by dy pixels: down at its top refreshes, up at its end loads more. */
    static void drag(Activity a, float dy) {
        ListView list = a.findViewById(R.id.list_view);
        // The list is moved to its last row for an upward drag or to its top for a downward one,
        // which is where each gesture applies.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        Host.idle();
        View layout = a.findViewById(R.id.refresh_layout);
        Host.drag(layout, 10, 500, 0, dy);
    }

    static void shows(Activity a, int id, String text) throws Exception {
        // Waits for the text rather than asserting it, because screens fill in after their
        // requests answer.
        Host.waitFor(() -> text(a, id).equals(text));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
