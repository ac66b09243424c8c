/*
 * Shows one order and pays it by WeChat, Alipay or balance. onCreate fills the order from the
 * intent extras or from the orderInfo request, then picks WeChat. Clicks on the three ways only
 * change payWay, and confirm dispatches on it. WeChat gets a signed request from the server,
 * Alipay signs on the device using the order_sn and total_amount that showOrder stored, and
 * balance posts the login password; Alipay and balance success both end in paySuccess. The static
 * type and payContentActivity are shared with WXPayEntryActivity, so both are set in onCreate
 * before any payment can start.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornerel.yunzhongjiu.MyApplication;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.shopcart.alipay.AliPay;
import com.dornerel.yunzhongjiu.shopcart.alipay.PayInfo;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.TimeUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付：显示订单，选择微信、支付宝或余额支付。
 */
public class PayContentActivity extends AppCompatActivity {

    /**
     * WXPayEntryActivity closes this screen after a WeChat payment and opens PaySuccessActivity
     * by type.
     */
    public static PayContentActivity payContentActivity;
    // 1 商城订单，2 种酒订单，3 充值，4 取酒订单；订单详情和续存的付款不带 type，为 0
    public static int type;

    // 支付宝（客户端签名）
    private static final String PARTNER = "";
    private static final String SELLER = "";
    private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
    /**
     * mHandler looks only at messages with this what and ignores all others.
     */
    private static final int SDK_PAY_FLAG = 1001;

    @BindView(R.id.order_id)
    TextView order_id_tv;
    @BindView(R.id.order_price)
    TextView order_price;
    @BindView(R.id.create_time)
    TextView create_time;
    @BindView(R.id.type_invoice_lay_pay)
    LinearLayout type_invoice_lay;
    @BindView(R.id.type_invoice_pay)
    TextView type_invoice;
    @BindView(R.id.title_invoice_pay)
    TextView title_invoice;
    @BindView(R.id.pay_wx)
    TextView pay_wx;
    @BindView(R.id.pay_alipay)
    TextView pay_alipay;
    @BindView(R.id.pay_balance)
    TextView pay_balance;
    @BindView(R.id.balance_lay)
    LinearLayout balanceLay;
    @BindView(R.id.edit)
    EditText editText;

    /**
     * Kept as text because the extra may be an int or a String; it is sent as order_id in all
     * three server requests.
     */
    private String order_id;
    /**
     * order_sn and total_amount are set only by showOrder, so they stay null until the extras or
     * the orderInfo answer have filled them; aliPay reads both.
     */
    private String order_sn;
    private String total_amount;
    private int userId;
    private MyToast myToast;
    private Dialog dialog;
    /**
     * The chosen way: the pay_wx, pay_alipay or pay_balance view.
     */
    private View payWay;

    /**
     * Made on the main thread when the activity is built, so handleMessage runs there and may show
     * toasts and finish the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // 支付宝返回 resultStatus={9000} 为支付成功
                if (String.valueOf(msg.obj).contains("resultStatus={9000}")) {
                    paySuccess();
                } else {
                    myToast.show("支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_content);
        ButterKnife.bind(this);
        // Set in onCreate, before any payment, so WXPayEntryActivity can reach and close this
        // screen.
        payContentActivity = this;
        myToast = new MyToast(this);
        userId = UserUtils.getUserId(this);

        Intent intent = getIntent();
        // A missing type reads 0; it is stored in the static field so the WeChat callback and
        // paySuccess both see it.
        type = intent.getIntExtra("type", 0);
        // 多数页面传 int，取酒和充值传 String
        order_id = String.valueOf(intent.getExtras().get("order_id"));
        if (intent.getStringExtra("add_time") != null) {
            // 充值和取酒订单带着订单号、金额和时间来，没有发票
            showOrder(intent.getStringExtra("order_sn"), intent.getStringExtra("total_amount"), intent.getStringExtra("add_time"));
            type_invoice_lay.setVisibility(View.GONE);
        } else {
            getOrderInfo();
        }
        // 充值不能用余额付
        if (type == 3) {
            pay_balance.setVisibility(View.GONE);
        }
        // WeChat is the default way, so payWay is never null when confirm is tapped.
        choosePayWay(pay_wx);
    }

    private void showOrder(String order_sn, String total_amount, String add_time) {
        // aliPay builds its order from these two stored values, not from order_id.
        this.order_sn = order_sn;
        this.total_amount = total_amount;
        order_id_tv.setText("订单编号：" + order_sn);
        order_price.setText("¥" + total_amount);
        create_time.setText("下单时间：" + add_time);
    }

    private void getOrderInfo() {
        // The dialog field is shared with balancePay, and each callback dismisses whichever dialog
        // it holds.
        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        dialog.show();
        OkHttpUtils.get().url("https://api.shop.example/v1.pay/orderInfo")
                .addParams("user_id", userId + "")
                .addParams("order_id", order_id)
                .addParams("type", type + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // Any toBaseBean result other than "true" counts as failure, and order_sn and
                // total_amount then stay null.
                if (!"true".equals(new GsonUtils().toBaseBean(response))) {
                    myToast.show("订单加载失败");
                    return;
                }
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // The amount comes under order_amount here, not total_amount; add_time comes
                    // as an int and TimeUtils.timeToData turns it into display text.
                    showOrder(data.getString("order_sn"), data.getString("order_amount"), TimeUtils.timeToData(data.getInt("add_time")));
                    // invoice_type 0 hides the invoice row; 1 shows paper, and any other non-zero
                    // value shows electronic, e.g. 2 gives 电子发票.
                    int invoice_type = data.getInt("invoice_type");
                    if (invoice_type == 0) {
                        type_invoice_lay.setVisibility(View.GONE);
                    } else {
                        JSONObject invoice = data.getJSONObject("invoice");
                        type_invoice.setText(invoice_type == 1 ? "纸质发票" : "电子发票");
                        // An own value of 1 shows 公司： with the company name; any other value shows
                        // 个人.
                        title_invoice.setText(invoice.getInt("own") == 1 ? "公司：" + invoice.getString("company_name") : "个人");
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key ends the filling at that point; whatever was
                    // already set stays on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The three ways choose how to pay; confirm pays the chosen way.
     */
    @OnClick({R.id.pay_wx, R.id.pay_alipay, R.id.pay_balance, R.id.confirm})
    public void pay(View v) {
        switch (v.getId()) {
            case R.id.pay_wx:
            case R.id.pay_alipay:
            case R.id.pay_balance:
                choosePayWay(v);
                break;
            case R.id.confirm:
                // payWay is compared by identity with the three views, and anything that is
                // neither WeChat nor Alipay falls through to balance.
                if (payWay == pay_wx) {
                    wxPay();
                } else if (payWay == pay_alipay) {
                    aliPay();
                } else {
                    balancePay();
                }
                break;
        }
    }

    private void choosePayWay(View v) {
        // Exactly one of the three views ends up selected, so their styling always matches payWay.
        payWay = v;
        pay_wx.setSelected(v == pay_wx);
        pay_alipay.setSelected(v == pay_alipay);
        pay_balance.setSelected(v == pay_balance);
        // 余额支付要输入登录密码
        balanceLay.setVisibility(v == pay_balance ? View.VISIBLE : View.GONE);
    }

    private void wxPay() {
        // No loading dialog is shown for WeChat; a network error and a non-true answer both only
        // show 支付失败.
        OkHttpUtils.post().url("https://api.shop.example/v1.pay/wxPay")
                .addParams("user_id", userId + "")
                .addParams("order_id", order_id)
                .addParams("type", type + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myToast.show("支付失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!"true".equals(new GsonUtils().toBaseBean(response))) {
                    myToast.show("支付失败");
                    return;
                }
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // Each PayReq field is copied from data under the server's key names, e.g.
                    // package goes into packageValue; a missing key ends in the catch and nothing
                    // is sent.
                    PayReq req = new PayReq();
                    req.appId = data.getString("appid");
                    req.partnerId = data.getString("partnerid");
                    req.prepayId = data.getString("prepayid");
                    req.packageValue = data.getString("package");
                    req.nonceStr = data.getString("noncestr");
                    req.timeStamp = data.getString("timestamp");
                    req.sign = data.getString("sign");
                    // 结果由 wxapi.WXPayEntryActivity 接收
                    if (!MyApplication.wxapi.sendReq(req)) {
                        myToast.show("请先安装微信");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void aliPay() {
        // 回调地址按订单类型：1 商城，3 充值，其余为种酒类订单
        int order_type = type == 1 ? 1 : (type == 3 ? 3 : 2);
        // mHandler is handed over so the result can reach handleMessage; order_sn and total_amount
        // are still null if the order has not loaded yet.
        AliPay aliPay = new AliPay(mHandler, this, order_sn, PARTNER, SELLER, RSA_PRIVATE);
        aliPay.alipay(new PayInfo("云众酒订单", "订单编号：" + order_sn, total_amount, order_type));
    }

    private void balancePay() {
        String password = editText.getText().toString();
        // Only an empty field is refused; spaces are sent exactly as typed.
        if ("".equals(password)) {
            myToast.show("请输入登录密码");
            return;
        }
        dialog = MyLoadingDialog.createDialog(this, "支付中...");
        dialog.show();
        OkHttpUtils.post().url("https://api.shop.example/v1.pay/balancePay")
                .addParams("user_id", userId + "")
                .addParams("order_id", order_id)
                .addParams("type", type + "")
                .addParams("password", password)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.show("支付失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // The result splits into three cases: "true" means paid, "false" is read as not
                // logged in, and anything else is shown as text.
                String result = new GsonUtils().toBaseBean(response);
                if ("true".equals(result)) {
                    paySuccess();
                } else if ("false".equals(result)) {
                    myToast.show("请先登录");
                } else {
                    // 服务器的说明，如余额不足、密码错误
                    myToast.show(result);
                }
            }
        });
    }

    /**
     * As after a WeChat payment: mall, seed and take orders go on to PaySuccessActivity.
     */
    private void paySuccess() {
        myToast.show("支付成功");
        // Type 3 and type 0 only show the toast and close the screen, e.g. after a recharge the
        // user returns to the screen that opened this one.
        if (type == 1 || type == 2 || type == 4) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            // PaySuccessActivity picks the order tab from this type.
            intent.putExtra("type", type);
            startActivity(intent);
        }
        finish();
    }

    public void back(View view) {
        finish();
    }
}
