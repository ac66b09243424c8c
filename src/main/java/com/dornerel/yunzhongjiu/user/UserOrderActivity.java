/*
 * Shows the user's orders as a paged list that can be filtered by tab, pulled from one of two list
 * endpoints chosen by the "tag" extra. Every fetch goes through getListDataByType and sends
 * userId, type (set by the eight top tabs) and page as query parameters. Each response row is
 * parsed with Gson into an OrderListDataBean and appended to the shared dataList, which setAdapter
 * hands to the list. Pull-to-refresh, tab clicks and the adapter's receive callback all clear
 * dataList and set page to 1 before fetching, while load-more only increments page. The isRefresh
 * and isLoadMore flags record which gesture started a request, so the response or error handler
 * can end the matching animation.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.OrderListDataBean;
import com.dornerel.yunzhongjiu.user.datapter.OrderListViewAdapter;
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

/**
 * tag==1:商城  tag==2：众酒
 */
public class UserOrderActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;//设置标题
    @BindView(R.id.list_view_order)
    ListView listView;
    @BindView(R.id.order1)
    TextView order1;
    @BindView(R.id.order2)
    TextView order2;
    @BindView(R.id.order3)
    TextView order3;
    @BindView(R.id.order4)
    TextView order4;
    @BindView(R.id.order5)
    TextView order5;
    @BindView(R.id.order6)
    TextView order6;
    @BindView(R.id.order7)
    TextView order7;
    @BindView(R.id.order8)
    TextView order8;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.line6)
    View line6;
    @BindView(R.id.line7)
    View line7;
    @BindView(R.id.line8)
    View line8;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;
    @BindView(R.id.zhongjiu_lay)
    LinearLayout zhongjiu_lay;

    /**
     * Sent as the "type" parameter; the tabs set it from 0 to 7, except that order5 sends 5 for
     * tag 1 and 4 for other tags.
     */
    private int type = 0;//请求参数type，由顶部选项决定
    private int userId;//用户id
    /**
     * Read once in initData from the "tag" extra, defaulting to 0. It selects the endpoint, the
     * tab labels and title, and is passed to the adapter.
     */
    private int tag;
    /**
     * Page numbers start at 1. It is reset to 1 whenever dataList is cleared, and load-more
     * increases it (a failed load-more steps it back). Rows from pages after the first are appended to dataList.
     */
    private int page = 1;//分页获取数据
    private List<OrderListDataBean> dataList=new ArrayList<>();//订单数据
    private MyToast myToast;
    /**
     * Checked and cleared after each response or failure to end the load-more or refresh
     * animation.
     */
    private boolean isLoadMore = false;
    /**
     * Set only by the pull-to-refresh handler. Tab clicks and the adapter callback reload without
     * it, so their responses call no refreshComplete.
     */
    private boolean isRefresh = false;
    private Dialog dialog;
    private OrderListViewAdapter adapter;
    /**
     * Built in initData as parallel arrays: index k of textView belongs with index k of lines.
     * setSelect depends on that pairing, and both arrays are null until initData runs.
     */
    private TextView[] textView;
    private View[] lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        refreshLayout.setLoadMoreEnable(true);//允许加载更多
        // The dialog is shown before initData starts the first request, so it covers the initial
        // load. Only the response and error handlers dismiss it.
        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        dialog.show();
        initData();
        // Registered after the first request has started. A gesture made while that request is
        // still running starts a second one with the same page.
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Clearing before the fetch makes the new first page replace the old rows instead
                // of being appended to them.
                dataList.clear();
                page = 1;
                isRefresh = true;
                getListDataByType();//里面都是联网请求更新订单列表
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The page is advanced before the request is sent. If the request fails,
                // listFailed steps it back, so for example 2→3→2.
                page++;

                isLoadMore = true;
                getListDataByType();
            }
        });
    }

    private void initData() {
        userId = UserUtils.getUserId(this);
        tag = getIntent().getIntExtra("tag", 0);//0默认  1商城  2众酒
        // In mall mode tabs 2 to 5 are relabelled. Every other tag keeps the layout's labels and
        // also shows zhongjiu_lay.
        if (tag == 1) {
            title.setText("我的订单");
            order2.setText("待付款");
            order3.setText("待发货");
            order4.setText("待收货");
            order5.setText("已完成");
        } else {
            title.setText("我的种酒");
            zhongjiu_lay.setVisibility(View.VISIBLE);//显示我的项目布局
        }
        textView = new TextView[]{order1, order2, order3, order4, order5, order6, order7, order8};
        lines = new View[]{line1, line2, line3, line4, line5, line6, line7, line8};
        // Must come after both arrays are built, because setSelect indexes them.
        setSelect(0);//选中“全部”，且其下方线条显示

        getListDataByType();
    }

    /**
     * 联网获取数据，请求参数随type变化
     * tag:1（商城）   2(众酒)
     */
    private void getListDataByType() {
        // A tag other than 1 or 2, including the default 0, sends no request.
        if (tag == 1) {
            getMallList();
        } else if (tag == 2) {
            getSeedList();
        }
    }

    /**
     * 联网获取商城订单列表，根据返回的code判断请求是否成功，然后解析为OrderListDataBean
     */
    private void getMallList() {
        /*################User Order控制器 前缀是：v1.user_order/  #######################*/
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_order/storeLists")
                .addParams("user_id", "" + userId)
                .addParams("type", "" + type)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network and HTTP failures go to listFailed, which also dismisses the
                        // dialog.
                        listFailed();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The dialog is dismissed only after the body has parsed as JSON,
                            // whatever code it carries.
                            dialog.dismiss();
                            // In this handler any code other than "200" is shown as an expired
                            // login.
                            if (jsonObject.getString("code").equals("200")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // An empty array means different things by page. On page 1 there
                                // are no orders, so the empty view replaces the list. On a later
                                // page, for example load-more to page 3 returning [], the rows
                                // already shown stay and a toast is shown.
                                if (data.length() > 0) {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    for (int k = 0; k < data.length(); k++) {
                                        OrderListDataBean dataBean = gson.fromJson(data.get(k).toString(), OrderListDataBean.class);
                                        dataList.add(dataBean);
                                    }
                                    // The adapter shows the whole accumulated dataList. After
                                    // page 2, for example, it holds the rows of pages 1 and 2.
                                    setAdapter();//有数据时就配置适配器，没有数据就是显示暂无数据
                                } else if (page == 1) {
                                    no_result_lay.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    myToast.show("没有更多数据了...");
                                }
                            } else {
                                myToast.show("登录失效，请重新登录");
                            }
                            // Reached for every parsed response, including non-200 codes, so the
                            // gesture's spinner always ends.
                            endRefreshAndLoadMore();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 联网获取种酒订单列表，根据返回的code判断请求是否成功，然后解析为OrderListDataBean
     */
    private void getSeedList() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_order/seedLists")
                .addParams("user_id", "" + userId)
                .addParams("type", "" + type)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        listFailed();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            dialog.dismiss();
                            // Same flow as the mall list, but against the seedLists endpoint.
                            if ("200".equals(jsonObject.getString("code"))) {//如果 code=200
                                JSONArray data = jsonObject.getJSONArray("data");//data就是用户订单信息
                                if (data.length() > 0) {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    for (int k = 0; k < data.length(); k++) {
                                        OrderListDataBean orderListDataBean = gson.fromJson(data.get(k).toString(), OrderListDataBean.class);
                                        dataList.add(orderListDataBean);//将获取的用户订单数据，添加到list中
                                    }
                                    setAdapter();//有数据时就设置适配器，没数据时显示暂无数据

                                } else {
                                    if (page == 1) {
                                        no_result_lay.setVisibility(View.VISIBLE);
                                        refreshLayout.setVisibility(View.GONE);
                                    } else {
                                        myToast.show("没有更多数据了...");
                                    }
                                }

                            } else if ("300".equals(jsonObject.getString("code"))) {//code=300
                                myToast.show("登录失效，请重新登录");
                            }

                            endRefreshAndLoadMore();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * A failed list request: closes the dialog, says so and ends the refresh or load-more, stepping
     * a failed load-more's page back so the next load-more asks for it again.
     */
    private void listFailed() {
        dialog.dismiss();
        myToast.show("订单加载失败");
        // Only a load-more advanced the page, so only a load-more is rolled back. Refresh and tab
        // requests were already at page 1.
        if (isLoadMore) {
            page--;
        }
        endRefreshAndLoadMore();
    }

    /**
     * Ends the refresh or load-more animation that started the request, and clears its flag.
     */
    private void endRefreshAndLoadMore() {
        // The two flags are checked on their own, so whichever gesture is pending is completed and
        // reset.
        if (isRefresh) {
            refreshLayout.refreshComplete();
            isRefresh = false;
        }
        if (isLoadMore) {
            refreshLayout.loadMoreComplete();
            isLoadMore = false;
        }
    }

    /**
     * 创建数据适配器，然后将其设置到ListView中
     */
    private void setAdapter() {
        // The first call creates the adapter over dataList and registers its receive listener;
        // later pages and reloads only refresh it, so the list keeps its place.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new OrderListViewAdapter(this, dataList, tag);

        listView.setAdapter(adapter);
//监听接口的回调方法，做后续响应处理
        adapter.setReceived(new OrderListViewAdapter.OnReceiveListener() {
            @Override
            public void onReceive() {
                // Reloads the first page for the current tab and type after the adapter reports a
                // receive, with the dialog covering the request.
                page = 1;
                dataList.clear();
                dialog.show();
                getListDataByType();//先清空数据list，然后联网刷新
            }
        });
    }

    /**
     * 点击顶部选项时，设置对应的type并重新加载第一页数据
     */
    @OnClick({R.id.order1, R.id.order2, R.id.order3, R.id.order4, R.id.order5, R.id.order6, R.id.order7, R.id.order8})
    public void onTopChoiceClick(View view) {
        // Each tab sets type and highlights its own index 0 to 7. In mall mode order5 and order6
        // both send type 5.
        switch (view.getId()) {
            case R.id.order1://全部
                type = 0;
                setSelect(0);//将其设置为选中 下方线条显示
                break;
            case R.id.order2:
                type = 1;
                setSelect(1);
                break;
            case R.id.order3:
                type = 2;
                setSelect(2);
                break;
            case R.id.order4:
                type = 3;
                setSelect(3);
                break;
            case R.id.order5:
                // Only this tab's type depends on tag. Its highlight index stays 4 in both modes.
                if (tag == 1) {//商城
                    type = 5;
                } else {//众酒
                    type = 4;
                }
                setSelect(4);
                break;
            case R.id.order6:
                type = 5;
                setSelect(5);
                break;
            case R.id.order7:
                type = 6;
                setSelect(6);
                break;
            case R.id.order8:
                type = 7;
                setSelect(7);
                break;
        }
        // Any tab click, including the one already selected, resets to page 1 and refetches.
        page = 1;
        dataList.clear();
        // Both views are hidden until the response decides. Rows bring back the list, and an empty
        // page 1 shows the empty view.
        refreshLayout.setVisibility(View.GONE);
        no_result_lay.setVisibility(View.GONE);
        dialog.show();
        getListDataByType();//里面都是联网请求
    }

    /**
     * 设置选中的TextView，并显示其下方线条
     */
    public void setSelect(int i) {
        // Exactly one tab is selected and underlined when i is between 0 and 7. Any other i clears
        // them all.
        for (int k = 0; k < textView.length; k++) {//textView[]:order1...order8
            if (k == i) {
                textView[k].setSelected(true);//将其设置为选中
                lines[k].setVisibility(View.VISIBLE);//且下面的线条显示
            } else {
                textView[k].setSelected(false);
                lines[k].setVisibility(View.GONE);
            }
        }
    }


    /**
     * 返回按钮点击事件，返回用户主界面
     */

    public void back(View view) {
        Intent intent = new Intent(this, UserActivity.class);
        // The caller receives result code 9 with no data, then the screen closes.
        setResult(9);
        finish();
    }

    //按返回键时，设置结果并关闭订单界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press also returns result code 9 and finishes. The event is then still
        // passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, UserActivity.class);
            setResult(9);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
