/*
 * Loads the list of goods the user has viewed into a grid and lets the user clear that whole list
 * after a confirmation dialog. onCreate shows a loading dialog, takes the user id from the
 * launching intent and calls initData. initData's callback either fills the grid or shows the
 * empty layout. Tapping an item opens a goods detail page or DetailsZhongjiuActivity, depending on
 * its is_seed value. The clear button leads through showDeleteDialog to deleteFoot, which updates
 * the views locally on success without reloading.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.GoodsDetailsActivity;
import com.dornerel.yunzhongjiu.network.response.CollectionResponse;
import com.dornerel.yunzhongjiu.user.datapter.UserFootItemGridViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.dornerel.yunzhongjiu.zhongjiu.DetailsZhongjiuActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFootActivity extends AppCompatActivity {

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;
    /**
     * Shown only when the loaded list is non-empty, and hidden again when the list is empty.
     */
    @BindView(R.id.clear)
    TextView clear;

    private MyToast myToast;
    private Dialog dialog;
    /**
     * Comes from the intent extra and is 0 when absent. Both the load request and the delete
     * request send it.
     */
    private int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_foot);
        ButterKnife.bind(this);
        myToast = new MyToast(this);

        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        // Dismissed by initData's callbacks: right away on error and after 500 ms on a response.
        dialog.show();

        user_id = getIntent().getIntExtra("user_id", 0);
        initData();
    }

    private void initData() {
        OkHttpUtils
                .get()//
                .url("https://api.shop.example/v1.user/myView")//
                .addParams("user_id", user_id + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.show("足迹加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dismissal is delayed by 500 ms, unlike the immediate dismiss in
                        // onError.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 500);
                        // Only a "true" result is handled, and any other result changes no views.
                        String result = new GsonUtils().toBaseBean(response);
                        if ("true".equals(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The array is read only to check whether it is empty, and then
                                // Gson parses the whole response into CollectionResponse for the
                                // adapter.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    clear.setVisibility(View.VISIBLE);
                                    gridView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    CollectionResponse responseData = gson.fromJson(response, CollectionResponse.class);
                                    setAdapter(responseData.getData());
                                } else {
                                    // An empty history hides the grid and the clear button and
                                    // shows the empty layout.
                                    gridView.setVisibility(View.GONE);
                                    no_result_lay.setVisibility(View.VISIBLE);
                                    clear.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.clear)
    public void OnClick() {
        showDeleteDialog();
    }

    /**
     * Asks the server to remove every entry for user_id. It is reached only from the positive
     * button of the confirmation dialog.
     */
    private void deleteFoot() {
        OkHttpUtils
                .get()//
                .url("https://api.shop.example/v1.user/delAllView")//
                .addParams("user_id", user_id + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // A "200" code hides the grid and shows the empty layout right away,
                            // without fetching the list again.
                            if("200".equals(jsonObject.getString("code"))){
                                myToast.show("清除完成");
                                gridView.setVisibility(View.GONE);
                                no_result_lay.setVisibility(View.VISIBLE);
                            }else{
                                myToast.show("清除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认清除足迹");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            // Inside this listener, dialog is the DialogInterface parameter and not the
            // loading-dialog field, so only the confirmation dialog closes.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFoot();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds a new adapter on each call. data is final so the click listener can look up the
     * tapped item by position.
     */
    private void setAdapter(final List<CollectionResponse.DataBean> data) {
        UserFootItemGridViewAdapter adapter = new UserFootItemGridViewAdapter(this, data, false);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An is_seed of 0 opens GoodsDetailsActivity with a page URL built from the goods
                // id; for example, id 12 ends the URL in "/goods_id/12". Any other value opens
                // DetailsZhongjiuActivity with goodsId and is_seed.
                if (data.get(position).getIs_seed() == 0) {
                    Intent intent = new Intent(UserFootActivity.this, GoodsDetailsActivity.class);
                    String url = "https://api.shop.example/v1.goods/h5_detail/goods_id/" + data.get(position).getGoods_id();
                    intent.putExtra("url", url);
                    intent.putExtra("goods_id", data.get(position).getGoods_id());
                    startActivity(intent);
                } else {//子种
                    Intent intent = new Intent(UserFootActivity.this, DetailsZhongjiuActivity.class);
                    intent.putExtra("goodsId",  data.get(position).getGoods_id());
                    intent.putExtra("is_seed", data.get(position).getIs_seed());
                    startActivity(intent);
                }
            }
        });
    }

    public void back(View v) {
        finish();
    }
}
