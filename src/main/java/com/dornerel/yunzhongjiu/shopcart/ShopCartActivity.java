/*
 * Shows the signed-in user's shopping cart as a paged list and lets the user either check out the
 * chosen items or delete them. onCreate binds the views, shows a loading dialog and requests page
 * 1. Pull-to-refresh reloads from page 1, while load-more fetches the next page and appends it to
 * dataList, the single list shared with every ShopCartAdapter that setAdapter builds. The isDelete
 * flag switches the bottom button between checkout, which opens DeterminOrderActivity with the
 * chosen sku ids, and delete, which sends the chosen row ids and reloads. Checkbox changes in the
 * adapter call setConfirmData, which recomputes the count and price labels with BigDecimal
 * arithmetic.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.network.response.ShopCartDataBean;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.NetworkUtils;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class ShopCartActivity extends AppCompatActivity {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.img_select)
    ImageView img_select;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.total_price)
    TextView total_price;
    @BindView(R.id.btn_manage)
    TextView btn_manage;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;
    @BindView(R.id.bottom_lay)
    RelativeLayout bottom_lay;
    @BindView(R.id.price_lay)
    RelativeLayout price_lay;
    @BindView(R.id.all_select)
    RelativeLayout all_select;

    /**
     * Page number for the cart list request, where 1 is the first page; load more raises it, and
     * refresh and a successful delete reset it.
     */
    private int page = 1;
    private int userId;
    /**
     * Holds every loaded page in order; responses append to it, so callers clear it before
     * reloading page 1.
     */
    private List<ShopCartDataBean> dataList = new ArrayList<>();
    private ShopCartAdapter adapter;
    private MyToast myToast;
    private Dialog dialog;
    /**
     * isRefresh and isLoadMore tell the response handlers which indicator of the refresh layout to
     * finish; isDelete selects edit mode, where the bottom button deletes instead of checking out.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        MyLoadingDialog mlDialog = new MyLoadingDialog();
        dialog = mlDialog.createDialog(this, "加载中...");
        // The dialog is dismissed only by the list request's callbacks, which is why initData is
        // called at the end of onCreate.
        dialog.show();
        /** 上拉加载 */
        refreshLayout.setLoadMoreEnable(true);

        // Creates an adapter over the still empty list, so the list view and setAllSelected have
        // one before the first response arrives.
        setAdapter();
        /** 下拉刷新 */
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // userId is read again so that a login made after onCreate is used; without a
                // login the list is emptied and the empty view is shown without calling the
                // server, and the refresh indicator is ended here because no callback will do it.
                if (UserUtils.isLogin(ShopCartActivity.this)) {
                    userId = UserUtils.getUserId(ShopCartActivity.this);
                    page = 1;
                    dataList.clear();
                    isRefresh = true;
                    isDelete = false; //下拉刷新的时候编辑状态改为结算
                    img_select.setSelected(false);
                    btn_manage.setSelected(false);
                    price_lay.setVisibility(View.VISIBLE);
                    confirm.setText("结算(0)");
                    total_price.setText("¥0.0");
                    initData();
                } else {
                    dataList.clear();
                    no_result_lay.setVisibility(View.VISIBLE);
                    bottom_lay.setVisibility(View.GONE);
                    btn_manage.setVisibility(View.GONE);
                    refreshLayout.refreshComplete();
                }
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The page is raised before the request, and onError lowers it again.
                page++;
                isLoadMore = true;
                initData();
            }
        });
        initData();
    }


    @OnClick({R.id.confirm, R.id.btn_manage, R.id.all_select})
    public void OnClick(View view) {

        switch (view.getId()) {
            case R.id.confirm:
                // In edit mode the button deletes checked rows by their cart row id; otherwise it
                // checks out checked rows by sku id and does nothing when no row is checked.
                if (isDelete) {
                    String idArr = getIdArr();
                    if (!"".equals(idArr)) {
                        delete(idArr);
                    } else {
                        myToast.show("");
                    }
                } else {
                    String skuArr = getSkuArr();
                    if (!"".equals(skuArr)) {
                        Intent intent = new Intent(this, DeterminOrderActivity.class);
                        // The extras carry the joined sku ids, and tag and goods_num are passed as
                        // fixed values.
                        intent.putExtra("tag", 1);
                        intent.putExtra("skuArr", skuArr);
                        intent.putExtra("goods_num", 0);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.btn_manage:
                // In both branches setAllSelected(true) unchecks every row, so a selection never
                // carries over between modes; the adapter is then rebuilt because it takes
                // isDelete when it is constructed.
                if (btn_manage.isSelected()) { //完成
                    isDelete = false;
                    btn_manage.setSelected(false);
                    btn_manage.setText("管理");
                    price_lay.setVisibility(View.VISIBLE);
                    confirm.setText("结算(0)");
                    setAllSelected(true);
                } else {  //管理
                    isDelete = true;
                    btn_manage.setSelected(true);
                    btn_manage.setText("完成");
                    price_lay.setVisibility(View.GONE);
                    confirm.setText("删除(0)");
                    setAllSelected(true);
                }
                setAdapter();
                break;

            case R.id.all_select:
                // Passing the current state toggles it: if all_select is selected every row is
                // unchecked, otherwise every row is checked.
                setAllSelected(all_select.isSelected());
                break;
        }

    }



    /**
     * 获取选中商品的sku id串
     */
    private String getSkuArr() {
        // Joins the sku ids of checked rows with commas in list order; for example, checked rows
        // with sku 7 and 9 give "7,9". With no checked row the result stays empty, which the
        // caller treats as nothing chosen.
        String sku_id = "";
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                int id = dataList.get(i).getSku_id();
                if ("".equals(sku_id)) {
                    sku_id = id + "";
                } else {
                    sku_id += "," + id;
                }
            }
        }
        return sku_id;
    }

    /**
     * 删除购物车
     */
    private void delete(String idArr) {
        // Sends the comma-joined cart row ids. On success the list is cleared and reloaded from
        // page 1.
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.cart/delete")
                .addParams("user_id", "" + userId)
                .addParams("id", idArr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The message must equal 删除成功 exactly for the list to reload; any
                            // other message under code 200 only shows a failure toast.
                            if (jsonObject.getString("code").equals("200")) {
                                if (jsonObject.getString("message").equals("删除成功")) {
                                    myToast.show("删除成功");
                                    // Clearing before reloading page 1 keeps the fresh page from
                                    // being appended after the stale rows.
                                    dataList.clear();
                                    img_select.setSelected(false);
                                    confirm.setText("删除(0)");
                                    page = 1;
                                    initData();
                                } else {
                                    myToast.show("删除失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 全选
     */
    private void setAllSelected(boolean selected) {
        // The argument is the state before the click: true means everything was selected, so every
        // row is unchecked and all_select cleared, while false checks every row. The labels are
        // then recomputed and the list redrawn.
        if (selected) { //已经选中
            all_select.setSelected(false);
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChecked(false);
            }
        } else {    //未选中
            all_select.setSelected(true);
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChecked(true);
            }
        }
        setConfirmData();
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取选中购物车条目id串  用于删除
     */
    private String getIdArr() {
        // Uses the same joining as getSkuArr but with cart row ids; for example, rows 12 and 15
        // give "12,15".
        String id_str = "";
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                int id = dataList.get(i).getId();
                if ("".equals(id_str)) {
                    id_str = id + "";
                } else {
                    id_str += "," + id;
                }
            }
        }
        return id_str;
    }

    /**
     * Requests the current page for userId and appends the parsed rows to dataList; callers set
     * page and clear the list beforehand when starting over.
     */
    private void initData() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.cart/lists")
                .addParams("user_id", "" + userId)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        // A failed request keeps the login; only a 403 answer ends it.
                        if (NetworkUtils.isNetworkAvailable(ShopCartActivity.this)) {
                            myToast.show("购物车加载失败");
                        } else {
                            myToast.show("暂无网络");
                        }

                        // Ends whichever gesture indicator started this request; a failed page is
                        // asked for again by the next load more.
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                        }
                        if (isLoadMore) {
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        try {
                            // The loading dialog is dismissed half a second later on the main
                            // thread, whether or not the parsing below succeeds.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 500);
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            if (code.equals("200")) {
                                // Each element is turned back into text, parsed by Gson into a
                                // ShopCartDataBean and appended after the rows of earlier pages.
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() > 0) {
                                    bottom_lay.setVisibility(View.VISIBLE);
                                    no_result_lay.setVisibility(View.GONE);
                                    btn_manage.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    for (int i = 0; i < data.length(); i++) {

                                        String string = data.get(i).toString();
                                        ShopCartDataBean shopCartDataBean = gson.fromJson(string, ShopCartDataBean.class);
                                        dataList.add(shopCartDataBean);
                                    }
                                    // A new adapter is built on the grown list, which also
                                    // re-attaches the selection listener to setConfirmData.
                                    setAdapter();
                                } else {
                                    // An empty page means an empty cart only on page 1; on later
                                    // pages it just ends paging with a toast.
                                    if (page == 1) {
                                        no_result_lay.setVisibility(View.VISIBLE);
                                        bottom_lay.setVisibility(View.GONE);
                                        btn_manage.setVisibility(View.GONE);
                                        listView.setVisibility(View.GONE);
                                    } else {
                                        myToast.show("没有更多数据了...");
                                    }

                                }
                            } else if (code.equals("403")) {
                                myToast.show("登录失效，请重新登录");
                                // On 403 the stored access token in the data preferences is
                                // overwritten with an empty string, and the list and views are
                                // left as they were.
                                SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("access_token", "");
                                edit.commit();
                            } else {
                                // Any other code is shown as an empty cart.
                                no_result_lay.setVisibility(View.VISIBLE);
                                bottom_lay.setVisibility(View.GONE);
                                btn_manage.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                            }

                            if (isRefresh) {
                                refreshLayout.refreshComplete();
                            }
                            if (isLoadMore) {
                                refreshLayout.loadMoreComplete();
                                isLoadMore = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setAdapter() {
        // The adapter reads isDelete when it is created, so this method must be called again
        // whenever edit mode changes.
        adapter = new ShopCartAdapter(ShopCartActivity.this, dataList,isDelete,1);
        listView.setAdapter(adapter);
        adapter.setItemSelectedListener(new ShopCartAdapter.onItemSelectedListener() {
            @Override
            public void onItemSelected() {
                setConfirmData();
            }
        });
    }

    /**
     * 计算购物车数据
     */
    private void setConfirmData() {
        // Walks the list once. Each checked row adds its quantity to num and, in checkout mode,
        // adds price times quantity to the total; in edit mode deleteNum counts checked rows
        // instead. selectedItem goes up for each checked row and down for each unchecked one, so
        // it equals the list size only when every row is checked or the list is empty.
        int selectedItem = 0;
        int num = 0;
        String totalPrice = "0.0";
        String price;
        String mul;
        int deleteNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked()) {
                selectedItem++;
                int goods_num = dataList.get(i).getGoods_num();
                num += goods_num;
                if (!isDelete) {
                    price = dataList.get(i).getPrice();
                    mul = mul(price, "" + goods_num);
                    // Example: price "12.50" with quantity 2 gives mul "25.00", and "0.0" plus
                    // "25.00" gives "25.00", shown as ¥25.00. BigDecimal keeps decimal prices
                    // exact, and a price that is not a number string throws NumberFormatException.
                    totalPrice = add(totalPrice, mul);
                } else {
                    deleteNum++;
                }
            } else {
                selectedItem--;
            }
        }
        if (isDelete)
            confirm.setText("删除(" + deleteNum + ")");
        else {
            confirm.setText("结算(" + num + ")");
            total_price.setText("¥" + totalPrice);
        }
        if (selectedItem == dataList.size()) {
            all_select.setSelected(true);
        } else {
            all_select.setSelected(false);
        }
    }

    /**
     * Adds two decimal strings exactly; the result's scale is the larger input scale, so "0.0"
     * plus "3" gives "3.0".
     */
    public String add(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.add(b2).toString();
    }

    /**
     * Multiplies exactly; the result's scale is the sum of both scales, so "12.50" times "2" gives
     * "25.00".
     */
    public String mul(String value1, String value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).toString();
    }

    public void back(View view) {
        // Switches MainActivity's static tab host to its first tab instead of finishing this
        // activity.
        MainActivity.tabHost.setCurrentTab(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, back only leaves edit mode; otherwise it goes to the first tab. In both
        // cases the event is consumed, so the back key never finishes this activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {    //防止按住返回键不放
            if (isDelete){
                isDelete = false;
                btn_manage.setSelected(false);
                price_lay.setVisibility(View.VISIBLE);
                confirm.setText("结算(0)");
            }else{
                MainActivity.tabHost.setCurrentTab(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
