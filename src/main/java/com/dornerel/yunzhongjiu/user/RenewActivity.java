/*
 * Shows an order's number and amount and asks the server to renew it; on success it opens
 * PayContentActivity for the order id the server returns. onCreate reads user_id from the "data"
 * preferences and order_sn, order_id and money from the launching intent. goRenew posts these
 * together with Contents.RENEW_YEAR. Navigation happens only when GsonUtils.toBaseBean reports
 * "true" and the response's data object holds an order_id.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewActivity extends AppCompatActivity{

    @BindView(R.id.order_id)
    TextView renew_id;
    @BindView(R.id.price_renew)
    TextView price_renew;
    @BindView(R.id.go_renew)
    TextView go_renew;
    /**
     * Each int defaults to 0 when its preference or extra is absent.
     */
    private int user_id;
    private String order_sn;
    private int order_id;
    private int money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        ButterKnife.bind(this);

        // Reads the same "data" preferences that SetUpActivity resets on logout, where user_id is
        // set back to 0.
        SharedPreferences sp = getSharedPreferences("data",MODE_PRIVATE);
        user_id = sp.getInt("user_id",0);
        Intent intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        order_id = intent.getIntExtra("order_id",0);
        money = intent.getIntExtra("money",0);

        // order_sn may be null if the extra is missing; string concatenation then prints "null"
        // after the label.
        renew_id.setText("订单编号："+order_sn);
        // money is an int, so it displays with no decimals; for example 199 shows as "¥199".
        price_renew.setText("¥"+money);
    }

    @OnClick(R.id.go_renew)
    public void goRenew(){
        // Each value is sent as a string by concatenation; for example a user_id of 42 becomes
        // "42".
        OkHttpUtils.post().url("https://api.shop.example/v1.user_order/renew")
                .addParams("user_id",user_id+"")
                .addParams("order_id",order_id+"")
                .addParams("renew_year",Contents.RENEW_YEAR+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The result is compared as a string, so any value other than exactly "true",
                // including null, skips navigation.
                String success = new GsonUtils().toBaseBean(response);
                if("true".equals(success)){
                    JSONObject object = null;
                    try {
                        // The order_id passed on comes from the response's data object, not from
                        // the order_id field, and is read as a string and then parsed to an int.
                        object = new JSONObject(response).getJSONObject("data");
                        Intent intent = new Intent(RenewActivity.this,PayContentActivity.class);
                        intent.putExtra("order_id",Integer.parseInt(object.getString("order_id")));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Takes a View so it matches the public void method(View) shape that a layout click handler
     * requires.
     */
    public void back(View view) {
        finish();
    }
}
