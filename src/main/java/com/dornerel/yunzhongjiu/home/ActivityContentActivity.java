/*
 * Shows a list of activities fetched from the server in a pull-to-refresh list, with a share
 * button in the header. onCreate binds the views, starts the first fetch through initData and sets
 * the refresh handler. A pull-to-refresh empties the shown list and calls initData again, whose
 * callback stores the new list in data and builds a fresh adapter over it. The isRefresh flag is
 * set by the first pull and tells both callbacks to close the refresh spinner. Load-more sends no
 * request and is closed at once.
 */
package com.dornerel.yunzhongjiu.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.home.adapter.ActivityListViewAdapter;
import com.dornerel.yunzhongjiu.network.response.ActivityResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * 活动内容
 */
public class ActivityContentActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call, so no
     * view may be touched earlier.
     */
    @BindView(R.id.list_view_activity)
    ListView listView;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    TextView no_result;

    /**
     * Holds the list from the last successful response. It stays null until one arrives, which is
     * why onRefresh checks it before clearing.
     */
    private List<ActivityResponse.DataBean> data;
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);
        // Load-more is switched on, but onLoadMore below only ends the gesture without fetching
        // another page.
        refreshLayout.setLoadMoreEnable(true);
        initData();
        // Item taps are received here but trigger nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                isRefresh = true;
                // data is still null if no list has been loaded yet
                if (data != null) {
                    // The cast and the adapter call hold here because data turns non-null only in
                    // onResponse, right before setAdapter gives the list view its adapter.
                    data.clear();
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                initData();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {

                // Closing load-more at once keeps the footer from spinning, since no page request
                // is made.
                refreshLayout.loadMoreComplete();
            }
        });


    }
    @OnClick(R.id.imgae_share)
    public void share(){
        // The popup gets a download link and a fixed share text, and is anchored to the bottom of
        // the root main_view.
        SharePopWindow sharePopWindow = new SharePopWindow(this,"https://img.winecloud.example/download.html","免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
        sharePopWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM,0,0);
    }

    /**
     * Sends a GET for the whole activity list, with no paging parameters, so every call, first
     * load or refresh alike, asks for the same full list.
     */
    private void initData() {
        OkHttpUtils
                .get()
                .url("https://api.winecloud.example/v1.activity/lists")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the no-result text is shown and a toast reports it.
                        // Any refresh spinner is closed so the pull gesture does not hang.
                        no_result.setVisibility(View.VISIBLE);
                        if (isRefresh){
                            refreshLayout.refreshComplete();
                        }
                        Toast.makeText(ActivityContentActivity.this, "活动加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed as ActivityResponse only when GsonUtils.toBaseBean
                        // returns exactly the string "true". Any other value, null included, shows
                        // the no-result text instead.
                        String baseBean = new GsonUtils().toBaseBean(response);
                        if ("true".equals(baseBean)){
                            Gson gson = new Gson();
                            ActivityResponse activityResponse = gson.fromJson(response, ActivityResponse.class);
                            // Each success replaces data and installs a new adapter instead of
                            // updating the old one, so the list always mirrors the latest
                            // response.
                            data = activityResponse.getData();
                            setAdapter(data);
                        }else {
                            no_result.setVisibility(View.VISIBLE);
                        }
                        if (isRefresh){
                            refreshLayout.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Each call wraps the given list in a new ActivityListViewAdapter and swaps it in as the list
     * view's adapter.
     */
    private void setAdapter(List<ActivityResponse.DataBean> data) {
        ActivityListViewAdapter adapter = new ActivityListViewAdapter(this,data);
        listView.setAdapter(adapter);
    }

    /**
     * Closes this screen; the view argument is not read.
     */
    public void back(View view){
        this.finish();
    }
}
