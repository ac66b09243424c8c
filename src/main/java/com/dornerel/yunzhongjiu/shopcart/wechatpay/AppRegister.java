/*
 * Broadcast receiver that, on any broadcast it receives, creates a WeChat SDK API handle from the
 * receiving context and registers the app id with WeChat; the intent's contents are ignored.
 */
package com.dornerel.yunzhongjiu.shopcart.wechatpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
