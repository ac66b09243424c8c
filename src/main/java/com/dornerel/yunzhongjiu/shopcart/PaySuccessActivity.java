/*
 * Offers two ways on after a finished payment: open the orders screen on the tab that fits the
 * order type, or go back home. This screen closes after either choice.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.user.UserOrderActivity;

/**
 * 支付成功。extra "type"：1 商城订单，2 种酒订单，4 取酒订单。
 */
public class PaySuccessActivity extends AppCompatActivity {

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        // A missing type reads 0, which the order button treats the same as 2 and 4.
        type = getIntent().getIntExtra("type", 0);
    }

    @OnClick({R.id.btn_order, R.id.btn_home})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order://查看订单
                // 商城订单在"我的订单"(tag 1)，种酒和取酒订单在"我的种酒"(tag 2)
                Intent intent = new Intent(this, UserOrderActivity.class);
                // For example, type 1 gives tag 1, while type 2, type 4 and type 0 all give tag 2.
                intent.putExtra("tag", type == 1 ? 1 : 2);
                startActivity(intent);
                break;
            case R.id.btn_home://返回首页
                Intent intent2 = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes the activities above MainActivity when it is already in the
                // task, so the payment screens are not left on the back stack.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
        }
        finish();
    }

    public void back(View view) {
        finish();
    }
}
