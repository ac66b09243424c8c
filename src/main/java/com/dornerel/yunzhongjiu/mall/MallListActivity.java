/*
 * Shows a paged grid of goods whose query depends on the "type" extra: a keyword search, a
 * category with sort tabs and a filter drawer, or a recommended, hot, seckill or integral listing.
 * Every list request goes through getSearchGoodsList or getGoodsList. Both read the shared filter
 * fields and page, append the returned items to dataList and rebuild the grid through setAdapter.
 * The hot, new and price tabs, drawer confirm and pull-to-refresh set page to 1 and clear dataList
 * before asking again, while load-more keeps the list and moves page on. For category lists the
 * drawer's groups are loaded first, and their arrival triggers the first page.
 */
package com.dornerel.yunzhongjiu.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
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
import com.dornerel.yunzhongjiu.mall.adapter.DrawerListViewAdapter;
import com.dornerel.yunzhongjiu.mall.adapter.MallHomeGridViewAdapter;
import com.dornerel.yunzhongjiu.network.response.GoodsListData;
import com.dornerel.yunzhongjiu.network.response.SortResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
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

public class MallListActivity extends AppCompatActivity{

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.hot_goods)
    TextView hot_goods;
    @BindView(R.id.new_goods)
    TextView new_goods;
    @BindView(R.id.price_goods)
    TextView price_goods;
    @BindView(R.id.select_goods)
    TextView select_goods;
    @BindView(R.id.select_lay)
    LinearLayout select_lay;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.up_img)
    ImageView up_img;
    @BindView(R.id.down_img)
    ImageView down_img;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.right_lay)
    RelativeLayout right_lay;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;

    private Dialog dialog;
    /**
     * One slot per drawer group, indexed like data; "" means nothing chosen in that group. It
     * stays null until setDrawerAdapter runs.
     */
    private String[] attrs;//用户选择的属性
    /**
     * Launch mode from the "type" extra: 1 sends every request through getSearchGoodsList, 2 shows
     * the sort tabs and drawer, and 3 to 6 each set one listing flag. Any other value requests
     * nothing in onCreate.
     */
    private int type;
    private String keywords;
    /**
     * 1-based page sent with each request. Tabs, confirm and refresh set it to 1, load-more adds
     * one, and a failed load-more takes it back.
     */
    private int page = 1;
    /**
     * All items received since the last reset, in arrival order; each non-empty page is appended
     * before the grid adapter is rebuilt over the whole list.
     */
    private List<GoodsListData> dataList = new ArrayList<>();
    private MyToast myToast;
    /**
     * Set by pull-to-refresh; while it is true, the response and error handlers call
     * refreshComplete.
     */
    private boolean isRefresh = false;
    /**
     * True from a load-more until its reply or error arrives; the error path uses it to decide
     * whether to undo the page increment.
     */
    private boolean isLoadMore;
    /**
     * Rebuilt only by select_confirm, and sent by the tab requests and by category refresh and
     * load-more.
     */
    private String attr = "";//用于搜索的属性
    /**
     * The orderby of the last goods request, resent by refresh and load-more.
     */
    private String orderby = "";
    /**
     * Sent as decimal text. The hot and new tabs set one and clear the other, and drawer confirm
     * clears both. Types 3 and 4 set is_recommend and is_hot at launch.
     */
    private int is_hot = 0,is_new = 0,is_recommend = 0;
    /**
     * Direction for the next price tab tap; it flips on every tap.
     */
    private boolean priceUp = false;
    /**
     * Filter groups from initDrawer; null until a non-empty attribute reply arrives, and
     * setAdapter checks it to choose the title.
     */
    private List<SortResponse.DataBean> data;
    /**
     * Category id from the extra for type 2, sent as cate_id by getGoodsList and initDrawer; it
     * stays 0 for the other types.
     */
    private int class_id = 0;
    /**
     * Checked value of the group whose attr_id is 0, sent as price by every getGoodsList call. The
     * drawer listener sets it at once, not on confirm, and confirm does not reset it.
     */
    private String price_attr = "";
    /**
     * This and is_integral become 1 only for types 5 and 6 respectively and are otherwise sent as
     * 0.
     */
    private int is_seckill;
    private int is_integral;
    private int parentPosition;
    private int position;
    private int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_list);
        // Fills the @BindView fields; every view access below depends on this running first.
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        // Created before any request, since both list requests show it and their callbacks dismiss
        // it.
        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        // The drawer is locked closed, so swiping cannot open it; only the select_goods tab
        // opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        keywords = intent.getStringExtra("keywords");
        title.setText(keywords);
        hot_goods.setSelected(true);
        //type：1、从搜索栏搜索    2、从分类跳转
        if (type == 1){
            // Search results have no tabs; the keywords extra is the only search term sent.
            select_lay.setVisibility(View.GONE);
            getSearchGoodsList();
        }else if (type == 2){
            select_lay.setVisibility(View.VISIBLE);
            hot_goods.setSelected(true);
            class_id = intent.getIntExtra("class_id",0);
            // Type 2 makes no list request here. The first page is requested from
            // setDrawerAdapter, or from initDrawer when the attribute request fails or returns an
            // empty array.
            initDrawer();
        }else if (type == 3){
            select_lay.setVisibility(View.GONE);
            // is_recommend takes the extra's value as is, while is_hot and is_new stay 0.
            is_recommend = intent.getIntExtra("is_recommend",0);
            // Empty attr and orderby mean no drawer filter and no explicit order.
            getGoodsList("","");
        }else if (type == 4){
            is_hot = 1;
            select_lay.setVisibility(View.GONE);
            getGoodsList("","");
        }else if (type == 5){
            is_seckill = 1;
            select_lay.setVisibility(View.GONE);
            getGoodsList("","");
        }else if (type == 6){
            is_integral = 1;
            select_lay.setVisibility(View.GONE);
            getGoodsList("","");
        }
        // Load-more is enabled for every type, so all modes page through their results.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // isRefresh is never cleared, so once set, every later response also ends the
                // refresh indicator; isLoadMore is cleared once its page has answered.
                isRefresh = true;
                // Page 1 is requested and the list emptied first, so the reply replaces the grid
                // rather than extending it.
                page = 1;
                dataList.clear();
                if (type == 1){
                    getSearchGoodsList();
                }else if (type == 2){
                    // Refresh and load-more resend attr and the last orderby, so a price sort in
                    // use is kept on later pages.
                    getGoodsList(attr,orderby);
                }else {
                    getGoodsList("","");
                }
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                isLoadMore = true;
                // dataList is kept, so the next page's items are appended after the current ones.
                page++;
                if (type == 1){
                    getSearchGoodsList();
                }else if (type == 2){
                    getGoodsList(attr,orderby);
                }else {
                    getGoodsList("","");
                }
            }
        });

    }

    /**
     * Handles the four tabs and the drawer's cancel and confirm buttons. The hot, new and price
     * tabs and confirm each restart at page 1 with an empty list, while the select tab only opens
     * the drawer.
     */
    @OnClick({R.id.price_goods,R.id.hot_goods,R.id.new_goods,R.id.select_goods,R.id.drawer_cancel,R.id.select_confirm})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.hot_goods:
                hot_goods.setSelected(true);
                new_goods.setSelected(false);
                price_goods.setSelected(false);
                select_goods.setSelected(false);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                is_new = 0;
                // The hot and new tabs pass an empty orderby, which replaces any price sort as the
                // remembered orderby.
                is_hot = 1;
                dataList.clear();
                page = 1;
                getGoodsList(attr,"");
                break;
            case R.id.new_goods:
                hot_goods.setSelected(false);
                new_goods.setSelected(true);
                price_goods.setSelected(false);
                select_goods.setSelected(false);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                is_new = 1;
                is_hot = 0;
                dataList.clear();
                page = 1;
                getGoodsList(attr,"");
                break;
            case R.id.price_goods:
                hot_goods.setSelected(false);
                new_goods.setSelected(false);
                price_goods.setSelected(true);
                select_goods.setSelected(false);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                dataList.clear();
                // This local shadows the field; getGoodsList copies it into the field, so refresh
                // and load-more keep the same sort.
                String orderby;
                // Example: priceUp starts false, so the first tap sends "shop_price desc" and the
                // second "shop_price". is_hot and is_new keep their last values.
                if (priceUp){
                    priceUp = false;
                    orderby = "shop_price";
                }else {
                    priceUp = true;
                    orderby = "shop_price desc";
                }
                dataList.clear();
                page = 1;
                getGoodsList(attr,orderby);
                break;
            case R.id.select_goods:
                hot_goods.setSelected(false);
                new_goods.setSelected(false);
                price_goods.setSelected(false);
                select_goods.setSelected(true);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                // Opening the drawer requests nothing; the list changes only on confirm.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.drawer_cancel:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.select_confirm:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Nothing to filter by until the drawer data has loaded.
                if (attrs == null) {
                    break;
                }
                // Only the chosen values are joined, each once, with commas. Slots {"", "red"}
                // give "red", and {"red", "", "big"} give "red,big".
                attr = "";
                // The price group's slot stays "", so its choice never enters attr and travels
                // separately as price_attr.
                for (int i = 0; i < attrs.length; i++){
                    String a = attrs[i];
                    if (!a.equals("") && !("," + attr + ",").contains("," + a + ",")) {
                        if (attr.equals("")) {
                            attr = attrs[i];
                        } else {
                            attr = attr + "," + attrs[i];
                        }
                    }
                }
                if (attrs.length > 0){

                }
                // Confirm clears both the hot and new flags and any price sort, so results come
                // from the filters alone, with price_attr still applied.
                is_new = 0;
                is_hot = 0;
                dataList.clear();
                page = 1;
                getGoodsList(attr,"");
                break;
        }
    }

    /**
     * Loads the filter groups for class_id. On an error or an empty data array, data and attrs stay
     * null and the first page is requested without them.
     */
    private void initDrawer() {
        // The attribute request runs without the loading dialog.
        OkHttpUtils
                .get()
                .url("https://api.mall.example/v1.category/goodsattr")
                .addParams("cate_id",""+class_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getGoodsList(attr,"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When toBaseBean does not give "true", or the JSON cannot be read, no
                        // goods request follows.
                        if ("true".equals(new GsonUtils().toBaseBean(response))) {
                            Gson gson = new Gson();
                            try {
                                // The raw array length is checked before Gson maps the whole reply
                                // into SortResponse.
                                JSONArray array = new JSONObject(response).getJSONArray("data");
                                if (array.length() > 0) {
                                    SortResponse data = gson.fromJson(response, SortResponse.class);
                                    // Stored in the field so that setAdapter can tell filter
                                    // groups exist.
                                    MallListActivity.this.data = data.getData();
                                    setDrawerAdapter(MallListActivity.this.data);
                                } else {
                                    getGoodsList(attr,"");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Binds the groups to the drawer list, prepares one attrs slot per group and records each
     * check or uncheck the adapter reports; for type 2 it then requests the first page.
     */
    private void setDrawerAdapter(final List<SortResponse.DataBean> data) {
        int size = data.size();
        attrs = new String[size];
        // Every slot starts as "" rather than null, since select_confirm calls equals on each one.
        for (int i = 0;i < size;i++){
            attrs[i] = "";
        }
        final DrawerListViewAdapter drawerListViewAdapter = new DrawerListViewAdapter(this,data);
        listView.setAdapter(drawerListViewAdapter);
        drawerListViewAdapter.setPositionSelected(new DrawerListViewAdapter.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position, int i, boolean isCheck) {
                if (data.get(position).getAttr_id() == 0){//attr_id为0表示是价格
                    if (isCheck){
                        price_attr = data.get(position).get_child().get(i);
                    }else {
                        price_attr = "";
                    }
                }else {
                    if (isCheck) {
                        attrs[position] = data.get(position).get_child().get(i);
                    }else {
                        attrs[position] = "";
                    }
                }
            }
        });

        if (type == 2){
            // attr is still empty here, since confirm does nothing while attrs is null.
            getGoodsList(attr,"");
        }
    }

    /**
     * Requests one page of keyword results with the hot, new and recommend flags; category, drawer
     * filters and sort are not sent. Its callbacks handle the reply the same way as
     * getGoodsList's.
     */
    private void getSearchGoodsList() {
        dialog.show();
        OkHttpUtils
                .get()
                .url("https://api.mall.example/v1.goods/index")
                .addParams("user_id","" + UserUtils.getUserId(this))
                .addParams("is_hot","" + is_hot)
                .addParams("is_new","" + is_new)
                .addParams("is_recommend","" + is_recommend)
                .addParams("keywords","" + keywords)
                .addParams("page","" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.show("出错啦...");
                        dialog.dismiss();
                        if (isRefresh){
                            refreshLayout.refreshComplete();
                        }
                        // The failed page is asked for again by the next load-more.
                        if (isLoadMore){
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            dialog.dismiss();
                            // The code is compared as text, so 200 matches whether it arrives as a
                            // string or a number.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                JSONArray array = jsonObject.getJSONArray("data");
                                // An empty page 1 swaps the grid for the no-result layout; an
                                // empty later page only shows a toast and leaves the grid as it
                                // is.
                                if (array.length() == 0){
                                    if (page == 1){
                                        gridView.setVisibility(View.GONE);
                                        no_result_lay.setVisibility(View.VISIBLE);
                                    }else {
                                        myToast.show("没有更多数据了...");
                                    }
                                }else {
                                    no_result_lay.setVisibility(View.GONE);
                                    gridView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is turned back into text and mapped on its
                                        // own into GoodsListData.
                                        GoodsListData dataBean = gson.fromJson(array.get(i).toString(), GoodsListData.class);
                                        dataList.add(dataBean);
                                    }
                                    setAdapter();
                                }
                                if (isRefresh){
                                    refreshLayout.refreshComplete();
                                }
                                if (isLoadMore){
                                    refreshLayout.loadMoreComplete();
                                    isLoadMore = false;
                                }
                            } else {
                                myToast.show("失败了...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests one page of the goods index using every shared filter: the flags, category,
     * price_attr, and the given attr and orderby. Storing orderby first lets refresh and load-more
     * resend it. For type 4 this sends cate_id 0, is_hot 1, and price, attr and orderby empty.
     */
    private void getGoodsList(String attr,String orderby) {
        this.orderby = orderby;
        dialog.show();
        OkHttpUtils
                .get()
                .url("https://api.mall.example/v1.goods/index")
                .addParams("user_id","" + UserUtils.getUserId(this))
                .addParams("is_hot","" + is_hot)
                .addParams("cate_id","" + class_id)
                .addParams("is_new","" + is_new)
                .addParams("is_recommend","" + is_recommend)
                .addParams("page","" + page)
                .addParams("is_seckill","" + is_seckill)
                .addParams("is_integral","" + is_integral)
                .addParams("price","" + price_attr)
                .addParams("attr", attr)
                .addParams("orderby",orderby)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.show("出错啦...");
                        dialog.dismiss();
                        if (isRefresh){
                            refreshLayout.refreshComplete();
                        }
                        // The failed page is asked for again by the next load-more.
                        if (isLoadMore){
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            dialog.dismiss();
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (array.length() == 0){
                                    if (page == 1){
                                        gridView.setVisibility(View.GONE);
                                        no_result_lay.setVisibility(View.VISIBLE);
                                    }else {
                                        myToast.show("没有更多数据了...");
                                    }
                                }else {
                                    no_result_lay.setVisibility(View.GONE);
                                    gridView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        GoodsListData dataBean = gson.fromJson(array.get(i).toString(), GoodsListData.class);
                                        dataList.add(dataBean);
                                    }
                                    setAdapter();
                                }
                                if (isRefresh){
                                    refreshLayout.refreshComplete();
                                }
                                if (isLoadMore){
                                    refreshLayout.loadMoreComplete();
                                    isLoadMore = false;
                                }
                            } else {
                                myToast.show("失败了...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sets a new adapter over the full dataList on each call, so the grid shows all pages loaded
     * so far. For a category list with no filter groups, the title changes to a fixed filter
     * label.
     */
    private void setAdapter() {
        if (type == 2){
            if (data == null){
                title.setText("筛选");
            }
        }
        gridView.setAdapter(new MallHomeGridViewAdapter(this, dataList,type));
    }

    /**
     * Public with a single View parameter, so a layout onClick attribute can call it; it closes
     * the screen.
     */
    public void back(View view) {
        finish();
    }
}
