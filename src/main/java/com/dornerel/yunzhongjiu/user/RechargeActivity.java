/*
 * Starts a balance top-up. It shows the balance passed in the intent, reads the amount the user
 * types, and posts that amount with the stored user id to the recharge-order endpoint. On success
 * it opens PayContentActivity with the new order's id, serial number, time and amount. confirm and
 * back take a View so that they can serve as click handlers.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.shopcart.PayContentActivity;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.TimeUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends AppCompatActivity {
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.edit)
    EditText editText;

    /**
     * Read once in onCreate through UserUtils, then sent as text in the request.
     */
    private int userId;

    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        String user_money = getIntent().getStringExtra("user_money");
        money_tv.setText(user_money);
        userId = UserUtils.getUserId(RechargeActivity.this);
        myToast = new MyToast(this);
    }

    public void confirm(View view) {
        // Only an empty field is rejected. Any other text, including text that is not a number, is
        // sent unchanged as the price.
        if (editText.getText().toString().equals("")) {
            myToast.show("请输入充值金额");
        } else {
            recharge(editText.getText().toString());
        }
    }
    private void recharge(final String price) {
        OkHttpUtils.post()
                .url("https://api.shop.example/v1.order_new/rechargeOrder")
                .addParams("user_id", userId+"")
                .addParams("price", price)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 counts as success, and any other code shows the
                            // failure toast. A body that is not JSON, or one missing a key read
                            // here, ends in the catch and shows nothing.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                Intent intent = new Intent(RechargeActivity.this, PayContentActivity.class);
                               intent.putExtra("order_id", data.getString("order_id"));
                                intent.putExtra("type", 3);
                                // The server's add_time is read as an int and turned into display
                                // text by TimeUtils.timeToData before it is passed on.
                                intent.putExtra("add_time", TimeUtils.timeToData(data.getInt("add_time")));
                                // The amount passed on is the string the user typed, not a value
                                // taken from the response.
                                intent.putExtra("total_amount", price);
                                intent.putExtra("order_sn", data.getString("order_sn"));
                                startActivity(intent);
                            } else {
                                myToast.show("充值失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    public void back(View view) {
        finish();
    }
}
