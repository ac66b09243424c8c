/*
 * Shows a paged list of entries fetched from a remote index endpoint, with pull-to-refresh and
 * load-more. onCreate reads the title, a seed flag and a list type from the launching intent, then
 * requestList sends a GET whose query carries the current page and filter flags. Each successful
 * page is parsed into dataList, which the single adapter built by setAdapter displays. Refresh
 * clears that list and restarts at page one, while load-more advances the page. The isRefresh and
 * isLoadMore flags record which gesture started a request, so the callback can end the matching
 * animation.
 */
package com.dornerel.yunzhongjiu.zhongjiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.ZhongjiuListData;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.LoadingView;
import com.dornerel.yunzhongjiu.zhongjiu.adapter.ZhongJiuListViewAdapter;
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

public class ZhongjiuListActivity extends AppCompatActivity {

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.loading)
    LoadingView loadingView;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;

    private MyToast myToast;

    /**
     * One-based page number sent with each request. Load-more raises it before requesting and a
     * failed load-more lowers it again, so a failure while fetching page 3 leaves it at 2.
     */
    private int page = 1;
    /**
     * Taken from the intent extra, 0 when absent, and sent unchanged with every request.
     */
    private int is_seed;
    /**
     * Accumulates every page parsed so far. The adapter is built over this same list object, so it
     * is cleared in place and never replaced.
     */
    private List<ZhongjiuListData> dataList = new ArrayList<>();
    private ZhongJiuListViewAdapter adapter;
    /**
     * Set by the refresh handler just before requesting, and cleared by whichever callback ends
     * that refresh.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;


    private int is_recommend = 0;
    /**
     * Query flags, each 0 or 1. onCreate sets at most one of is_hot and is_new, based on the
     * intent's type extra.
     */
    private int is_new = 0;
    private int is_hot = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiu_list);
        ButterKnife.bind(this);

        myToast = new MyToast(this);

        // The loading view stays up until the first request succeeds or fails.
        loadingView.startProgress();

        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        is_seed = intent.getIntExtra("is_seed", 0);
        String type = intent.getStringExtra("type");
        // A missing or unrecognised type leaves both flags at 0.
        if ("is_recommend".equals(type)) {
            is_hot = 1;
        } else if ("is_new".equals(type)) {
            is_new = 1;
        }

        requestList();

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Clearing and notifying before the request empties the view at once. Without the
                // clear, the reloaded page one would be appended after the old items.
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                isRefresh = true;
                requestList();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                page ++;
                isLoadMore = true;
                requestList();
            }
        });
    }

    private void requestList() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.seed/index")
                .addParams("is_seed", "" + is_seed)
                .addParams("page", "" + page)
                .addParams("is_new", "" + is_new)
                .addParams("is_hot", "" + is_hot)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Each gesture's animation is ended separately. Resetting its flag keeps a
                        // later request from ending it a second time.
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                            page--;
                        }
                        loadingView.stopProgress();
                        loadingView.setVisibility(View.GONE);
                        myToast.show("种酒加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing goes on only when GsonUtils returns the string "true" for this
                        // response. Any other result is handled through onError.
                        String bean = new GsonUtils().toBaseBean(response);
                        if ("true".equals(bean)) {
                            Gson gson = new Gson();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.getJSONArray("data");
                                // Each array element is turned back into JSON text and
                                // deserialized by Gson, then appended after the items of earlier
                                // pages.
                                for (int i = 0; i < array.length(); i++) {
                                    ZhongjiuListData zhongjiuListData = gson.fromJson(array.get(i).toString(), ZhongjiuListData.class);
                                    dataList.add(zhongjiuListData);
                                }
                                // An empty first page shows the no-data message, while an empty
                                // later page shows the end-of-data message. Neither case touches
                                // the adapter.
                                if (array.length() == 0) {
                                    if (page == 1) {
                                        myToast.show("暂无数据...");
                                    } else {
                                        myToast.show("没有更多数据了...");
                                    }
                                } else {
                                    // The adapter over the whole dataList is set once and told of
                                    // each later page, so the view shows every page loaded so far.
                                    setAdapter();
                                }
                                if (isRefresh) {
                                    refreshLayout.refreshComplete();
                                    isRefresh = false;
                                }
                                if (isLoadMore) {
                                    refreshLayout.loadMoreComplete();
                                    isLoadMore = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Routing through onError ends any pending refresh or load-more
                                // animation, rolls back a load-more page and shows the failure
                                // toast.
                                onError(null, e, id);
                            }
                        } else {
                            onError(null, null, id);
                        }
                        // Runs after both success and the error path, so the loading view is
                        // hidden whatever the outcome.
                        loadingView.stopProgress();
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void setAdapter() {
        // Later pages only notify the existing adapter, because it already reads from dataList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new ZhongJiuListViewAdapter(this, dataList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhongjiuListActivity.this, DetailsZhongjiuActivity.class);
                // The position indexes dataList directly, since that list is what the adapter
                // displays.
                intent.putExtra("goodsId", dataList.get(position).getGoods_id());
                intent.putExtra("is_seed", dataList.get(position).getIs_seed());
                startActivity(intent);
            }
        });
    }

    public void back(View view){
        finish();
    }
}
