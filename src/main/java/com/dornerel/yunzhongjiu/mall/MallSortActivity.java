/*
 * Shows the category tree in two panes: top-level categories in a list and the children of the
 * selected one in a grid. The category reply feeds setAdapter, which starts the grid on the first
 * category and wires both click listeners. A left tap records the index in parentPosition and
 * swaps the grid's adapter. A right tap reads parentPosition to find the child and opens
 * MallListActivity as a category list (type 2), with the child's name as keywords and its id as
 * class_id.
 */
package com.dornerel.yunzhongjiu.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.adapter.LeftListViewAdapter;
import com.dornerel.yunzhongjiu.mall.adapter.SortGridViewAdapter;
import com.dornerel.yunzhongjiu.network.databean.ClassResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.view.NoScrollGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallSortActivity extends AppCompatActivity {

    @BindView(R.id.left_list_view)
    ListView left_list_view;
    @BindView(R.id.right_grid_view)
    NoScrollGridView right_grid_view;

    int selectedPosition = 0;// 选中位置
    private String parentName;
    private int parentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_sort);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Fetches the category tree once; on a network error, or a reply that fails the checks below,
     * the screen stays empty.
     */
    private void initData() {
        OkHttpUtils
                .get()
                .url("https://api.mall.example/v1.category/index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if ("true".equals(new GsonUtils().toBaseBean(response))) {
                            Gson gson = new Gson();
                            try {
                                JSONArray array = new JSONObject(response).getJSONArray("data");
                                // setAdapter reads data.get(0), so it is called only when the data
                                // array has items.
                                if (array.length() > 0) {
                                    ClassResponse dataBean = gson.fromJson(response, ClassResponse.class);
                                    setAdapter(dataBean.getData());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void setAdapter(final List<ClassResponse.DataBean> data) {
        final LeftListViewAdapter leftListViewAdapter = new LeftListViewAdapter(this,data);
        left_list_view.setAdapter(leftListViewAdapter);
        data.get(0).get_child();
        // The grid opens on the first category's children, which matches parentPosition starting
        // at 0.
        right_grid_view.setAdapter(new SortGridViewAdapter(this,data.get(0).get_child(),1));

        left_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The adapter is told the checked row and redrawn, so the highlight moves to the
                // tapped category.
                leftListViewAdapter.setCheckedPosition(position);
                leftListViewAdapter.notifyDataSetChanged();
                parentPosition = position;
                right_grid_view.setAdapter(new SortGridViewAdapter(MallSortActivity.this,data.get(position).get_child(),1));
            }
        });

        right_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ClassResponse.DataBean.ChildBean> child = data.get(parentPosition).get_child();
                parentName = child.get(position).getName();
                Intent intent = new Intent(MallSortActivity.this,MallListActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("keywords",parentName);
                intent.putExtra("class_id",data.get(parentPosition).get_child().get(position).getId());
                startActivity(intent);
            }
        });

    }

    public void back(View view) {
        finish();
    }
}
