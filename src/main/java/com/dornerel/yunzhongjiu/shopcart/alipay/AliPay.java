/*
 * Starts an Alipay app payment for one order. It builds the order parameter string, signs it with
 * the key given to the constructor, and runs the payment on a new thread. The SDK's result string
 * is posted to the caller's Handler as a message whose what is SDK_PAY_FLAG, so the caller reads
 * the outcome there rather than from alipay's return. Each call to alipay puts a fresh timestamp
 * into the shared format field before building the string.
 */
package com.dornerel.yunzhongjiu.shopcart.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay {

    private static final int SDK_PAY_FLAG = 1001;
    private Handler mHandler;
    private Activity activity;
    private String orderId;
    private String partner="";
    private String seller="";
    private String rsa="";
    private String format;

    public AliPay(Handler mHandler, Activity activity,String orderId,String partner,String seller,String rsa){
        this.mHandler=mHandler;
        this.activity=activity;
        this.orderId=orderId;
        this.partner=partner;
        this.seller=seller;
        this.rsa=rsa;
    }

    public void alipay(final PayInfo payinfo) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // Stored in the field because getOrderInfo reads it from there, and its encoded pass
        // overwrites it.
        format = sdf.format(curDate);

        String orderInfo = null;
        try {
            // Type 0 gives the plain string that gets signed; type 1 below gives the same fields
            // URL-encoded for sending. The plain pass must come first, since the encoded pass
            // replaces format with its encoded form.
            orderInfo = getOrderInfo(payinfo.getName(), payinfo.getDesc(), payinfo.getPrice(),payinfo.getOrder_type(),0);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sign = sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String encodedOrderInfo = null;
        try {
            encodedOrderInfo = getOrderInfo(payinfo.getName(), payinfo.getDesc(), payinfo.getPrice(),payinfo.getOrder_type(),1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = encodedOrderInfo + "&sign=" + sign;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // PayTask.pay blocks, so it runs off the calling thread; the result comes back only
        // through mHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 构造支付订单参数列表
     */
    private String getOrderInfo(String subject, String body, String price,int order_type,int type) throws JSONException, UnsupportedEncodingException {
        String orderInfo = "";

        // 应用ID
        orderInfo = "app_id="+"YOUR_ALIPAY_APP_ID";

        JSONObject json=new JSONObject();
        json.put("timeout_express","30m");
        json.put("product_code","QUICK_MSECURITY_PAY");
        json.put("total_amount",price);
        json.put("subject",subject);
        json.put("body",body);
        json.put("out_trade_no",orderId);

        String data=json.toString();
        // Type 1 encodes only biz_content, notify_url and timestamp; the other values are appended
        // as they stand in both passes.
        if (type==1){
            data= java.net.URLEncoder.encode(data, "UTF-8");
        }

        orderInfo+="&biz_content="+data;

        orderInfo+="&charset=utf-8&format=json&method=alipay.trade.app.pay";

        String notify_url=null;
        // order_type 1, 2 or 3 picks the notify address; any other value leaves it null.
        if (order_type==1){
            notify_url="https://api.shop.example/pay/notify_url";
        }else if (order_type==2){
            notify_url="https://api.shop.example/pay/notify_url_alipay";
        }else if (order_type==3){
            notify_url="https://api.shop.example/pay/notify_url_alipay_recharge";
        }
        if (type==1){
            notify_url= URLEncoder.encode(notify_url, "UTF-8");
        }

        orderInfo += "&notify_url="+notify_url;

        orderInfo+="&sign_type=RSA2";

        if (type==1){
            // Writes back to the field, so after this pass format holds the encoded timestamp,
            // with the space turned into '+' and each colon into %3A.
            format= URLEncoder.encode(format, "UTF-8");
        }
        orderInfo+="&timestamp="+format;
        orderInfo+="&version=1.0";

        return orderInfo;
    }

    /**
     * 对支付参数信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    private String sign(String content) {
        // Delegates to SignUtils with the key from the constructor; alipay URL-encodes the result
        // before appending it.
        return SignUtils.sign(content, rsa);
    }

    /**
     * 获取签名方式
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
