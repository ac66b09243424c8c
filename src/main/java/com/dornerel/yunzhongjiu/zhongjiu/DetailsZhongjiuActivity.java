/*
 * Shows one product's details for the seeding flow: it loads them from the server, renders an HTML
 * detail page in a WebView and fills a bottom popup with weight and month options. Control runs
 * onCreate, initData, getGoodsDetails, then setData, which builds the popup and stores the default
 * weight, month and product fields that setOnItemClick later puts into the order screen's intent.
 * Whichever callback ends the load closes the loading dialog opened in onCreate. OnClick routes
 * the collect toggle, the login redirect and the chat button, and a return from login triggers
 * getUserInfo, which stores the user and reloads the details.
 */
package com.dornerel.yunzhongjiu.zhongjiu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.dornerel.yunzhongjiu.network.databean.ZhongjiuDetailsData;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsZhongjiuActivity extends AppCompatActivity implements ZhongjiuDetailsPopWindow.OnItemClickListener,ZhongjiuDetailsPopWindow.OnWeightSelectedListener {


    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.btn_collect_bottom)
    LinearLayout btn_collect_bottom;
    @BindView(R.id.tv_collect_bottom)
    TextView tv_collect_bottom;
    @BindView(R.id.image_collect_bottom)
    ImageView image_collect_bottom;
    @BindView(R.id.btn_zhongjiu)
    TextView zhongjiuBtn;
    @BindView(R.id.layout)
    RelativeLayout layout;
    /**
     * Collect state: setCollection shows 0 as 收藏 and 1 as 取消收藏. The value is sent as status to the
     * collect endpoint and replaced by the server's reply.
     */
    private int iscollect;
    private String goods_sn;
    private String goods_img;
    private String goods_name;
    /**
     * Chosen weight and month. setData defaults them to the first option of each list and
     * onWeightSelected changes them; both are null until the details load.
     */
    private Float weight;
    private int is_free;
    private Float month;
    private String shopPrice;
    private ZhongjiuDetailsPopWindow popWindow;
    private Dialog dialog;
    /**
     * Id returned by the details endpoint and used only for the web page URL; goodsId from the
     * launching intent is used for requests and for the order.
     */
    private int goods_id;
    private String goods_content_url;
    /**
     * Read from shared preferences in initData, defaulting to 0 when no user is stored.
     * getUserInfo overwrites it after login.
     */
    private int user_id;
    private int goodsId;
    private MyToast myToast;
    /**
     * Launch extra passed to the server and to the order screen; the value 2 switches the main
     * button label to 立即种酒.
     */
    private int is_seed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_zhongjiu);
        // Binding must run before initData, which writes to zhongjiuBtn.
        ButterKnife.bind(this);
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        // Created before initData because the request callbacks dismiss it.
        dialog = myLoadingDialog.createDialog(this, "加载中...");
        dialog.show();
        myToast = new MyToast(this);

        initData();
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
        user_id = sp.getInt("user_id", 0);
        Intent intent = getIntent();
        goodsId = intent.getIntExtra("goodsId", 0);
        is_seed = intent.getIntExtra("is_seed", 0);

        if (2 == is_seed) {
            zhongjiuBtn.setText("立即种酒");
        } else {
            zhongjiuBtn.setText("立即收藏");
        }

        getGoodsDetails();
    }

    @OnClick(R.id.img)
    public void share() {
        // Opens the share popup anchored to the bottom of the root layout.
        SharePopWindow shareWindow = new SharePopWindow(this, "https://img.winecellar.example/download.html", "免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
        shareWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.btn_zhongjiu, R.id.btn_collect_bottom, R.id.btn_chat})
    public void OnClick(View v) {
        // Every button first requires login; otherwise the login screen opens with request code 2,
        // which onActivityResult answers by loading the user.
        if (UserUtils.isLogin(this)) {
            switch (v.getId()) {
                case R.id.btn_zhongjiu:
                    // popWindow is built only in setData, so taps before the details arrive do
                    // nothing.
                    if (popWindow == null) {
                        break;
                    }
                    popWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.btn_collect_bottom://收藏
                    postCollect();
                    break;
                case R.id.btn_chat://跳转聊天页面
                    // The chat screen opens only when the chat client already holds a login, which
                    // is checked separately from the app's own login check above.
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        Intent chat_intent = new IntentBuilder(DetailsZhongjiuActivity.this).setServiceIMNumber("YOUR_KEFU_IM_NUMBER").setShowUserNick(true).setTitleName("佳酿客服").build();
                        startActivity(chat_intent);
                    } else {
                        myToast.show("请您先登录");
                    }
                    break;
            }
        } else {
            Intent intent = new Intent(DetailsZhongjiuActivity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
            myToast.show("请前往登录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for request code 2 whatever the result code, so backing out of login still queries
        // the user info.
        if (requestCode == 2) {
            getUserInfo();
        }
    }

    //获取用户信息
    private void getUserInfo() {

        OkHttpUtils
                .get()
                .url("https://api.winecellar.example/v1.user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // toBaseBean yields the status as text. Only "true" and "false" are acted
                        // on, and anything else is ignored.
                        String str = new GsonUtils().toBaseBean(response);
                        SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
                        if ("true".equals(str)) {
                            Gson gson = new Gson();
                            String data = gson.fromJson(response, StringDataResponse.class).getData();
                            try {
                                // The user record arrives AES-encrypted in the data field and is
                                // decrypted with Contents.AES_KEY before it is parsed.
                                data = AESUtils.decrypt(Contents.AES_KEY, data);
                                UserDataResponse userDataResponse = gson.fromJson(data, UserDataResponse.class);
                                user_id = userDataResponse.getUser_id();
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("user_id", user_id);
                                edit.putString("recode", userDataResponse.getRecode());
                                edit.putString("qr_code", userDataResponse.getQr_code());
                                edit.putString("phone", userDataResponse.getMobile());
                                // commit writes synchronously, so the stored user_id is in place
                                // before the details are requested again.
                                edit.commit();
                                // Reloading the details now sends the real user_id, so the collect
                                // state shown belongs to this user.
                                getGoodsDetails();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("false".equals(str)) {
                            SharedPreferences.Editor edit = sp.edit();
                            // A "false" status blanks the stored access token and leaves the rest
                            // of the stored user data as it was.
                            edit.putString("access_token", "");
                            edit.commit();
                        }

                    }
                });
    }


    /**
     * 加入/取消收藏
     */
    private void postCollect() {

        // Sends the current state, not the wanted one. The server decides the new state and
        // returns it as iscollect, which setCollection then shows.
        OkHttpUtils
                .get()
                .url("https://api.winecellar.example/v1.collect/add")
                .addParams("user_id", user_id + "")
                .addParams("goods_id", goodsId + "")
                .addParams("status", iscollect + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String str = new GsonUtils().toBaseBean(response);
                        if ("true".equals(str)) {
                            Gson gson = new Gson();
                            ZhongjiuDetailsResponse data = gson.fromJson(response, ZhongjiuDetailsResponse.class);
                            // The reply is parsed with the same response type as the details call,
                            // and only its iscollect is used.
                            iscollect = data.getData().getIscollect();
                            setCollection();
                        }
                    }
                });

    }


    /**
     * Network errors and non-true statuses close the loading dialog and show a toast. A true
     * status is parsed by hand with org.json into a ZhongjiuDetailsData.
     */
    private void getGoodsDetails() {
        OkHttpUtils
                .get()
                .url("https://api.winecellar.example/v1.seed/info")
                .addParams("is_seed", is_seed + "")
                .addParams("goods_id", goodsId + "")
                .addParams("user_id", user_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.show("商品详情加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String str = new GsonUtils().toBaseBean(response);
                        if ("true".equals(str)) {
                            Gson gson = new Gson();

                            ZhongjiuDetailsData bean = new ZhongjiuDetailsData();
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject data = object.getJSONObject("data");
                                goods_id = data.getInt("goods_id");
                                // These locals shadow the fields of the same name; their values
                                // reach the fields only through the bean in setData.
                                int iscollect = data.getInt("iscollect");
                                String goods_sn = data.getString("goods_sn");
                                String goods_name = data.getString("goods_name");
                                String shop_price = data.getString("shop_price");
                                JSONArray weightArray = data.getJSONArray("weight");
                                List<Float> weightList = new ArrayList<>();


                                is_free = data.getInt("is_free");
                                bean.setIs_free(is_free);

                                // Each entry goes through toString and Float.parseFloat, so JSON
                                // numbers and numeric strings both work; for example, 2 and "2"
                                // both become 2.0f.
                                for (int i = 0; i < weightArray.length(); i++) {
                                    String s = weightArray.get(i).toString();
                                    float f = Float.parseFloat(s);
                                    weightList.add(f);
                                }
                                bean.setWeight(weightList);

                                JSONArray monthArray = data.getJSONArray("month");
                                List<Float> monthList = new ArrayList<>();
                                for (int i = 0; i < monthArray.length(); i++) {
                                    String s = monthArray.get(i).toString();
                                    float f = Float.parseFloat(s);
                                    monthList.add(f);
                                }
                                bean.setMonth(monthList);

                                // Picture URLs keep the server's order, and setData takes the
                                // first one as the order image.
                                List<String> picList = new ArrayList<>();
                                JSONArray pic = data.getJSONArray("pic");
                                for (int i = 0; i < pic.length(); i++) {
                                    String s = pic.get(i).toString();
                                    picList.add(s);
                                }
                                bean.setPic(picList);


                                bean.setIscollect(iscollect);
                                bean.setGoods_sn(goods_sn);
                                bean.setGoods_name(goods_name);
                                bean.setShop_price(shop_price);
                                setData(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // Shows the status text returned by toBaseBean as the toast message.
                            dialog.dismiss();
                            myToast.show(str);

                        }
                    }
                });

    }


    /**
     * Expects non-empty weight, month and pic lists, since it reads element 0 of each as the
     * default.
     */
    private void setData(ZhongjiuDetailsData bean) {

        setWeb();

        if (UserUtils.isLogin(this)) {
            // The user id is appended only when logged in; otherwise the URL carries just
            // goods_id.
            webView.loadUrl("https://api.winecellar.example/v1.seed/h5_detail" + "?goods_id=" + goods_id + "" + "&user_id=" + UserUtils.getUserId(this));
        } else {
            webView.loadUrl("https://api.winecellar.example/v1.seed/h5_detail" + "?goods_id=" + goods_id + "");
        }


        // A new popup is built on every details load, replacing any earlier one along with its
        // listeners.
        popWindow = new ZhongjiuDetailsPopWindow(DetailsZhongjiuActivity.this, bean);
        popWindow.setOnItemClickListener(this);
        popWindow.setWeightSelected(this);
        // Because of these defaults, confirming without touching the selectors orders the first
        // weight and the first month.
        weight = bean.getWeight().get(0);
        month = bean.getMonth().get(0);
        // The iscollect from the details replaces any earlier value, so a reload after login shows
        // this user's collect state.
        iscollect = bean.getIscollect();
        setCollection();

        this.goods_sn = bean.getGoods_sn();
        this.goods_img = bean.getPic().get(0);
        this.goods_name = bean.getGoods_name();
        this.shopPrice = bean.getShop_price();

        // Keeps the dialog up for one more second after the page load starts, posted to the
        // current thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 1000);

    }

    /**
     * Called from setData on every details load, so the settings and the WebViewClient are applied
     * again on each reload.
     */
    private void setWeb() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        // Mixed content mode exists only from API 21, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every requested URL in this same WebView keeps link navigation inside
                // the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading on if it was off when the page finished.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // The cast requires webView's parent to be a LinearLayout. The width is then set
                // to the full screen width in pixels; for example, 1080 on a display 1080 pixels
                // wide.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                linearParams.width = width;
                webView.setLayoutParams(linearParams);


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void setCollection() {
        // Values other than 0 and 1 leave the label and icon unchanged.
        if (iscollect == 0) {
            tv_collect_bottom.setText("收藏");
            image_collect_bottom.setSelected(false);
        } else if (iscollect == 1) {
            tv_collect_bottom.setText("取消收藏");
            image_collect_bottom.setSelected(true);
        }
    }

    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_pop://取消
                popWindow.dismiss();
                break;
            case R.id.confirm_pop://种酒选择
                // Sends tag 2 with the chosen weight, month and product fields. goods_id here is
                // goodsId from the launch intent, not the server's goods_id.
                Intent intent = new Intent(this, DeterminOrderActivity.class);
                intent.putExtra("tag", 2);
                intent.putExtra("weight", weight);
                intent.putExtra("is_free", is_free);
                intent.putExtra("month", month);
                intent.putExtra("name_goods", goods_name);
                intent.putExtra("shop_price", shopPrice);
                intent.putExtra("goods_sn", goods_sn);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("goods_img", goods_img);
                intent.putExtra("is_seed", is_seed);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //返回
    public void back(View view) {
        finish();
    }

    @Override
    public void onWeightSelected(float item, int type) {
        // type 0 carries a weight and type 1 a month from the popup's selectors; other types are
        // ignored.
        switch (type) {
            case 0:
                this.weight = item;
                break;
            case 1:
                this.month = item;
                break;
            default:

                break;
        }
    }


}
