/*
 * Displays one product. The intent extras supply a page URL for the WebView description, the
 * goods_id, a score and a type, while a goods-info request fills the native name, price and seller
 * fields. When the goods data arrives, setData builds the spec popup, whose callbacks report the
 * chosen quantity and the confirm or cancel click. buyOrAdd, set by whichever button opened the
 * popup, decides whether confirm opens the order screen or adds the item to the cart. Types 5 and
 * 6 replace the buy, cart, collect and chat controls with a single action button. Every action
 * needs a login, and coming back from the login screen reloads the user and then the goods.
 */
package com.dornerel.yunzhongjiu.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.home.WebActivity;
import com.dornerel.yunzhongjiu.network.response.GoodsListData;
import com.dornerel.yunzhongjiu.network.response.StringDataResponse;
import com.dornerel.yunzhongjiu.network.response.UserDataResponse;
import com.dornerel.yunzhongjiu.network.response.ZhongjiuDetailsResponse;
import com.dornerel.yunzhongjiu.shopcart.DeterminOrderActivity;
import com.dornerel.yunzhongjiu.user.LoginActivity;
import com.dornerel.yunzhongjiu.utils.AESUtils;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends AppCompatActivity implements MallDetailsPopWindow.OnPopClickListener, MallDetailsPopWindow.OnNumSelectedListener, MallDetailsPopWindow.OnSpacListener {


    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.cart_tv)
    TextView cartTv;

    @BindView(R.id.btn_chat)
    RelativeLayout btn_chat;

    @BindView(R.id.goods_name)
    TextView goods_name;
    @BindView(R.id.goods_price)
    TextView goods_price;
    @BindView(R.id.goods_remark)
    TextView goods_remark;
    @BindView(R.id.btn_buy)
    TextView BuyBtn;
    @BindView(R.id.num_pic)
    TextView num_pic;

    // Web View
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.grid_view_parameter)
    GridView gridView;


    /**
     * Created only in setData after the goods request succeeds, so it is null until data is set;
     * the click handlers check data before using it.
     */
    private MallDetailsPopWindow popWindow;
    private int goods_id;
    /**
     * Starts at 1 and changes only through onNumSelected. The type 5 and type 6 paths send it
     * without opening the popup, so they order 1 unless the popup was used first.
     */
    private int goods_num = 1;
    /**
     * 0 means no popup action yet, 1 means the popup was opened from buy, 2 means it was opened
     * from add-to-cart. Confirm with 0 does nothing.
     */
    private int buyOrAdd = 0;
    private GoodsListData data;
    /**
     * Read from UserUtils in onCreate and replaced after a login round trip; the cart and
     * flash-sale requests send this field.
     */
    private int userId;
    private int[] spacId;
    @BindView(R.id.layout)
    RelativeLayout layout;


    @BindView(R.id.image_collect)
    ImageView image_collect;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.image_collect_bottom)
    ImageView image_collect_bottom;
    @BindView(R.id.tv_collect_bottom)
    TextView tv_collect_bottom;
    @BindView(R.id.btn_collect_bottom)
    LinearLayout btn_collect_bottom;
    @BindView(R.id.seller_name)
    TextView seller_name;
    @BindView(R.id.but_kill)
    TextView but_kill;

    /**
     * Collection state as the server reports it. setCollection only changes the UI for 0 and 1.
     */
    private int iscollect;

    private Dialog dialog;
    private int score;
    private int type;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);

        myToast = new MyToast(this);
        //初始化Dialog并显示
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        // Stays visible until the goods request finishes; setData closes it one second after
        // success, and the error paths close it at once.
        dialog = myLoadingDialog.createDialog(this, "加载中...");
        dialog.show();

        userId = UserUtils.getUserId(this);

        String url = getIntent().getStringExtra("url");
        goods_id = getIntent().getIntExtra("goods_id", 0);

        score = getIntent().getIntExtra("score", 0);
        type = getIntent().getIntExtra("type", 0);

        // Type 5 shows the flash-purchase label and type 6 the redeem label on but_kill. Both hide
        // the buy, cart, collect and chat controls, so only that button remains; any other type
        // keeps the normal layout.
        if (type == 5) {
            BuyBtn.setVisibility(View.GONE);
            cartTv.setVisibility(View.GONE);
            but_kill.setText("立即抢购");
            btn_collect_bottom.setVisibility(View.GONE);
            btn_chat.setVisibility(View.GONE);
            but_kill.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            BuyBtn.setVisibility(View.GONE);
            cartTv.setVisibility(View.GONE);
            but_kill.setText("立即兑换");
            btn_collect_bottom.setVisibility(View.GONE);
            btn_chat.setVisibility(View.GONE);
            but_kill.setVisibility(View.VISIBLE);
        }

        // The WebView load and the goods request start together and do not depend on each other.
        initData(url);
        getGoodsDetails();

    }

    /**
     * On a JSON "code" of "200", the "data" object is parsed into GoodsListData and setData fills
     * the screen. Any other code closes the dialog and shows the server's "message".
     */
    private void getGoodsDetails() {

        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.goods/info")
                .addParams("goods_id", "" + goods_id)
                .addParams("user_id", "" + UserUtils.getUserId(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.show("商品加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("code").equals("200")) {

                                Gson gson = new Gson();
                                data = gson.fromJson(jsonObject.getJSONObject("data").toString(), GoodsListData.class);

                                setData();
                            } else {
                                dialog.dismiss();
                                myToast.show(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON goes through the same path as a network failure: the
                            // dialog closes and the load-failure toast is shown.
                            onError(null, e, id);
                        }
                    }

                });
    }

    /**
     * Sends the current iscollect as status and adopts whatever iscollect the response returns.
     * For example, with iscollect 0 it sends status=0; if the reply carries 1, the bottom label
     * becomes 取消收藏 and the icon is selected.
     */
    private void postCollect() {

        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.collect/add")
                .addParams("user_id", "" + UserUtils.getUserId(this))
                .addParams("goods_id", "" + goods_id)
                .addParams("status", "" + iscollect)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(response);
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            ZhongjiuDetailsResponse detailsResponse = gson.fromJson(response, ZhongjiuDetailsResponse.class);
                            iscollect = detailsResponse.getData().getIscollect();
                            setCollection();
                        }
                    }
                });
    }

    /**
     * Only the bottom collect views are updated here; image_collect and tv_collect are never
     * changed.
     */
    private void setCollection() {

        if (iscollect == 0) {
            tv_collect_bottom.setText("收藏");
            image_collect_bottom.setSelected(false);

        } else if (iscollect == 1) {
            tv_collect_bottom.setText("取消收藏");
            image_collect_bottom.setSelected(true);
        }

    }

    private void setData() {

        // A new popup is built on every successful load, so after a login refresh the popup
        // reflects the reloaded data, and the previous instance is no longer referenced.
        popWindow = new MallDetailsPopWindow(this, data);
        popWindow.setOnPopClickListener(this);
        popWindow.setNumSelected(this);
        popWindow.setSpacSelected(this);

        goods_name.setText(data.getGoods_name());
        goods_price.setText(data.getShop_price());
        seller_name.setText(data.getSeller_name());
        // Seeds the collect state from the goods info, which was requested with the user id, so
        // each user sees their own state.
        iscollect = data.getIscollect();
        setCollection();

        // The dialog closes one second after the data is shown, not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }


    @OnClick(R.id.share_btn)
    public void share() {
        SharePopWindow sharePopWindow = new SharePopWindow(this, "https://img.shop.example/download.html", "免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
        sharePopWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.btn_buy, R.id.add_cart, R.id.btn_collect_bottom,R.id.btn_chat})
    public void OnClick(View v) {

        // A logged-out tap on any of these four buttons goes to LoginActivity with request code 2
        // instead; onActivityResult then reloads the user.
        if (UserUtils.isLogin(this)) {
            switch (v.getId()) {
                case R.id.btn_buy:
                    // Nothing to buy until the goods have loaded.
                    if (data == null) {
                        break;
                    }
                    buyOrAdd = 1;
                    popWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.add_cart:
                    // Checking data here also rules out a null popWindow, because both are set in
                    // the same success callback.
                    if (data == null) {
                        break;
                    }
                    // This tap branches on type: 5 asks the server whether the flash sale is
                    // allowed, 6 goes straight to a tag-4 order carrying the score, and the
                    // default opens the spec popup for adding to the cart.
                    if (type == 5) {
                        judge();
                    } else if (type == 6) {

                        Intent intent = new Intent(this, DeterminOrderActivity.class);
                        intent.putExtra("tag", 4);
                        // Both special types always use the first SKU in the list, with no spec
                        // choice.
                        intent.putExtra("skuArr", "" + data.getSku().get(0).getSku_id());
                        intent.putExtra("goods_num", goods_num);
                        intent.putExtra("score", score);
                        startActivity(intent);
                    } else {
                        buyOrAdd = 2;
                        popWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.btn_collect_bottom:

                    if (UserUtils.isLogin(this)) {
                        postCollect();
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivityForResult(intent, 2);
                        myToast.show("请前往登录");
                    }
                    break;

                case R.id.btn_chat:


                    // Chat depends on the ChatClient session, which is separate from the app login
                    // checked above, so a logged-in app user can still get the "please log in
                    // first" toast.
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                            Intent intent = new IntentBuilder(this)
                                    .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                    .setShowUserNick(true)
                                    .setTitleName("示例酒业客服")
                                    .build();
                            startActivity(intent);
                        } else {
                            myToast.show("请您先登录");
                        }
                    break;


            }
        } else {

            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 2);
            myToast.show("请前往登录");
        }

    }


    /**
     * 判断是否符合抢购条件
     */
    private void judge() {
        // Sends the first SKU and the current userId. A "200" code opens a tag-3 order with
        // goods_num; any other code shows the server message. A parse error only logs.
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.shoporder/seckill")
                .addParams("sku_id", "" + data.getSku().get(0).getSku_id())
                .addParams("user_id", "" + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("200")) {

                                Intent intent = new Intent(GoodsDetailsActivity.this, DeterminOrderActivity.class);
                                intent.putExtra("tag", 3);
                                intent.putExtra("skuArr", "" + data.getSku().get(0).getSku_id());
                                intent.putExtra("goods_num", goods_num);
                                startActivity(intent);
                            } else {
                                myToast.show(jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Matches the code 2 used for both login launches. resultCode is not checked, so a
        // cancelled login also triggers the reload.
        if (requestCode == 2) {
            getUserInfo();
        }
    }

    /**
     * The reply is decoded the same way as on the splash screen, but here it also stores qr_code
     * and phone, updates userId, and then calls getGoodsDetails again, so the collect state and
     * the popup match the new user.
     */
    private void getUserInfo() {

        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.toString();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(response);
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            StringDataResponse stringDataResponse = gson.fromJson(response, StringDataResponse.class);
                            String data = stringDataResponse.getData();
                            try {
                                String decrypt = AESUtils.decrypt(Contents.AES_KEY, data);
                                UserDataResponse userDataResponse = gson.fromJson(decrypt, UserDataResponse.class);
                                userId = userDataResponse.getUser_id();

                                SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("user_id", userId);
                                edit.putString("recode", userDataResponse.getRecode());
                                edit.putString("qr_code", userDataResponse.getQr_code());
                                edit.putString("phone", userDataResponse.getMobile());

                                // The commit happens before getGoodsDetails, which reads the id
                                // back through UserUtils, so the new id is already stored when the
                                // request is built.
                                edit.commit();
                                getGoodsDetails();
                            } catch (Exception e) {
                                e.toString();
                                e.printStackTrace();
                            }
                        }
                    }
                }
                );
    }


    @SuppressLint("JavascriptInterface")
    private void initData(String url) {

        WebSettings webSettings = webView.getSettings();
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 不影藏所有的图片
        webSettings.setBlockNetworkImage(false);
        // 禁止文件访问
        webSettings.setAllowFileAccess(false);
        // 允许多窗口
        webSettings.setSupportMultipleWindows(true);

        webSettings.setDomStorageEnabled(true);
        //兼容性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes onGetShopDetail to page scripts as window.AndroidWebView; a call opens
        // WebActivity with the given URL and title. The method is called off the main thread, and
        // the only thing it does is start the activity.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void onGetShopDetail(String url, String shop_name) {
                Intent intent = new Intent(GoodsDetailsActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", shop_name);
                startActivity(intent);
            }
        }, "AndroidWebView");

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading in the same view keeps every link inside this
                // WebView instead of handing it to a browser, so Back can walk that history.
                view.loadUrl(url);
                return true;
            }


            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //图片自动加载
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                webView.scrollTo(0, 0);

            }

            //加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
    }

    /**
     * 弹窗点击事件
     * @param v
     * @param spacIdStr
     * @param sku_id
     */
    @Override
    public void setOnPopClick(View v, String spacIdStr, String sku_id) {

        // The popup reports which of its views was clicked. Cancel only closes it, and confirm
        // uses buyOrAdd to choose the action.
        switch (v.getId()) {
            case R.id.cancel_pop:

                popWindow.dismiss();
                break;
            case R.id.confirm_pop:

                if (1 == buyOrAdd) {
                    // Tag 1 is the normal purchase path. It passes the SKU string the popup built,
                    // which the other paths build from the first SKU only.
                    Intent intent = new Intent(this, DeterminOrderActivity.class);
                    intent.putExtra("tag", 1);
                    intent.putExtra("skuArr", sku_id);
                    intent.putExtra("goods_num", goods_num);
                    startActivity(intent);
                } else if (2 == buyOrAdd) {
                    addCart(sku_id);
                }
                break;
        }

    }

    /**
     * 添加购物车
     */
    private void addCart(String sku_id) {

        // Uses the id from the loaded goods rather than the one from the intent; the local
        // variable hides the field.
        int goods_id = data.getGoods_id();
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.cart/addCart")
                .addParams("goods_id", "" + goods_id)
                .addParams("user_id", "" + userId)
                .addParams("num", "" + goods_num)
                .addParams("sku_id", sku_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The popup closes only on success, so after a failure the user can
                            // change the spec and confirm again.
                            if ("200".equals(jsonObject.getString("code"))) {
                                myToast.show("成功加入购物车");
                                popWindow.dismiss();
                            } else {
                                myToast.show("失败了...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onNumSelected(int num) {
        // Example: picking 3 in the popup sets goods_num to 3, so a later confirm with buyOrAdd 2
        // sends num=3 to addCart.
        goods_num = num;
    }

    @Override
    public void onSpacSelected(int[] spaceId) {

    }

    /**
     * 回退事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 如果webView可以返回 则优先执行webView的返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 返回
     */
    public void back(View view) {
        // Public with a View parameter so a layout onClick attribute can call it; it closes the
        // screen without going through the WebView history.
        finish();
    }

}
