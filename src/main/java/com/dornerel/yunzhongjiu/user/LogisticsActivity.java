/*
 * Shows shipment tracking for one order. The order_id from the intent is sent to the express
 * endpoint. A reply whose express status is "0" fills the header with carrier and tracking number,
 * order time and address, and lists the tracking entries. The loading dialog shown in onCreate is
 * dismissed by setAdapter after a successful parse, or directly on a network error or a non-zero
 * status.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.LogisticsResponse;
import com.dornerel.yunzhongjiu.user.datapter.LogisticsAdapter;
import com.dornerel.yunzhongjiu.utils.TimeUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends AppCompatActivity {
    @BindView(R.id.list_view) ListView list_view;
    @BindView(R.id.logis_id) TextView logis_id;
    @BindView(R.id.add_time) TextView add_time;
    @BindView(R.id.address) TextView address;

    private int order_id;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        ButterKnife.bind(this);
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        dialog = myLoadingDialog.createDialog(this,"加载中...");
        dialog.show();
        // Defaults to 0 if the intent carries no order_id, and the value is sent as it is.
        order_id = getIntent().getIntExtra("order_id",0);
        initData();
    }

    private void initData() {
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.express/getExpress")
                .addParams("order_id",""+order_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(LogisticsActivity.this, "物流信息加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // getJSONObject, getString and getInt throw JSONException for a missing or
                        // mistyped key; that path is caught below, only prints the stack trace and
                        // shows no toast.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.getJSONObject("express").getString("status").equals("0")){ //物流信息获取成功,开始解析
                                JSONObject result = data.getJSONObject("express").getJSONObject("result");
                                logis_id.setText(data.getString("shipping_name")+":"+result.getString("number"));

                                JSONObject order = data.getJSONObject("order");
                                // add_time is read as an int and formatted by TimeUtils.timeToData
                                // before display.
                                add_time.setText("下单时间："+ TimeUtils.timeToData(order.getInt("add_time")));
                                address.setText(order.getString("address"));

                                Gson gson = new Gson();
                                // The result object is turned back into text and parsed by Gson
                                // into ResultBean, whose list feeds the adapter.
                                LogisticsResponse.ResultBean resultBean = gson.fromJson(result.toString(), LogisticsResponse.ResultBean.class);
                                setAdapter(resultBean);
                            } else { // 暂无物流信息等：关闭加载框并提示
                                dialog.dismiss();
                                // optString falls back to the generic failure text when express
                                // carries no msg.
                                Toast.makeText(LogisticsActivity.this, data.getJSONObject("express").optString("msg", "物流信息加载失败"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setAdapter(LogisticsResponse.ResultBean resultBean) {
        List<LogisticsResponse.ResultBean.ListBean> list = resultBean.getList();
        list_view.setAdapter(new LogisticsAdapter(this,list));
        // The dialog is dismissed only after the adapter is set, so on success it stays up through
        // parsing.
        dialog.dismiss();
    }

    /**
     * 界面返回
     * @param view 后退
     */
    public void back(View view){
        finish();
    }
}
