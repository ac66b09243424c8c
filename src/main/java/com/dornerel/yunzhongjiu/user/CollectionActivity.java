/*
 * Shows the user's favourited goods in a grid and lets them open an item or, in manage mode, tick
 * items and delete them. getCollect fetches the list for the user_id passed in the intent, parses
 * it into the shared data list and hands it to setAdapter, which rebuilds the grid adapter and the
 * tap listener each time. The isCheck flag decides both how the adapter is built and what a tap
 * does. The tick state itself lives on each DataBean, where the select-all icon logic and getArr
 * read it. Deleting posts the joined collect ids and, on success, reloads everything through
 * getCollect.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.GoodsDetailsActivity;
import com.dornerel.yunzhongjiu.network.response.CollectionResponse;
import com.dornerel.yunzhongjiu.user.datapter.UserFootItemGridViewAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.MyLoadingDialog;
import com.dornerel.yunzhongjiu.zhongjiu.DetailsZhongjiuActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 商品收藏页面
 */

public class CollectionActivity extends AppCompatActivity {
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.no_result_lay)
    LinearLayout no_result_lay;
    @BindView(R.id.delete_lay)
    RelativeLayout deleteLay;
    @BindView(R.id.btn_manage) TextView manageBtn;
    @BindView(R.id.all_selected)
    RelativeLayout all_selected;
    @BindView(R.id.img_select)
    ImageView img_select;
    @BindView(R.id.delete_collect) TextView delete_collect;

    private Dialog dialog;
    private int user_id;
    private MyToast myToast;
    /**
     * True while in manage mode; the adapter only receives this flag when it is constructed, so a
     * change takes effect only once setAdapter runs again.
     */
    private boolean isCheck = false;
    private UserFootItemGridViewAdapter gridViewAdapter;
    /**
     * Null until the first successful load and replaced on every reload; its beans carry the check
     * flags that select-all, the tap listener and getArr all read and write.
     */
    private List<CollectionResponse.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        MyLoadingDialog myLoadingDialog = new MyLoadingDialog();
        dialog = myLoadingDialog.createDialog(this,"加载中...");
        // Shown before the request is sent; both callbacks of getCollect dismiss it, the success
        // path after a delay.
        dialog.show();
        myToast = new MyToast(this);
        initData();
    }

    /**
     * 初始化获取传参数据
     */
    private void initData() {
        // Defaults to 0 when the intent carries no user_id, and that 0 is still sent as the query
        // value.
        user_id = getIntent().getIntExtra("user_id",0);
        img_select.setSelected(false);
        getCollect();
    }

    /**
     * 获取收藏列表
     */
    private void getCollect() {
        OkHttpUtils.get()
                .url("https://api.shop.example/v1.user/mycollect")
                .addParams("user_id",""+user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.show("收藏加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissal is deferred by 500 ms while the grid is filled straight away,
                        // so the loading dialog briefly stays over the newly shown list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //延迟隐藏加载框
                                dialog.dismiss();
                            }
                        },500);
                        GsonUtils gsonUtils = new GsonUtils();
                        String msg = gsonUtils.toBaseBean(response);
                        // Any other result hides the grid and the manage controls and shows the
                        // empty layout; this also hides the delete bar when a reload after
                        // deletion comes back empty.
                        if ("true".equals(msg)){
                            gridView.setVisibility(View.VISIBLE);
                            no_result_lay.setVisibility(View.GONE);
                            manageBtn.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            CollectionResponse collectionResponse = gson.fromJson(response, CollectionResponse.class);
                            data = collectionResponse.getData();
                            setAdapter(data);
                        }else {
                            gridView.setVisibility(View.GONE);
                            no_result_lay.setVisibility(View.VISIBLE);
                            manageBtn.setVisibility(View.GONE);
                            deleteLay.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 设置收藏列表的适配器
     * @param data
     */
    private void setAdapter(List<CollectionResponse.DataBean> data) {
        // A new adapter is built with the current isCheck value, which is how the grid switches
        // between plain and selectable display.
        gridViewAdapter = new UserFootItemGridViewAdapter(this,data,isCheck);
        gridView.setAdapter(gridViewAdapter);
        gridView.setFocusable(false);
        // The listener keeps its own reference to the list passed here, so it has to be rebuilt
        // whenever data is replaced, which this method always does.
        gridView.setOnItemClickListener(new OnGridViewItemClick(data));
    }

    /**
     * 判断点击的商品是否进入详情或者选择
     */
    private class OnGridViewItemClick implements AdapterView.OnItemClickListener {
        private List<CollectionResponse.DataBean> data;

        public OnGridViewItemClick(List<CollectionResponse.DataBean> data){
            this.data = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In manage mode a tap only flips that item's check flag and redraws the grid; no
            // detail page opens.
            if (isCheck){
                if (data.get(position).isCheck()){
                    data.get(position).setCheck(false);
                }else {
                    data.get(position).setCheck(true);
                }
                gridViewAdapter.notifyDataSetChanged();
            }else {
                // An is_seed of 0 opens the goods detail page with an H5 URL built from goods_id;
                // any other value opens DetailsZhongjiuActivity. The two pages receive differently
                // named id extras, goods_id versus goodsId.
                if (data.get(position).getIs_seed()==0) {
                    Intent intent = new Intent(CollectionActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("url", "https://api.shop.example/v1.goods/h5_detail/goods_id/" + data.get(position).getGoods_id());
                    intent.putExtra("goods_id", data.get(position).getGoods_id());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(CollectionActivity.this, DetailsZhongjiuActivity.class);
                    intent.putExtra("goodsId", data.get(position).getGoods_id());
                    intent.putExtra("is_seed", data.get(position).getIs_seed());
                    startActivity(intent);
                }
            }

            //只有全部选中时计数才等于列表长度
            int selectedItem = 0;
            // Unchecked items subtract one rather than adding nothing, so with 3 items and one
            // unchecked the count is 1+1-1 = 1, not 3. An empty list gives 0 == 0 and marks
            // select-all as selected. The loop also runs after taps outside manage mode.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCheck()){
                    selectedItem++;
                }else {
                    selectedItem--;
                }
            }

            if (selectedItem == data.size()){
                img_select.setSelected(true);
            }else {
                img_select.setSelected(false);
            }
        }
    }

    @OnClick({R.id.btn_manage, R.id.all_selected,R.id.delete_collect})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.btn_manage: //管理按钮
                // The delete bar's visibility doubles as the manage-mode state. Both branches
                // rebuild the adapter so the grid redraws with or without selection, and neither
                // clears the items' existing check flags.
                int visibility = deleteLay.getVisibility();
                if (visibility == View.VISIBLE){
                    isCheck = false;
                    deleteLay.setVisibility(View.GONE);
                    manageBtn.setSelected(false);
                    setAdapter(data);
                }else if (visibility == View.GONE){
                    isCheck = true;
                    deleteLay.setVisibility(View.VISIBLE);
                    manageBtn.setSelected(true);
                    setAdapter(data);
                }
                break;
            case R.id.all_selected: //全选
                // Select-all toggles from the icon's current state rather than by counting items,
                // then writes that state onto every bean before redrawing.
                boolean isSelect = img_select.isSelected();
                if (isSelect){
                    img_select.setSelected(false);
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setCheck(false);
                    }
                }else {
                    img_select.setSelected(true);
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setCheck(true);
                    }
                }
                gridViewAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_collect: //删除
                // Nothing is sent when no item is checked, because getArr then returns an empty
                // string.
                String arr = getArr();
                if (!"".equals(arr))
                deleteCollect(arr);
                break;
        }
    }

    /**
     * 删除收藏
     * @param arr
     */
    private void deleteCollect(String arr) {
        // collect_id carries the comma-joined ids from getArr. A successful reply reloads the list
        // through getCollect, which rebuilds the adapter with the unchanged isCheck, so the page
        // stays in manage mode.
        OkHttpUtils.post()
                .url("https://api.shop.example/v1.user/delcollect")
                .addParams("user_id",""+user_id)
                .addParams("collect_id",arr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GsonUtils gsonUtils = new GsonUtils();
                        String msg = gsonUtils.toBaseBean(response);
                        if ("true".equals(msg)){
                            getCollect();
                            myToast.show("删除成功");
                        }
                    }
                });

    }

    /**
     * Joins the collect_id of every checked item with commas in list order, writing the first id
     * without a leading comma. With ids 12 and 15 checked it returns "12,15"; with none checked it
     * returns "".
     */
    private String getArr() {
        String arr = "";
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()){
                int collect_id = data.get(i).getCollect_id();
                if ("".equals(arr)){
                    arr = arr + collect_id;
                }else {
                    arr = arr +","+collect_id;
                }
            }
        }
        return arr;
    }

    /**
     * 界面返回
     * @param view 后退
     */
    public void back(View view){
        finish();
    }

    /**
     * 后退键：管理模式下退出管理，否则关闭页面
     * @param keyCode 后退键
     * @param event 拦截事件
     * @return 是否已处理该按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves manage mode, resetting the button and the delete bar and rebuilding
        // the adapter. Only a back press outside manage mode closes the page, and the key is
        // consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if (isCheck){
                isCheck = false;
                manageBtn.setSelected(false);
                deleteLay.setVisibility(View.GONE);
                setAdapter(data);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
