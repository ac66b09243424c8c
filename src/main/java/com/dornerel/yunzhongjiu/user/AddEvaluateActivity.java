/*
 * Shows the goods of one order for review, in one of two modes chosen by the "type" extra. Type 1
 * loads the goods awaiting review into dataList and builds a parallel list json with one JsonData
 * per item at the same index. The list adapter's callbacks then write stars, remark text and
 * selected photos into json by row position. Type 2 hides the submit button and loads existing
 * reviews into dataBeen for a read-only adapter. Any other type loads nothing. Submitting turns
 * json into a JSON string with getJson and posts it with the photo files; a "200" reply closes the
 * screen.
 */
package com.dornerel.yunzhongjiu.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.EvaluateDetailsResponse;
import com.dornerel.yunzhongjiu.network.response.EvaluateResponse;
import com.dornerel.yunzhongjiu.user.datapter.EvaluateDetailsAdapter;
import com.dornerel.yunzhongjiu.user.datapter.EvaluateListAdapter;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.utils.PhotoLoader;
import com.dornerel.yunzhongjiu.utils.UserUtils;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEvaluateActivity extends AppCompatActivity {

    private int userId;
    private MyToast myToast;
    /**
     * dataList and the json field share indexes: getWaitEvaluate adds one entry to each per item,
     * and every adapter callback indexes json by the row position it receives.
     */
    private List<EvaluateResponse> dataList = new ArrayList<>();
    private List<EvaluateDetailsResponse> dataBeen = new ArrayList<>();
    @BindView(R.id.list_view)//评价列表
            ListView listView;
    @BindView(R.id.post)//提交评价
            TextView post;
    /**
     * Loading dialog shown when post starts; each branch of postEvaluate's callbacks dismisses it.
     */
    private Dialog dialog;
    private int order_id;//订单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_evaluate);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        userId = UserUtils.getUserId(this);
        MyLoadingDialog loadingDialog = new MyLoadingDialog();
        dialog = loadingDialog.createDialog(this, "提交中...");
        // A missing extra gives 0, which is still sent to the server as the order id.
        order_id = getIntent().getIntExtra("order_id", 0);

        // Only 1 and 2 are handled; any other value leaves the list empty and the submit button
        // visible.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//待评价，获取待评价商品

            getWaitEvaluate();
        } else if (type == 2) {//查看评价时隐藏提交按钮
            post.setVisibility(View.GONE);
            //请求接口获取评价内容
            getEvaluateDetails();
        }


    }

    //查看评价 获取评论内容
    private void getEvaluateDetails() {
        // Network errors are ignored. The reply's "code" is not checked; a reply without a "data"
        // array throws JSONException, which is only printed.
        OkHttpUtils.get().url("https://api.shop.example/v1.user_order/viewComment")//查看评价
                .addParams("user_id", userId + "")
                .addParams("order_id", order_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    // An empty array sets no adapter, so the list stays blank.
                    if (data.length() > 0) {
                        Gson gson = new Gson();
                        for (int i = 0; i < data.length(); i++) {
                            // Each element is turned back into text and parsed by Gson into one
                            // review entry.
                            EvaluateDetailsResponse evaluateDetailsResponse = gson.fromJson(data.get(i).toString(), EvaluateDetailsResponse.class);
                            dataBeen.add(evaluateDetailsResponse);
                        }

                        setDetailsAdapter();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取待评价内容
    private void getWaitEvaluate() {
        // Items arrive only when "code" is "200"; getString also gives "200" when the server sends
        // the number 200.
        OkHttpUtils.get().url("https://api.shop.example/v1.user_order/commentGoods")
                .addParams("user_id", userId + "")
                .addParams("order_id", order_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {

                            EvaluateResponse evaluateResponse = gson.fromJson(data.get(i).toString(), EvaluateResponse.class);
                            dataList.add(evaluateResponse);
                            // Each item's JsonData copies only rec_id; stars and remark keep their
                            // defaults until the user changes them.
                            JsonData jsonData = new JsonData();
                            jsonData.setRec_id(evaluateResponse.getRec_id());
                            json.add(jsonData);
                        }

                        setAdapter();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDetailsAdapter() {

        EvaluateDetailsAdapter evaluateDetailsAdapter = new EvaluateDetailsAdapter(AddEvaluateActivity.this, dataBeen);
        listView.setAdapter(evaluateDetailsAdapter);

    }

    private EvaluateListAdapter adapter;
    /**
     * path is shared by both steps of photo selection: it is filled with the row's current photos
     * before the picker opens and replaced by the picker's result afterwards.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * Must match the check in onActivityResult, where the picker's result comes back under this
     * code.
     */
    public int REQUEST_CODE = 123;
    /**
     * Row whose photos are being picked. It is remembered here because onActivityResult receives
     * no position.
     */
    private int photoPosition;
    private List<JsonData> json = new ArrayList<>();

    private void setAdapter() {

        adapter = new EvaluateListAdapter(AddEvaluateActivity.this, dataList);


        listView.setAdapter(adapter);
        adapter.onPhotoSelect(new EvaluateListAdapter.OnPhotoListener() {
            @Override
            public void onPhotoSelect(int position) {
                photoPosition = position;
                // The picker starts from this row's own photos.
                path.clear();
                // files stays null until a selection has come back for this row, so a row with no
                // photos opens the picker empty.
                if (json.get(position).getFiles() != null) {
                    for (File file : json.get(position).getFiles()) {
                        path.add(file.getPath());
                    }
                }
                // Up to 4 photos per row, with the row's current photos preselected and the camera
                // offered. The result is delivered to onActivityResult under REQUEST_CODE.
                ImageConfig imageConfig
                        = new ImageConfig.Builder(new PhotoLoader())
                        // toolbar 颜色
                        .steepToolBarColor(getResources().getColor(R.color.main_black))
                        // 标题的背景颜色
                        .titleBgColor(getResources().getColor(R.color.main_black))
                        // 提交按钮字体的颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        // 标题颜色
                        .titleTextColor(getResources().getColor(R.color.white))
                        // 多选时的最大数量
                        .mutiSelectMaxSize(4)
                        // 已选择的图片路径
                        .pathList(path)
                        // 拍照后存放的图片路径
                        .filePath("/temp")
                        // 开启拍照功能
                        .showCamera()
                        .requestCode(REQUEST_CODE)
                        .build();

                ImageSelector.open(AddEvaluateActivity.this, imageConfig);   // 开启图片选择器
            }
        });

        // The three star callbacks map to des_star, send_star and wuliu_star in getJson, in that
        // order; each overwrites the row's previous count.
        adapter.onStarOne(new EvaluateListAdapter.OnStarOneListener() {
            @Override
            public void onStarOne(int position, int starCount) {
                json.get(position).setOneStar(starCount);
            }
        });
        adapter.onStarTwo(new EvaluateListAdapter.OnStarTwoListener() {
            @Override
            public void onStarTwo(int position, int starCount) {
                json.get(position).setTwoStar(starCount);
            }
        });
        adapter.onStarThree(new EvaluateListAdapter.OnStarThreeListener() {
            @Override
            public void onStarThree(int position, int starCount) {
                json.get(position).setThreeStar(starCount);
            }
        });
        // Keeps only the latest text from the adapter for this row.
        adapter.onText(new EvaluateListAdapter.OnTextListener() {
            @Override
            public void onText(int position, String text) {
                json.get(position).setRemark(text);

            }
        });
    }


    //提交评论功能
    @OnClick(R.id.post)
    public void post() {
        dialog.show();


        // This local string hides the json field; postEvaluate still reads the field to find the
        // rows' photo files.
        String json = getJson();
        postEvaluate(json);
    }

    //点击提交评论后才掉用该接口
    private void postEvaluate(String json) {
        // The whole review set travels as one form field named "json"; the photos are added as
        // separate file parts.
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/v1.user_order/doComment")//提交评价
                .addParams("json", json);
        // Each row's photos go beside the json as file parts named "<rec_id>_<n>".
        for (JsonData row : this.json) {
            // The null check comes first, so a row without photos adds no parts. Example: rec_id
            // 57 with two photos gives parts "57_0" and "57_1", each under the file's own name.
            for (int i = 0; row.getFiles() != null && i < row.getFiles().length; i++) {
                builder.addFile(row.getRec_id() + "_" + i, row.getFiles()[i].getName(), row.getFiles()[i]);
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.toString();
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the string "200" counts as success and finishes the screen; any other
                    // code or an unparsable reply keeps the screen open so the user can submit
                    // again.
                    if (jsonObject.getString("code").equals("200")) {
                        dialog.dismiss();
                        myToast.show("提交成功");
                        finish();
                    } else {

                        dialog.dismiss();
                        myToast.show("提交失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    myToast.show("提交失败");
                }
            }
        });
    }

    //    user_id:用户id
//    order_id:订单id
//    rec_id:[订单商品ID]
//    des_star:[商品得分]
//    remark:[描述内容]
//    send_star:[商品得分]
//    wuliu_star:[商品得分]
    public String getJson() {

        // Builds five parallel arrays in which index i of every array describes the same item.
        // Example: rows with rec_id 5 and 6 left untouched give rec_id [5,6], des_star [1,1],
        // send_star [1,1], wuliu_star [1,1] and remark ["",""]. With no rows, as in mode 2 or
        // after a failed load, the arrays are empty. A JSONException is only printed, and whatever
        // was built so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the user id again from UserUtils rather than the userId field; both come from
            // the same call.
            jsonObject.put("user_id", UserUtils.getUserId(this));
            jsonObject.put("order_id", order_id);

            JSONArray jsonArray_rec_id = new JSONArray();
            JSONArray jsonArray_oneStar = new JSONArray();
            JSONArray jsonArray_Remark = new JSONArray();
            JSONArray jsonArray_twoStar = new JSONArray();
            JSONArray jsonArray_threeStar = new JSONArray();

            for (int i = 0; i < json.size(); i++) {
                jsonArray_rec_id.put(i, json.get(i).getRec_id());
                jsonArray_oneStar.put(i, json.get(i).getOneStar());
                jsonArray_Remark.put(i, json.get(i).getRemark());
                jsonArray_twoStar.put(i, json.get(i).getTwoStar());
                jsonArray_threeStar.put(i, json.get(i).getThreeStar());


            }
            jsonObject.put("rec_id", jsonArray_rec_id);
            jsonObject.put("des_star", jsonArray_oneStar);
            jsonObject.put("remark", jsonArray_Remark);
            jsonObject.put("send_star", jsonArray_twoStar);
            jsonObject.put("wuliu_star", jsonArray_threeStar);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private int oneStar = 0;
    private int twoStar = 0;
    private int ThreeStar = 0;

    /**
     * One item's answers. The stars default to 1 and the remark to "", so unrated items still send
     * values. Files are stored here and sent by postEvaluate, not by getJson.
     */
    public class JsonData {

        private int oneStar = 1;
        private int twoStar = 1;
        private int threeStar = 1;
        private String remark = "";
        private int rec_id = 0;
        private File[] files;

        public int getRec_id() {
            return rec_id;
        }

        public void setRec_id(int rec_id) {
            this.rec_id = rec_id;
        }

        public int getOneStar() {
            return oneStar;
        }

        public void setOneStar(int oneStar) {
            this.oneStar = oneStar;
        }

        public int getTwoStar() {
            return twoStar;
        }

        public void setTwoStar(int twoStar) {
            this.twoStar = twoStar;
        }

        public int getThreeStar() {
            return threeStar;
        }

        public void setThreeStar(int threeStar) {
            this.threeStar = threeStar;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public File[] getFiles() {
            return files;
        }

        public void setFiles(File[] files) {
            this.files = files;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent leaves the row's previous photos unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            // The picker returns the full selection under "select_result", so the row's photos are
            // replaced rather than added to.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            path.clear();
            path.addAll(pathList);

            // The same array goes to dataList for the row's display and to json for upload, so the
            // two stay in step.
            File[] fileArr = new File[path.size()];
            for (int i = 0; i < path.size(); i++) {
                File file = new File(path.get(i));
                fileArr[i] = file;
            }
            dataList.get(photoPosition).setFileArr(fileArr);
            adapter.notifyDataSetChanged();
            json.get(photoPosition).setFiles(fileArr);
        }

    }

    public void back(View view) {

        finish();
    }
}
