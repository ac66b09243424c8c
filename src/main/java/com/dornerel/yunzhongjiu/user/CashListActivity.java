/*
 * Lists the user's cash records page by page from a server, with pull-to-refresh and load-more
 * through QRefreshLayout. page and dataBeen are shared state: refresh resets page to 1 and empties
 * the list, while load-more increments page. initData appends each page's rows to dataBeen and
 * hands the whole list to a new adapter. An empty first page shows the no-result layout, and an
 * empty later page only shows a toast.
 */
package com.dornerel.yunzhongjiu.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.CashListDataBean;
import com.dornerel.yunzhongjiu.user.datapter.CashListViewAdapter;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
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

public class CashListActivity extends AppCompatActivity {

    private ListView listView;
    private LinearLayout no_result_lay;
    private MyToast myToast;
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private QRefreshLayout refresh_layout;
    /**
     * Accumulates rows across pages and is cleared only on refresh.
     */
    List<CashListDataBean> dataBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_list);
        myToast = new MyToast(this);
        listView = findViewById(R.id.list_view);
        no_result_lay = findViewById(R.id.no_result_lay);
        refresh_layout = findViewById(R.id.refresh_layout);
        refresh_layout.setLoadMoreEnable(true);
        refresh_layout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                page = 1;
                dataBeen.clear();
                initData();
                // initData only starts the request, so the refresh indicator closes before the new
                // rows arrive.
                refresh_layout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                page++;
                initData();
                // As with refresh, the load-more indicator closes without waiting for the
                // response.
                refresh_layout.loadMoreComplete();
            }
        });
        initData();

    }

    private void initData() {
        // The user id is read fresh on every call rather than cached.
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user_integral/cashLists")
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    // Request failures are ignored: no toast, and the list stays as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any code other than "200" is ignored without feedback.
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // A non-empty page is parsed element by element and appended. For
                                // example, 10 rows from page 2 after 10 from page 1 leave 20 in
                                // dataBeen, all shown by the new adapter.
                                if (data.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int i = 0; i < data.length(); i++) {
                                        CashListDataBean cashListDataBean = gson.fromJson(data.get(i).toString(), CashListDataBean.class);
                                        dataBeen.add(cashListDataBean);
                                    }
                                    setAdapter(dataBeen);
                                } else {
                                    // An empty page 1 means no records at all, while an empty
                                    // later page means the end was reached.
                                    if (page == 1) {
                                        listView.setVisibility(View.GONE);
                                        no_result_lay.setVisibility(View.VISIBLE);
                                    } else {
                                        myToast.show("暂无更多数据...");
                                    }
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds a new adapter over the full accumulated list each time instead of notifying an
     * existing one.
     */
    private void setAdapter(List<CashListDataBean> dataBeen) {
        listView.setAdapter(new CashListViewAdapter(this, dataBeen));
    }

    public void back(View view) {
        finish();
    }
}
