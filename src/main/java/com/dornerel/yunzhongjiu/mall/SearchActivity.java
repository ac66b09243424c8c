/*
 * Shows the signed-in user's search history and the hot keywords as tappable chips, and starts a
 * keyword search in MallListActivity. onCreate shows one loading dialog and sends two requests to
 * the same index endpoint: type 0 for history and type 1 for hot keywords, both carrying the
 * shared page counter. Each response adds chips through setData, and tapping a chip copies its
 * keyword into the search box. The hot-page button raises page and asks for type 1 again, adding
 * more chips, while a failed request lowers page back. Deleting history asks for confirmation
 * first, then calls the delete endpoint and hides the history section on success.
 */
package com.dornerel.yunzhongjiu.mall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.SearchResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyFlowLayout;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    /**
     * Page number sent with every index request, starting at 1; only the hot-page button raises
     * it, and onError lowers it again when it is above 1.
     */
    private int page = 1;
    @BindView(R.id.history)
    LinearLayout history;
    @BindView(R.id.hot)
    LinearLayout hot;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.history_lay)
    MyFlowLayout history_lay;
    @BindView(R.id.hot_lay)
    MyFlowLayout hot_lay;
    private MyToast myToast;
    /**
     * Read once in onCreate and sent as user_id with every request.
     */
    private int userId;
    /**
     * One loading dialog for the screen; every initData callback dismisses it, so whichever of the
     * two first requests finishes first closes it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        userId = UserUtils.getUserId(this);
        MyLoadingDialog loadingDialog = new MyLoadingDialog();
        dialog = loadingDialog.createDialog(this, "加载中...");
        // Shown before the requests go out so it covers both loads; both run at page 1 because no
        // tap has raised page yet.
        dialog.show();
        initData(0);
        initData(1);
    }

    /**
     * One handler for the search, delete-history and next-hot-page buttons.
     */
    @OnClick({R.id.btn_search,R.id.delete_history,R.id.btn_hot_page})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Only an exactly empty box is rejected; any other text, spaces included, is
                // passed on unchanged as keywords.
                if (!edit_search.getText().toString().equals("")) {
                    Intent intent = new Intent(SearchActivity.this, MallListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("keywords", edit_search.getText().toString());
                    startActivity(intent);
                } else {
                    myToast.show("请输入搜索内容");
                }
                break;
            case R.id.delete_history:
                showDeleteDialog();
                break;
            case R.id.btn_hot_page:
                // Raised before the request so the call asks for the next page; onError undoes
                // this if the load fails.
                page++;
                initData(1);
                break;
        }
    }

    /**
     * Asks for confirmation; only the positive button reaches deleteHistory, and the negative one
     * just closes the prompt.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确认删除历史搜索");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                deleteHistory();
            }
        });
        // This local name hides the loading-dialog field; it refers only to the confirmation
        // prompt.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the user id to the delete endpoint. onError is empty, so a failed call changes nothing
     * on screen and shows no message.
     */
    private void deleteHistory() {
        OkHttpUtils.get()
                .url("https://api.mall.example/v1.search/del")
                .addParams("user_id", userId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // getString returns "200" for both a string and a numeric 200 in the
                            // body; any other code leaves the history shown.
                            if (jsonObject.getString("code").equals("200")) {
                                myToast.show("删除成功");
                                // Hides the whole history section; its chips stay in history_lay
                                // but are no longer visible.
                                history.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // type 0 loads the search history, type 1 the hot keywords
    private void initData(final int type) {
        // Both sections use this one endpoint and are told apart only by the type parameter.
        OkHttpUtils.get()
                .url("https://api.mall.example/v1.search/index")
                .addParams("user_id", userId + "")
                .addParams("type", type + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.show(type == 0 ? "搜索历史加载失败" : "热门搜索加载失败");
                        // A failed next page of hot keywords is asked for again by the next tap.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // The body is parsed into SearchResponse only when GsonUtils.toBaseBean
                        // returns "true"; otherwise the lists stay unchanged and only the dialog
                        // is closed.
                        String code = new GsonUtils().toBaseBean(response);
                        if ("true".equals(code)){
                            Gson gson = new Gson();
                            SearchResponse searchResponse = gson.fromJson(response, SearchResponse.class);
                            final List<SearchResponse.DataBean> data = searchResponse.getData();
                            // An empty first page adds nothing silently. An empty later page shows
                            // "no more" but keeps page raised, so after an empty page 3 the next
                            // tap asks for page 4.
                            if (data.size()>0) {
                                setData(data, type);
                            }else if (page!=1){
                                myToast.show("暂无更多...");
                            }
                        }
                        // Runs whether or not the parse succeeded, so the dialog always closes
                        // after a response.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Makes the section for the given type visible and appends one chip per keyword. Chips are
     * never removed, so each further hot page adds to the chips already shown. Any type other than
     * 0 or 1 is ignored.
     */
    public void setData(final List<SearchResponse.DataBean> data, int type) {
        if (type == 0) {
            history.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flow, history_lay, false);
                view.setText(data.get(i).getKeywords());
                history_lay.addView(view);
                // The anonymous listener can capture only an effectively final local, so each chip
                // keeps its own index into this response's list.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_search.setText(data.get(finalI).getKeywords());
                        // Moving the cursor to the keyword's length places it after the last
                        // character, so the user can keep typing.
                        edit_search.setSelection(data.get(finalI).getKeywords().length());
                    }
                });
            }
        } else if (type == 1) {
            hot.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flow, hot_lay, false);
                view.setText(data.get(i).getKeywords());
                hot_lay.addView(view);
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_search.setText(data.get(finalI).getKeywords());
                        edit_search.setSelection(data.get(finalI).getKeywords().length());
                    }
                });
            }
        }
    }

    public void back(View view) {
        finish();
    }
}
