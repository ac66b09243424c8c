/*
 * Lists the user's coupons page by page under three tabs (type 0, 1 and 2), with pull-to-refresh
 * and load-more from QRefreshLayout. Every load goes through getCoupon. It sends the current type
 * and page, plus goods price and ids when the screen was opened with intent type 1. It then
 * appends the parsed coupons to the shared dataList and calls setAdapter. The tab handler, the
 * refresh handlers and the callbacks all share page, dataList and type, so each caller resets them
 * before requesting. In intent type 1, tapping a coupon returns its id, type and value under
 * result code 5.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.CouponData;
import com.dornerel.yunzhongjiu.user.datapter.CouponAdapter;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class UserCouponActivity extends AppCompatActivity {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    private Dialog dialog;
    /**
     * Sent as the request's type parameter and passed to CouponAdapter. Tab clicks set it to 0, 1
     * or 2.
     */
    private int type = 0;//默认选择未使用
    private int userId;
    /**
     * One list spans all loaded pages. Refresh and tab switches clear it, each successful response
     * appends to it, and the click listener reads it by position.
     */
    private List<CouponData> dataList = new ArrayList<>();
    /**
     * One-based page number. onLoadMore advances it before the request, and onError rolls it back.
     */
    private int page = 1;
    private MyToast myToast;
    private CouponAdapter adapter;
    /**
     * These two flags tell the response callbacks which QRefreshLayout completion to signal.
     */
    private boolean isLoadMore;
    private boolean isRefresh = false;
    /**
     * Empty unless the intent type is 1. Both values are still sent with every request.
     */
    private String goods_price = "";
    private String goods_ids = "";
    private int intentType;//判断列表点击是否跳转到商城下单 确认界面 1跳转2不跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupon);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        dialog.show();
        // Without this, the load-more gesture would not reach onLoadMore.
        refreshLayout.setLoadMoreEnable(true);
        myToast = new MyToast(this);
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout qRefreshLayout) {
                // Refresh resets to page 1 and empties the list before fetching, so new results
                // replace the old ones instead of following them.
                isRefresh = true;
                page = 1;
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getCoupon();
            }

            @Override
            public void onLoadMore(QRefreshLayout qRefreshLayout) {
                isLoadMore = true;
                // The page advances before the request. A failure undoes this in onError, so the
                // next attempt asks for the same page.
                page++;
                getCoupon();
            }
        });
        // Defaults to 0 when absent, and only the value 1 enables the price filter and coupon
        // selection.
        intentType = getIntent().getIntExtra("type", 0);
        if (intentType == 1) {
            goods_price = getIntent().getStringExtra("goods_price");
            goods_ids = getIntent().getStringExtra("goods_ids");
        }
        getCoupon();
    }

    private void getCoupon() {
        // Captures the tab at send time so onResponse can drop results for a tab the user has
        // since left.
        final int requestType = type;
        OkHttpUtils
                .get()//
                .url("https://api.shop.example/v1.user/myCouponList")//
                .addParams("user_id", userId + "")
                .addParams("type", type + "")//
                .addParams("goods_ids", goods_ids + "")
                .addParams("goods_price", goods_price + "")
                .addParams("page", page + "")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                        }
                        if (isLoadMore) {
                            refreshLayout.loadMoreComplete();
                        }
                        // Undoes the increment from onLoadMore. The guard keeps page at least 1
                        // after a failed first-page load.
                        if (page > 1) {
                            page--;
                        }
                        myToast.show("优惠券加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //切换选项卡后，之前选项卡的请求结果不再加入列表
                        if (requestType != type) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString returns the code as text even when the JSON holds it as a
                            // number, so a numeric 200 also matches.
                            if ("200".equals(jsonObject.getString("code"))) {
                                no_result_lay.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Gson gson = new Gson();
                                        // Each array element is turned back into a JSON string and
                                        // parsed by Gson into CouponData before it is appended.
                                        CouponData couponData = gson.fromJson(jsonArray.get(i).toString(), CouponData.class);
                                        dataList.add(couponData);
                                    }
                                }
                                // Runs even for an empty array; setAdapter then decides between a
                                // new adapter and a refresh of the current one.
                                setAdapter();
                            } else {
                                // A non-200 reply on page 1 means no coupons, so the empty layout
                                // is shown. On later pages it is treated as the end of the data.
                                if (page == 1) {
                                    no_result_lay.setVisibility(View.VISIBLE);
                                } else {
                                    myToast.show("没有更多数据了...");
                                }
                            }
                            if (isRefresh) {
                                refreshLayout.refreshComplete();
                            }
                            if (isLoadMore) {
                                refreshLayout.loadMoreComplete();
                            }
                            // The loading dialog is dismissed 500 ms after every parsed response,
                            // including non-200 ones.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 500);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * With an adapter present and page above 1, only a notify is needed because the rows were
     * appended to the same list. Otherwise a new adapter is built with the current type. For
     * example, page 3 of a tab just notifies, while page 1 after switching to tab 2 builds
     * CouponAdapter(this, dataList, 2).
     */
    private void setAdapter() {
        //加载更多时沿用原适配器，只刷新列表
        if (adapter != null && page > 1) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new CouponAdapter(this, dataList, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only intent type 1 returns a coupon, and taps in other modes do nothing.
                if (intentType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("id", dataList.get(position).getCoupon_id());
                    intent.putExtra("coupon_type", dataList.get(position).getCoupon_type());
                    // Coupon type 4 sends its discount divided by 10, so a discount of 85 is sent
                    // as "8.5". Other types send their money value.
                    if (dataList.get(position).getCoupon_type() == 4) {
                        Double discount = Double.valueOf(dataList.get(position).getDiscount());
                        Double money = discount / 10;
                        intent.putExtra("content", money + "");
                    } else {
                        intent.putExtra("content", dataList.get(position).getMoney() + "");
                    }
                    setResult(5, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Every tab click clears the list and resets page first. Each case shows one underline and
     * sets type before getCoupon, so both the request and requestType see the new tab.
     */
    @OnClick({R.id.no_used, R.id.used, R.id.over_used})
    public void OnClick(View view) {
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        switch (view.getId()) {
            case R.id.no_used:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                type = 0;
                getCoupon();
                break;
            case R.id.used:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                type = 1;
                getCoupon();
                break;
            case R.id.over_used:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                type = 2;
                getCoupon();
                break;
        }
    }

    public void back(View view) {
        finish();
    }
}
