/*
 * Shows a full-screen splash layout for one second, then opens either GuideActivity or
 * MainActivity depending on the isFirst flag in the "data" preferences file, and finishes itself
 * so Back does not return to it. If UserUtils reports a logged-in user, it also starts a user-info
 * request at the same time. That response is decrypted with Contents.AES_KEY, and its user_id and
 * recode are written to the same preferences file. The one-second timer and the request run
 * independently, and nothing waits for the response before moving on.
 */
package com.dornerel.yunzhongjiu.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.network.response.StringDataResponse;
import com.dornerel.yunzhongjiu.network.response.UserDataResponse;
import com.dornerel.yunzhongjiu.utils.AESUtils;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.NetworkUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;

public class WellcomeActivity extends Activity {

    private JSONArray data;
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
        setContentView(R.layout.activity_wellcome);


        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);

        // The request is only made for a logged-in user; for everyone else the splash just waits
        // for the timer.
        if (UserUtils.isLogin(this)) {
            getUserInfo();
        }

        /**
         *  设置延时启动
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the main thread, so this runs there about 1000 ms
                // after onCreate, whether or not getUserInfo has answered.
                date();
            }
        }, 1000);

    }

    private void getUserInfo() {
        // Opened once and captured by the callback, so both the error and success paths write to
        // the same "data" file that date() reads.
        final SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);

        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user/info")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A failed request clears the stored id to 0 and the token to an empty
                        // string only when the device has a network, so an offline start keeps the
                        // saved login.
                        if (NetworkUtils.isNetworkAvailable(WellcomeActivity.this)) {
                            int user_id = 0;
                            String access_token = "";
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putInt("user_id", user_id);
                            edit.putString("access_token", access_token);
                            edit.commit();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String result = gsonUtils.toBaseBean(response);
                        // toBaseBean reduces the reply to a status string, and only the literal
                        // "true" counts as success; any other value leaves the stored preferences
                        // untouched.
                        if ("true".equals(result)) {
                            Gson gson = new Gson();
                            StringDataResponse stringDataResponse = gson.fromJson(response, StringDataResponse.class);
                            String data = stringDataResponse.getData();
                            try {

                                // The payload is an encrypted string inside the response envelope.
                                // It is decrypted first and then parsed again as UserDataResponse,
                                // and a failure at either step is caught below.
                                String decrypt = AESUtils.decrypt(Contents.AES_KEY, data);

                                final UserDataResponse userDataResponse = gson.fromJson(decrypt, UserDataResponse.class);

                                // commit() writes synchronously, so by the time it returns,
                                // another preferences reader sees the new user_id and recode.
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("user_id", userDataResponse.getUser_id());
                                edit.putString("recode", userDataResponse.getRecode());
                                edit.commit();

                            } catch (Exception e) {
                                e.toString();
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void date() {
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        // Defaults to true when the key is absent, so on a fresh install the result is true and
        // the guide is shown.
        isFirst = sp.getBoolean("isFirst", true);
        // 判断程序是否第一次运行
        if (isFirst) {
            Intent in = new Intent(this, GuideActivity.class);
            startActivity(in);
            // Finishing after the start removes the splash from the back stack in both branches.
            finish();
        }

        else {
            // 启动下一个activity
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            finish();
        }
    }
}
