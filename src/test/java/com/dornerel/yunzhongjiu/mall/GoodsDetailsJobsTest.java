/*
 * Drives GoodsDetailsActivity under Robolectric against the backend that Host starts. It checks
 * what the page shows and how buy-now, add-to-cart, flash-sale and points goods reach
 * DeterminOrderActivity. It also covers collecting, chat and logging in from the page. Every test
 * builds the page through open, which sends the same extras the goods lists send and waits until
 * the goods name is filled, so later assertions see loaded data. Spec choices in the buy popup
 * reuse MallJobsTest.pick, and loginThrough stands in for the system by handing LoginActivity's
 * result back to the page.
 */
package com.dornerel.yunzhongjiu.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.backend.ShopBackend;
import com.dornerel.yunzhongjiu.shopcart.DeterminOrderActivity;
import com.dornerel.yunzhongjiu.user.LoginActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods details page's jobs: the page, spec and quantity, buying, the cart, flash sale, points, collecting, chat, login. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsJobsTest {

    @Before
    public void setUp() {
        Host.start();
        // The chat client is logged out before every test because the chat test expects a plain
        // Host.login not to be enough to open chat; a chat session left over from an earlier test
        // would change that outcome. The callbacks are left empty on purpose.
        ChatClient.getInstance().logout(true, new Callback() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    @Test
    public void detailsShowTheGoodsTheCollectStateThePageAndTheFlashSaleAndPointsVariants() throws Exception {
        Host.login();
        // The row goes straight into the collections table before the page opens, so the page has
        // to read it on load to show the "cancel collect" label and the selected icon.
        collect(1);
        GoodsDetailsActivity details = open(1, 0, 0);
        assertEquals("399.00", text(details, R.id.goods_price));
        assertEquals("云种酒自营", text(details, R.id.seller_name));
        assertEquals("取消收藏", text(details, R.id.tv_collect_bottom));
        assertTrue(details.findViewById(R.id.image_collect_bottom).isSelected());
        // The web view loads exactly the url extra that open built from goods id 1.
        assertEquals("https://api.shop.example/v1.goods/h5_detail/goods_id/1",
                shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadedUrl());
        // kill is indexed by type - 5. Type 5 is flash sale and maps to index 0; type 6 is points
        // exchange and maps to index 1. Both variants show only the kill button and hide buy,
        // cart, collect and chat.
        String[] kill = {"立即抢购", "立即兑换"};
        for (int type = 5; type <= 6; type++) {
            GoodsDetailsActivity variant = open(4, type, 0);
            assertEquals(kill[type - 5], text(variant, R.id.but_kill));
            assertEquals(View.VISIBLE, variant.findViewById(R.id.but_kill).getVisibility());
            for (int id : new int[]{R.id.btn_buy, R.id.cart_tv, R.id.btn_collect_bottom, R.id.btn_chat}) {
                assertEquals(View.GONE, variant.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void detailsThatFailToLoadSaySoAndLetTheScreenGo() throws Exception {
        Host.login();
        // An id the backend has no goods for gives its own toast, unlike the two generic load
        // failures that follow.
        failing(99, "商品不存在");
        // A successful reply carrying an empty array, rather than an error, must still end in the
        // generic load-failure toast.
        Host.backend.on("/v1.goods/info", false, r -> ShopBackend.ok("[]"));
        failing(1, "商品加载失败");
        // With the backend stopped the request itself fails, and the page shows the same toast as
        // for the empty reply.
        Host.backend.stop();
        GoodsDetailsActivity details = failing(1, "商品加载失败");
        // Buy and add-to-cart taps on a page that never loaded its goods must not throw; the test
        // passes by reaching its end.
        Host.click(details.findViewById(R.id.btn_buy));
        Host.click(details.findViewById(R.id.add_cart));
    }

    /**
     * Uses about:blank so no detail page loads in the web view. It waits for the loading dialog to
     * close instead of waiting on the goods name, because the name never fills when loading fails.
     */
    static GoodsDetailsActivity failing(int goodsId, String toast) throws Exception {
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsDetailsActivity.class).putExtra("url", "about:blank").putExtra("goods_id", goodsId)).setup().get();
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return details;
    }

    @Test
    public void buyNowOrdersTheChosenSkuAndQuantity() throws Exception {
        Host.login();
        GoodsDetailsActivity details = open(1, 0, 0);
        Host.click(details.findViewById(R.id.btn_buy));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final TextView price = pop.findViewById(R.id.price_goods);
        ListView specs = pop.findViewById(R.id.list_view);
        // The picks are group, then value. Group 0 value 1 prices the sku at 699.00. Adding group
        // 1 value 1 makes a combination with no stock, and the popup toasts that. Going back to
        // group 0 value 0 gives 459.00.
        MallJobsTest.pick(specs, 0, 1);
        Host.waitFor(() -> "¥699.00".equals(price.getText().toString()));
        MallJobsTest.pick(specs, 1, 1);
        Host.waitFor(() -> "暂无库存".equals(ShadowToast.getTextOfLatestToast()));
        MallJobsTest.pick(specs, 0, 0);
        Host.waitFor(() -> "¥459.00".equals(price.getText().toString()));
        // The quantity goes from 1 to 2, so the price shows 459.00 × 2 = 918.00. The value is
        // asserted at once, without waiting, because a quantity change updates the price
        // synchronously.
        Host.click(pop.findViewById(R.id.amount_increase));
        assertEquals("¥918.00", price.getText().toString());
        Host.click(pop.findViewById(R.id.confirm_pop));
        // Tag 1 is buy-now. skuArr 102 is the sku of the last chosen combination, and goods_num
        // carries the popup quantity of 2.
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(DeterminOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("tag", 0));
        assertEquals("102", order.getStringExtra("skuArr"));
        assertEquals(2, order.getIntExtra("goods_num", 0));
    }

    @Test
    public void addToCartPutsTheGoodsInTheCart() throws Exception {
        Host.login();
        GoodsDetailsActivity details = open(3, 0, 0);
        Host.click(details.findViewById(R.id.add_cart));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One increase takes the quantity from 1 to 2, and the cart row for sku 106 must carry
        // that 2 for the logged-in user 1.
        Host.click(pop.findViewById(R.id.amount_increase));
        Host.click(pop.findViewById(R.id.confirm_pop));
        Host.waitFor(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = Host.backend.find("carts", "sku_id", "106");
        assertEquals(1, row.get("user_id").getAsInt());
        assertEquals(2, row.get("goods_num").getAsInt());
    }

    @Test
    public void flashSaleAndPointsExchangeReachOrderConfirmation() throws Exception {
        Host.login();
        GoodsDetailsActivity notOnSale = open(2, 5, 0);
        // Goods 2 opened as type 5 is not in a running flash sale, so add-to-cart only toasts and
        // starts nothing.
        Host.click(notOnSale.findViewById(R.id.add_cart));
        Host.waitFor(() -> "该商品不在抢购中".equals(ShadowToast.getTextOfLatestToast()));
        final GoodsDetailsActivity seckill = open(4, 5, 0);
        Host.click(seckill.findViewById(R.id.add_cart));
        final ShadowActivity shadow = shadowOf(seckill);
        // The flash-sale order screen is awaited rather than read at once, because it starts only
        // after a backend reply. The points order below is read straight away.
        Host.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent order = shadow.getNextStartedActivity();
        assertEquals(3, order.getIntExtra("tag", 0));
        assertEquals("107", order.getStringExtra("skuArr"));
        assertEquals(1, order.getIntExtra("goods_num", 0));
        // For points goods the score extra of 1000 is passed through to the order as its score,
        // with tag 4 and sku 109.
        GoodsDetailsActivity points = open(6, 6, 1000);
        Host.click(points.findViewById(R.id.add_cart));
        order = shadowOf(points).getNextStartedActivity();
        assertEquals(DeterminOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(4, order.getIntExtra("tag", 0));
        assertEquals("109", order.getStringExtra("skuArr"));
        assertEquals(1000, order.getIntExtra("score", 0));
    }

    @Test
    public void collectAndUncollectShowTheStateAndKeepIt() throws Exception {
        Host.login();
        final GoodsDetailsActivity details = open(2, 0, 0);
        assertEquals("收藏", text(details, R.id.tv_collect_bottom));
        Host.click(details.findViewById(R.id.btn_collect_bottom));
        Host.waitFor(() -> "取消收藏".equals(text(details, R.id.tv_collect_bottom)));
        assertTrue(details.findViewById(R.id.image_collect_bottom).isSelected());
        // The collect tap writes a row for user 1 whose goods_id is 2.
        assertEquals(2, Host.backend.find("collections", "user_id", "1").get("goods_id").getAsInt());
        Host.click(details.findViewById(R.id.btn_collect_bottom));
        Host.waitFor(() -> "收藏".equals(text(details, R.id.tv_collect_bottom)));
        // Uncollecting removes the row rather than flagging it, so the table is empty again.
        assertEquals(0, Host.backend.table("collections").size());
    }

    @Test
    public void chatNeedsTheLoginThatAlsoSignsIntoTheChatService() throws Exception {
        GoodsDetailsActivity details = open(1, 0, 0);
        Host.click(details.findViewById(R.id.btn_chat));
        // Logged out, the chat tap toasts and starts LoginActivity for a result. That intent is
        // kept so loginThrough can be answered with it later.
        assertEquals("请前往登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(details).getNextStartedActivityForResult().intent;
        Host.login();
        // Host.login signs the app in but not the chat service, so chat still refuses with a
        // different toast.
        Host.click(details.findViewById(R.id.btn_chat));
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        // Logging in through the login screen also signs into chat, so the next tap opens
        // ChatActivity with the shop's service title.
        loginThrough(details, login);
        Host.click(details.findViewById(R.id.btn_chat));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("示例酒业客服", chat.getStringExtra(ChatActivity.EXTRA_TITLE_NAME));
    }

    @Test
    public void loginFromTheDetailsRefreshesThePageForTheUser() throws Exception {
        // The collections row for user 1 exists before anyone logs in, so the logged-out page
        // still shows "collect".
        collect(1);
        final GoodsDetailsActivity details = open(1, 0, 0);
        assertEquals("收藏", text(details, R.id.tv_collect_bottom));
        Host.click(details.findViewById(R.id.btn_collect_bottom));
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Collecting while logged out starts the login screen with request code 2. Once its result
        // arrives, the page reloads for user 1, shows the collected state and stores user_id 1 in
        // the "data" preferences.
        assertEquals(2, login.requestCode);
        loginThrough(details, login.intent);
        Host.waitFor(() -> "取消收藏".equals(text(details, R.id.tv_collect_bottom)));
        assertEquals(1, details.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("user_id", 0));
    }

    /** Opens a goods' details with the extras its callers send (type and score from the flash-sale and points lists). */
    static GoodsDetailsActivity open(int goodsId, int type, int score) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("url", "https://api.shop.example/v1.goods/h5_detail/goods_id/" + goodsId).putExtra("goods_id", goodsId);
        // Type 0 stands for a regular goods page, which gets neither type nor score, matching the
        // ordinary lists that MallJobsTest checks for type 0.
        if (type != 0) {
            intent.putExtra("type", type).putExtra("score", score);
        }
        final GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // An empty goods name means the details request has not answered yet.
        Host.waitFor(() -> text(details, R.id.goods_name).length() > 0);
        return details;
    }

    /** Logs in on the login screen the details page started, and hands its result back. */
    static void loginThrough(GoodsDetailsActivity details, Intent intent) throws Exception {
        // The login screen is built from the intent the details page started, so it receives the
        // same extras and request the page sent.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        Host.click(login.findViewById(R.id.login));
        // Login finishes its activity on success, so finishing marks the login as done.
        Host.waitFor(() -> login.isFinishing());
        // Robolectric does not pass results between activities on its own, so the login's result
        // code is handed to the details page with no data intent.
        shadowOf(details).receiveResult(intent, shadowOf(login).getResultCode(), null);
    }

    /**
     * Writes straight into the backend's collections table, so it works before any login and
     * before a page is opened.
     */
    static void collect(int goodsId) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", 1);
        row.addProperty("goods_id", goodsId);
        row.addProperty("is_seed", 0);
        Host.backend.table("collections").add(row);
    }

    static String text(GoodsDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
