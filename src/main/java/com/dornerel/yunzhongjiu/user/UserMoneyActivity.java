/*
 * Shows the user's account balance and a paged bill list, and lets the user select bills and
 * delete them on the server. getMoneyList fetches one page, sets the balance and appends the
 * parsed rows to dataList, which persists across pages. Pull to refresh resets page to 1 and
 * clears the list; load more increments page. Edit mode, select-all and item clicks all work
 * through the check flag on each UserMoneyData, then rebuild or refresh the adapter to show it.
 * Deleting sends the checked ids joined by commas and, on success, leaves edit mode and reloads
 * from page 1.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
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
import com.dornerel.yunzhongjiu.home.WebActivity;
import com.dornerel.yunzhongjiu.network.databean.UserMoneyData;
import com.dornerel.yunzhongjiu.user.datapter.UserMoneyListViewAdapter;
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

//账户余额与账单
public class UserMoneyActivity extends AppCompatActivity {
    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refresh_layout;
    @BindView(R.id.img_select)
    ImageView img_select;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.delete_lay)
    RelativeLayout delete_lay;
    @BindView(R.id.edit_lay)
    RelativeLayout edit_lay;
    @BindView(R.id.result_lay)
    LinearLayout result_lay;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;

    private Dialog dialog;
    private MyToast myToast;

    private UserMoneyListViewAdapter adapter;

    /**
     * Page of the last request, starting at 1; onError steps it back so a failed load-more can be
     * retried with the same page.
     */
    private int page = 1;
    /**
     * Holds every page loaded so far, and each row's check flag is the only record of selection.
     */
    private List<UserMoneyData> dataList = new ArrayList<>();//账单数据
    /**
     * Passed to the adapter when it is built, so a change takes effect only after setAdapter runs
     * again.
     */
    private boolean isEdit = false;//是否是编辑模式
    /**
     * Null until the first successful response; it is forwarded unchanged to RechargeActivity.
     */
    private String user_money;//账户余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_money);
        ButterKnife.bind(this);
        dialog = MyLoadingDialog.createDialog(UserMoneyActivity.this, "加载中...");
        dialog.show();
        myToast = new MyToast(UserMoneyActivity.this);
        getMoneyList();

        refresh_layout.setLoadMoreEnable(true);
        refresh_layout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // Clearing before the fetch keeps the reload from appending page 1 onto the old
                // rows.
                page = 1;
                dataList.clear();
                getMoneyList();
                // The request is asynchronous, so the refresh indicator is ended as soon as the
                // request is sent, not when the rows arrive.
                refresh_layout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                page++;
                getMoneyList();
                refresh_layout.loadMoreComplete();
            }
        });
    }

    /**
     * 获取账户余额和账单列表
     */
    private void getMoneyList() {
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_integral/userBill")
                .addParams("user_id", UserUtils.getUserId(UserMoneyActivity.this) + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        // Only load-more pages are rolled back, so page never drops below 1.
                        // Example: a failed request for page 3 leaves page at 2.
                        if (page > 1) {
                            page--;
                        }
                        myToast.show("账单加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    //关闭等待弹出框
                                    dialog.dismiss();
                                }
                            }, 500);
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            // Code 200 carries data.user_money and data.lists; code 300 only shows
                            // a login-expired message, and any other code changes nothing on
                            // screen.
                            if ("200".equals(code)) {
                                result_lay.setVisibility(View.VISIBLE);
                                JSONObject data = json.getJSONObject("data");
                                user_money = data.getString("user_money");
                                tv_money.setText(user_money);
                                JSONArray array = data.getJSONArray("lists");

                                if (array.length() > 0) {
                                    edit_lay.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each array element is turned back into a JSON string and
                                        // parsed by Gson into one UserMoneyData, which is appended
                                        // after the earlier pages.
                                        UserMoneyData moneyData = gson.fromJson(array.get(i).toString(),
                                                UserMoneyData.class);
                                        dataList.add(moneyData);
                                    }
                                    //设置适配器
                                    setAdapter();

                                } else {
                                    // An empty first page means the user has no bills and switches
                                    // to the empty layout; an empty later page only tells the user
                                    // there is no more, and page keeps its incremented value.
                                    if (page == 1) {
                                        edit_lay.setVisibility(View.GONE);
                                        no_result_lay.setVisibility(View.VISIBLE);
                                        result_lay.setVisibility(View.GONE);
                                    } else {
                                        myToast.show("没有更多数据了");
                                    }
                                }
                            } else if ("300".equals(code)) {
                                myToast.show("登录失效，请重新登录");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Creates a new adapter over the whole dataList each time, e.g. after a second page of 10 rows
     * it shows all 20, then reapplies the item click listener.
     */
    private void setAdapter() {
        adapter = new UserMoneyListViewAdapter(dataList, UserMoneyActivity.this, isEdit);
        listView.setAdapter(adapter);
        // 点击切换选中状态
        listView.setOnItemClickListener(new OnListViewItemClick());
    }

    /**
     * Handles the edit toggle, select-all, delete, explanation page and recharge buttons, routed
     * by view id.
     */
    @OnClick({R.id.delete_collect, R.id.edit, R.id.all_selected, R.id.score_explain, R.id.btn_cash})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                if (isEdit) {
                    isEdit = false;
                    edit.setSelected(false);
                    delete_lay.setVisibility(View.GONE);
                } else {
                    isEdit = true;
                    edit.setSelected(true);
                    delete_lay.setVisibility(View.VISIBLE);
                }
                // Rebuilt rather than refreshed because the adapter receives isEdit only in its
                // constructor.
                setAdapter();
                break;
            case R.id.all_selected:
                // The select-all icon's own selected state decides the direction: if it was on,
                // every row is unchecked; otherwise every row is checked.
                boolean selected = img_select.isSelected();
                if (selected) {
                    img_select.setSelected(false);
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setCheck(false);
                    }
                } else {
                    img_select.setSelected(true);
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setCheck(true);
                    }
                }

                setAdapter();
                break;
            case R.id.delete_collect://删除账单
                String arr = getArr();
                // An empty id string means nothing is checked, so no request is sent.
                if (!"".equals(arr)) {
                    delete(arr);

                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.score_explain://充值说明
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("url", "https://api.shop.example/v1.article/info_h5?code=tixianguiz");
                intent2.putExtra("title", "充值说明");
                startActivity(intent2);
                break;
            case R.id.btn_cash://充值
                Intent intent = new Intent(this, RechargeActivity.class);
                // Null if the balance has not loaded yet.
                intent.putExtra("user_money", user_money);
                startActivity(intent);
                break;
        }

    }

    /**
     * 删除账单
     */
    private void delete(String arr) {
        // Network errors are ignored; the list, the selections and edit mode stay as they were.
        OkHttpUtils
                .get()
                .url("https://api.shop.example/v1.user_integral/delBill")
                .addParams("user_id", UserUtils.getUserId(UserMoneyActivity.this) + "")
                .addParams("ids", arr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = new GsonUtils().toBaseBean(response);
                        // On success the list is reloaded from page 1, and the check flags are
                        // gone because the rows are parsed anew; on failure the returned text is
                        // shown as the toast message.
                        if ("true".equals(result)) {
                            isEdit = false;
                            delete_lay.setVisibility(View.GONE);
                            page = 1;
                            dataList.clear();
                            getMoneyList();
                            myToast.show("删除成功");
                        } else {
                            myToast.show(result);

                        }

                    }
                });
    }

    /**
     * Joins the ids of checked rows with commas in list order, e.g. checked ids 5 and 9 give
     * "5,9"; no checked rows give an empty string.
     */
    private String getArr() {
        String ids = "";
        for (int j = 0; j < dataList.size(); j++) {
            boolean check = dataList.get(j).isCheck();
            if (check) {
                int id = dataList.get(j).getId();
                if ("".equals(ids)) {
                    ids = id + "";
                } else {
                    ids = ids + "," + id;

                }
            }

        }
        return ids;
    }

    /**
     * item单击事件
     */
    private class OnListViewItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int k = 0;
            // Clicks outside edit mode do nothing.
            if (isEdit) {
                boolean check = dataList.get(position).isCheck();
                if (check) {
                    dataList.get(position).setCheck(false);
                } else {
                    dataList.get(position).setCheck(true);

                }

                adapter.notifyDataSetChanged();
                // Each checked row adds one and each unchecked row subtracts one, so k equals the
                // row count only when every row is checked. Example: 3 rows with 2 checked give 2
                // - 1 = 1, so select-all is turned off.
                for (int j = 0; j < dataList.size(); j++) {
                    boolean itemChecked = dataList.get(j).isCheck();
                    if (itemChecked) {
                        k++;
                    } else {
                        k--;
                    }

                }
                if (k == dataList.size()) {//全选了
                    img_select.setSelected(true);
                } else {
                    img_select.setSelected(false);
                }

            }
        }
    }

    public void back(View view) {
        finish();
    }
}
