/*
 * Shows a user's score history for one of two score kinds, chosen by the "type" intent extra, and
 * lets the user select and delete entries. onCreate binds the views, installs the refresh handler
 * and calls initData, which styles the header and fetches page 1. getScore appends each fetched
 * page to the shared dataList and rebuilds the adapter through setAdapter. Refresh resets page and
 * dataList before fetching, while load-more only increments page. The adapter reads isEdit only
 * when it is built, so every change to edit mode is followed by setAdapter. Deletion sends the
 * checked ids built by getArr and then reloads from page 1.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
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
import com.dornerel.yunzhongjiu.mall.MallListActivity;
import com.dornerel.yunzhongjiu.network.response.ScoreResponse;
import com.dornerel.yunzhongjiu.user.datapter.UserScoreListViewAdaper;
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

public class UserScoreActivity extends AppCompatActivity {

    @BindView(R.id.score_explain)
    TextView scoreExplain;

    @BindView(R.id.top_lay)
    RelativeLayout topLay;
    @BindView(R.id.action_bar_score)
    RelativeLayout actionBarScore;
    @BindView(R.id.image_back)
    ImageView backImage;
    @BindView(R.id.score_title)
    TextView scoreTitle;
    @BindView(R.id.top_cat_item)
    View topCatItem;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.edit)
    TextView edit;

    @BindView(R.id.delete_lay)
    RelativeLayout delete_lay;

    @BindView(R.id.all_selected)
    RelativeLayout all_selected;

    @BindView(R.id.img_select)
    ImageView img_select;
    @BindView(R.id.delete_collect)
    TextView delete_collect;

    @BindView(R.id.tv_score)
    TextView tv_score;

    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;

    @BindView(R.id.refresh_layout)
    QRefreshLayout refresh_layout;

    @BindView(R.id.edit_lay)
    RelativeLayout edit_lay;


    /**
     * Loading dialog shown in onCreate; it is dismissed on error, on an expired login, or one
     * second after each adapter rebuild.
     */
    private Dialog dialog;
    private MyToast myToast;
    /**
     * Read once in onCreate and sent as user_id with both the list request and the delete request.
     */
    private int user_id;
    private UserScoreListViewAdaper listViewAdaper;

    /**
     * 是否可编辑，true-可编辑，false-不可编辑
     */
    private boolean isEdit = false;

    /**
     * Read from the intent in initData; setTopLay and getScore call equals on it, so the extra
     * must be present.
     */
    private String type;//type为"1"时为酒积分，否则为云积分
    /**
     * Holds every loaded row across pages, and each ScoreResponse also carries the check flag used
     * in edit mode, so clearing this list drops any selection as well.
     */
    private List<ScoreResponse> dataList = new ArrayList<>();

    /**
     * Starts at 1 and is reset to 1 by refresh and after a successful deletion.
     */
    private int page = 1;//加载更多时的分页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_score);
        ButterKnife.bind(this);

        myToast = new MyToast(this);
        dialog = MyLoadingDialog.createDialog(this, "加载中...");
        dialog.show();

        user_id = UserUtils.getUserId(this);

        //加载更多和刷新
        refresh_layout.setLoadMoreEnable(true);
        // refreshComplete and loadMoreComplete end the indicator right away, without waiting for
        // the request started just before them.
        refresh_layout.setRefreshHandler(new RefreshHandler() {

            @Override
            public void onRefresh(QRefreshLayout refresh) {
                //下拉刷新
                page = 1;
                // Cleared before the request because getScore only ever appends.
                dataList.clear();
                getScore(type);
                refresh_layout.refreshComplete();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                //上拉加载更多
                page++;
                // No clearing here: the next page's rows are appended after those already shown.
                getScore(type);
                refresh_layout.loadMoreComplete();

            }
        });

        initData();
    }

    private void initData() {

        // "1" selects the 酒积分 view; any other value selects the 云积分 view.
        type = getIntent().getStringExtra("type");
        setTopLay(type);

        getScore(type);
    }

    /**
     * Requests one page of score records for the given type and the current page, then updates the
     * total, the visibility of the list and empty areas, and the list contents.
     */
    private void getScore(final String type) {
        OkHttpUtils.get()
                .url("https://api.scoreapp.example/v1.user_integral/lists")
                .addParams("user_id", "" + user_id)
                .addParams("type", type)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        // Undoes the increment from onLoadMore so a later load-more retries the
                        // failed page; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        myToast.show("积分加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // Codes arrive as strings: "200" is success and "300" means the login
                            // expired; any other code changes nothing on screen.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                JSONObject object = jsonObject.getJSONObject("data");
                                // The total points are taken from every successful response,
                                // including later pages.
                                String points = object.getString("points");
                                tv_score.setText(points + "");

                                JSONArray jsonArray = object.getJSONArray("lists");


                                // A non-empty page shows the edit bar and the list and appends
                                // each item parsed by Gson; the category header is shown only for
                                // type "1".
                                if (jsonArray.length() > 0) {
                                    if (type.equals("1")) {//是酒积分
                                        topCatItem.setVisibility(View.VISIBLE);
                                    }
                                    edit_lay.setVisibility(View.VISIBLE);
                                    no_result_lay.setVisibility(View.GONE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ScoreResponse scoreResponse = gson.fromJson(jsonArray.get(i).toString(), ScoreResponse.class);
                                        dataList.add(scoreResponse);

                                    }
                                } else {
                                    // An empty later page means there is no more data, so the rows
                                    // already shown stay visible; only an empty first page
                                    // switches to the no-result view.
                                    if (page == 1) {
                                        edit_lay.setVisibility(View.GONE);
                                        no_result_lay.setVisibility(View.VISIBLE);
                                        topCatItem.setVisibility(View.GONE);
                                    }
                                }
                                // Runs for every successful response, even an empty page, and
                                // replaces the adapter with a fresh one.
                                setAdapter();
                            } else if ("300".equals(jsonObject.getString("code"))) {
                                myToast.show("登录失效，请重新登录");
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; no toast is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a new adapter each time because isEdit is passed in only at construction. The dialog
     * is dismissed one second later rather than immediately.
     */
    private void setAdapter() {
        listViewAdaper = new UserScoreListViewAdaper(UserScoreActivity.this, dataList, isEdit);
        listView.setAdapter(listViewAdaper);

        listView.setOnItemClickListener(new OnListViewItemClick());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }

    /**
     * 根据type设置相应的不同显示
     */
    private void setTopLay(String type) {
        // Type "1" gets a white action bar with a black title, black explanation text and a black
        // back icon, and topLay is hidden; any other value keeps the default colors.
        if (type.equals("1")) {//是酒积分
            scoreTitle.setText("酒积分");
            actionBarScore.setBackgroundColor(getResources().getColor(R.color.white));
            backImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_black));
            scoreTitle.setTextColor(getResources().getColor(R.color.black));
            scoreExplain.setTextColor(getResources().getColor(R.color.black));

            //云积分显示在上面的，酒积分没有
            topLay.setVisibility(View.GONE);
        } else {
            scoreTitle.setText("云积分");
            topLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on taps only in edit mode: it flips the tapped row's check flag and syncs the
     * select-all icon.
     */
    private class OnListViewItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (isEdit) {
                // num adds 1 for each checked row and subtracts 1 for each unchecked row, so it
                // equals the list size only when every row is checked. For example, 3 rows with 2
                // checked give 1, which leaves the icon unselected.
                int num = 0;
                if (dataList.get(position).isCheck()) {
                    dataList.get(position).setCheck(false);
                } else {
                    dataList.get(position).setCheck(true);
                }
                // notifyDataSetChanged is enough here because the existing adapter was already
                // built with isEdit true.
                listViewAdaper.notifyDataSetChanged();
                for (int j = 0; j < dataList.size(); j++) {
                    if (dataList.get(j).isCheck()) {
                        num++;
                    } else {
                        num--;
                    }
                }
                if (num == dataList.size()) {
                    img_select.setSelected(true);
                } else {
                    img_select.setSelected(false);
                }
            }
        }
    }

    @OnClick({R.id.score_explain, R.id.edit, R.id.all_selected, R.id.delete_collect, R.id.score_shop, R.id.score_to_cash})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.score_explain:
                //打开积分说明页面
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://api.scoreapp.example/v1.article/info_h5?code=jiujifenshuom");
                intent.putExtra("title", "积分说明");
                startActivity(intent);
                break;
            case R.id.edit:
                // Toggles edit mode, the edit button's selected state and the delete bar together,
                // then rebuilds the adapter so the rows pick up the new isEdit.
                if (isEdit) {
                    isEdit = false;
                    edit.setSelected(false);
                    delete_lay.setVisibility(View.GONE);
                } else {
                    isEdit = true;
                    edit.setSelected(true);
                    delete_lay.setVisibility(View.VISIBLE);
                }

                setAdapter();

                break;
            case R.id.all_selected:
                // The icon's own selected state decides select-all: the icon flips, and every
                // row's check flag is set to match it.
                boolean isAllSelected = img_select.isSelected();
                if (isAllSelected) {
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
            case R.id.delete_collect:
                //删除选中条目(们)
                String arr = getArr();
                // An empty string from getArr means nothing is checked, so no request is sent.
                if (!"".equals(arr)) {
                    delete(arr);
                }
                // Runs right away; the list is filled again when delete reloads the data.
                listViewAdaper.notifyDataSetChanged();
                break;

            case R.id.score_shop:
                //跳转到对应的商品列表里
                intent = new Intent(this, MallListActivity.class);
                // The type extra here is an int, unlike the string type this activity reads.
                intent.putExtra("type", 6);
                intent.putExtra("keywords", "积分商品");
                startActivity(intent);
                break;
            case R.id.score_to_cash:
                startActivity(new Intent(this, ScoreToCashActivity.class));
                break;

        }
    }

    /**
     * Sends the comma-separated ids to the delete endpoint. The result of GsonUtils.toBaseBean is
     * compared to "true", and any other value is shown as the message.
     */
    private void delete(String arr) {
        OkHttpUtils
                .get()
                .url("https://api.scoreapp.example/v1.user_integral/delIntegral")
                .addParams("user_id", user_id + "")
                .addParams("ids", arr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String baseBean = gsonUtils.toBaseBean(response);
                        if ("true".equals(baseBean)) {
                            // On success, edit mode ends and the list reloads from page 1 so it
                            // reflects the deletion.
                            isEdit = false;
                            delete_lay.setVisibility(View.GONE);

                            page = 1;
                            dataList.clear();
                            getScore(type);

                            myToast.show("删除成功");
                        } else {
                            myToast.show(baseBean);
                        }
                    }
                });
    }

    /**
     * Joins the ids of the checked rows with commas, in list order; for example, rows with ids 3
     * and 7 checked give "3,7". Returns "" when no row is checked.
     */
    private String getArr() {
        String arr = "";
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isCheck()) {
                int id = dataList.get(i).getId();
                if ("".equals(arr)) {
                    arr = arr + id;
                } else {
                    arr = arr + "," + id;
                }
            }
        }
        return arr;
    }

    public void back(View view) {
        finish();
    }

    /**
     * Back while editing leaves edit mode and rebuilds the adapter instead of closing the screen;
     * the event is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isEdit) {
                isEdit = false;
                edit.setSelected(false);
                delete_lay.setVisibility(View.GONE);
                setAdapter();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
