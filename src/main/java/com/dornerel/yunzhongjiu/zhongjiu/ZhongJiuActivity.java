/*
 * Runs a wine-list tab screen with a headline flipper, an ad carousel and a paged product list,
 * each filled by its own OkHttpUtils GET request whose callback updates the views when it returns.
 * onCreate binds the views, starts the list, headline and ad loads through initData, and
 * separately loads brand names for a picker. Pull-to-refresh resets page to 1 and reruns initData.
 * Load-more bumps page and calls requestList alone, and picking a brand clears the list and
 * reloads page 1 with that brand_id. The page, isRefresh and isLoadMore fields are shared between
 * the refresh handler and the request callbacks, which end the refresh or load-more animation.
 */
package com.dornerel.yunzhongjiu.zhongjiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.home.WebActivity;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.SearchActivity;
import com.dornerel.yunzhongjiu.network.response.AdResponse;
import com.dornerel.yunzhongjiu.network.response.BrandBean;
import com.dornerel.yunzhongjiu.network.response.ZhongjiuListData;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.CycleViewPager.CycleViewPager;
import com.dornerel.yunzhongjiu.view.NoScrollListView;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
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

public class ZhongJiuActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.main_view)
    LinearLayout main_view;
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.toutiao)
    RelativeLayout toutiao;
    @BindView(R.id.class_tv)
    TextView classTv;


    private NoScrollListView listView;
    private RelativeLayout searchBtn;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    /**
     * 1-based page of the list request. It goes up before a load-more request and is stepped back
     * when that page comes back empty or fails, so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Set by pull-to-refresh and cleared by requestList's callbacks. While it is true, a
     * successful list response empties dataList before adding rows, and the headline and ad error
     * paths also end the refresh animation.
     */
    private boolean isRefresh = false;
    /**
     * Set by load-more and cleared by requestList's callbacks; a failed load-more request also
     * steps page back by one.
     */
    private boolean isLoadMore = false;
    private MyToast myToast;
    /**
     * Rows of every loaded page, in request order. It is cleared on a successful refresh or a
     * brand change, and the item click handler reads it by list position.
     */
    private List<ZhongjiuListData> dataList = new ArrayList<>();
    private WindowManager.LayoutParams attributes;

    private List<ImageView> vpImages;
    private OptionsPickerView pickerView;
    CycleViewPager cycleViewPager;
    /**
     * Brand names in the same order as brandData, so the picker's selected index maps straight
     * back to a brand entry.
     */
    private List<String> optionss = new ArrayList<>();
    private List<BrandBean.DataBean> brandData;
    /**
     * Sent as brand_id with every list request; it stays 0 until a brand is picked.
     */
    private int brand_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongjiu);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        // The carousel fragment is looked up after setContentView has inflated the layout;
        // setAdData uses it once ads arrive.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_tabhome);
        refreshLayout.setLoadMoreEnable(true);
        bindView();
        initData();

        // The brand picker exists only after this request succeeds, so until then a tap on
        // class_lay does nothing.
        getZhongjiuClass();

        /*
         刷新和加载
          */
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                isRefresh = true;
                // Page must be back to 1 before initData, so requestList asks for the first page
                // and its callback replaces the list because isRefresh is set.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The page is raised before the request; requestList's callbacks lower it again if
                // the page comes back empty or the request fails, so the next load-more asks for
                // the same page.
                page++;
                isLoadMore = true;
                requestList();
            }
        });
    }

    /*
    获取品牌分类
    */
    private void getZhongjiuClass() {
        String url = "https://api.shop.example/v1.brand/wineBrand";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only a 200 code builds the picker. Other codes, network errors and
                            // parse failures leave pickerView null.
                            if (code == 200) {
                                BrandBean brandBean = new Gson().fromJson(response, BrandBean.class);
                                brandData = brandBean.getData();

                                for (int i = 0; i < brandData.size(); i++) {
                                    optionss.add(brandData.get(i).getName());
                                }
                                initPickerView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化选择器
     */
    private void initPickerView() {

        pickerView = new OptionsPickerBuilder(ZhongJiuActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes brandData directly, because optionss was filled in the same
                // order.
                brand_id = brandData.get(options1).getId();
                classTv.setText(brandData.get(options1).getName());
                // isRefresh is false here, so dataList has to be cleared by hand, or the response
                // would be appended after the previous brand's rows.
                page = 1;
                dataList.clear();
                requestList();

            }
        })
                .build();
        pickerView.setPicker(optionss);

    }

    @OnClick({R.id.btn_share, R.id.class_lay, R.id.seed_recommend, R.id.seed_new})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share://分享
                SharePopWindow sharePopWindow = new SharePopWindow(this, "https://img.shop.example/download.html",
                        "免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
                sharePopWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM, 0, 0);
                // Dims the whole window to 70% opacity while the share popup is shown; the dismiss
                // listener puts it back to full opacity.
                attributes = getWindow().getAttributes();
                attributes.alpha = 0.7f;
                getWindow().setAttributes(attributes);
                sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        attributes = getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        getWindow().setAttributes(attributes);
                    }
                });
                break;

            case R.id.class_lay:
                if (pickerView == null) {
                    break;
                }
                pickerView.show();
                break;
            case R.id.seed_recommend:
            case R.id.seed_new:
                Intent intent = new Intent(this, ZhongjiuListActivity.class);
                // Both seed buttons open the same list screen with is_seed 2, differing only in
                // title and in the type flag is_new or is_recommend.
                boolean isNew = v.getId() == R.id.seed_new;
                intent.putExtra("title", isNew ? "新品种酒" : "推荐种酒");
                intent.putExtra("is_seed", 2);
                intent.putExtra("type", isNew ? "is_new" : "is_recommend");
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        getParent().getIntent().getStringExtra("tag");
        // The three requests run independently and their callbacks may return in any order, each
        // updating only its own view.
        requestList();
        getFlipper();
        getAD();
    }

    /*
    网络获取头条
     */
    private void getFlipper() {

        String url = "https://api.shop.example/v1.article/index";

        OkHttpUtils.get()
                .url(url)
                .addParams("cat_code", "index_top")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            List<FlipperData> firstList = new ArrayList<>();
                            List<FlipperData> secondList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                JSONArray data = jsonObject.getJSONArray("data");

                                // Headlines are dealt alternately into two lists by index, even to
                                // the first and odd to the second, so list1 is either the same
                                // size as list2 or one longer. For example, five titles give list1
                                // = 0, 2, 4 and list2 = 1, 3.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = (JSONObject) data.opt(i);
                                    FlipperData flipperData = new FlipperData();
                                    String title = object.getString("title");
                                    flipperData.setTitle(title);
                                    int articleId = object.getInt("article_id");
                                    flipperData.setId(articleId);
                                    if (i % 2 == 0) {
                                        firstList.add(flipperData);
                                    } else {
                                        secondList.add(flipperData);
                                    }

                                }
                                setFlipper(firstList, secondList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void setFlipper(List<FlipperData> list1, List<FlipperData> list2) {
        // 刷新时先清掉旧的头条
        viewFlipper.removeAllViews();
        // Continuing the five-title example: length is 2, so two pages show pairs (0,1) and (2,3),
        // then the size check below adds a page holding only title 4.
        int length;
        if (list2.size() > 0) {   //每页两条
            length = list2.size();
            for (int i = 0; i < length; i++) {
                View inflate = View.inflate(ZhongJiuActivity.this, R.layout.item_view_flipper, null);
                TextView text1 = (TextView) inflate.findViewById(R.id.text1);
                TextView text2 = (TextView) inflate.findViewById(R.id.text2);
                text1.setText(list1.get(i).getTitle());
                text2.setText(list2.get(i).getTitle());
                text1.setOnClickListener(new FlipperTextOnClick(list1.get(i).getId()));
                text2.setOnClickListener(new FlipperTextOnClick(list2.get(i).getId()));
                viewFlipper.addView(inflate);
            }
            // Sizes differ only when the headline count is odd; list1.get(length) is then its last
            // entry, and the second slot is hidden.
            if (list1.size() != list2.size()) {
                View inflate = View.inflate(ZhongJiuActivity.this, R.layout.item_view_flipper, null);
                TextView text1 = (TextView) inflate.findViewById(R.id.text1);
                TextView text2 = (TextView) inflate.findViewById(R.id.text2);
                text2.setVisibility(View.GONE);
                text1.setText(list1.get(length).getTitle());
                text1.setOnClickListener(new FlipperTextOnClick(list1.get(length).getId()));
                viewFlipper.addView(inflate);
            }
        } else {    //每页一条
            length = list1.size();
            for (int i = 0; i < length; i++) {
                View inflate = View.inflate(ZhongJiuActivity.this, R.layout.item_view_flipper, null);
                TextView text1 = (TextView) inflate.findViewById(R.id.text1);
                TextView text2 = (TextView) inflate.findViewById(R.id.text2);
                text1.setText(list1.get(i).getTitle());
                text2.setVisibility(View.GONE);
                text1.setOnClickListener(new FlipperTextOnClick(list1.get(i).getId()));
                viewFlipper.addView(inflate);
            }
        }

        // Tapping the headline area outside the two texts opens the full headline list in
        // WebActivity; the listener is set again on each call.
        toutiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhongJiuActivity.this, WebActivity.class);
                intent.putExtra("url", "https://api.shop.example/v1.article/lists" +
                        "?cat_code=index_top");
                intent.putExtra("title", "种酒头条");

                startActivity(intent);
            }
        });
    }

    private void setAdData(List<AdResponse.DataBean> dataBeans) {
        vpImages = new ArrayList<>();
        ImageView view1 = new ImageView(ZhongJiuActivity.this);
        // The view list is built as the last ad, then every ad, then the first ad. Three ads A, B,
        // C give C, A, B, C, A, five views in all. An ad with an empty ad_code gets no view, so
        // the count can be lower.
        String ad_code1 = dataBeans.get(dataBeans.size() - 1).getAd_code();
        if (!"".equals(ad_code1)) {
            Picasso.with(ZhongJiuActivity.this).load(dataBeans.get(dataBeans.size() - 1).getAd_code()).into(view1);
            view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vpImages.add(view1);
        }

        for (int i = 0; i < dataBeans.size(); i++) {
            ImageView view = new ImageView(ZhongJiuActivity.this);
            if (!"".equals(dataBeans.get(i).getAd_code())) {
                Picasso.with(ZhongJiuActivity.this).load(dataBeans.get(i).getAd_code()).into(view);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                vpImages.add(view);
            }
        }
        ImageView view2 = new ImageView(ZhongJiuActivity.this);
        if (!"".equals(dataBeans.get(0).getAd_code())) {
            Picasso.with(ZhongJiuActivity.this).load(dataBeans.get(0).getAd_code()).into(view2);
            view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vpImages.add(view2);
        }
        // Cycling and auto-advance every 3000 ms are set after setData; the ad beans are passed
        // alongside the views to the click listener.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(vpImages, dataBeans, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(AdResponse.DataBean advBean, int postion, View imageView) {
            if (cycleViewPager.isCycle()) {
            }
        }
    };

    private void getAD() {
        String url = "https://api.shop.example/v1.ad/index";
        OkHttpUtils.get()
                .url(url)
                .addParams("position_code", "wap_zhongjiu_index_lun")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a "true" result from GsonUtils.toBaseBean is parsed further; any
                        // other result shows the error toast.
                        String s = new GsonUtils().toBaseBean(response);
                        if ("true".equals(s)) {
                            Gson gson = new Gson();
                            AdResponse bean = gson.fromJson(response, AdResponse.class);
                            List<AdResponse.DataBean> data = bean.getData();
                            // setAdData reads the first and last entries without a size check, so
                            // it is called only with a non-empty list.
                            if (!data.isEmpty()) {
                                setAdData(data);
                            }
                        } else {
                            myToast.show("出错啦...");
                        }
                    }
                });
    }

    private void requestList() {

        String url = "https://api.shop.example/v1.seed/index";
        // Every list request carries is_seed 2, the current page and brand_id, so refresh,
        // load-more and a brand change all filter by the selected brand.
        OkHttpUtils.get().url(url)
                .addParams("is_seed", "2")
                .addParams("page", page + "")
                .addParams("brand_id", brand_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.show("出错啦...");
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String s = new GsonUtils().toBaseBean(response);
                        if ("true".equals(s)) {
                            // On refresh the old rows are dropped before the first page is added,
                            // so the list is replaced rather than extended.
                            if (isRefresh) {
                                dataList.clear();
                            }
                            Gson gson = new Gson();
                            //把json字符串转成json对象
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);

                                //从json对象中拿到json数组
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() == 0) {
                                    // An empty first page hides the list. An empty later page
                                    // means there is nothing more, so page is stepped back, for
                                    // example from 3 to 2, and the next load-more asks for page 3
                                    // again.
                                    if (page == 1) {
                                        listView.setVisibility(View.GONE);
                                        myToast.show("暂无数据");
                                    } else {
                                        myToast.show("没有更多酒了...");
                                        page--;
                                    }
                                } else {
                                    // Visibility is restored here because an earlier empty first
                                    // page may have hidden the list.
                                    listView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ZhongjiuListData data = gson.fromJson(jsonArray.get(i).toString(), ZhongjiuListData.class);
                                        dataList.add(data);
                                    }
                                    // A new adapter over the whole dataList is set after each
                                    // non-empty page, so every loaded row is shown again from the
                                    // top of the adapter.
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
                                // Parse failures go through onError with a null call, so they get
                                // the same toast, flag reset and page step-back as a network
                                // failure.
                                onError(null, e, id);
                            }
                        } else {
                            onError(null, null, id);
                        }
                    }


                });
    }

    private void setAdapter() {
        ZhongJiuListViewAdapter adapter = new ZhongJiuListViewAdapter(ZhongJiuActivity.this, dataList);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows whose prom_type is 1 do not open the detail screen; any other row passes
                // its goods id and is_seed on.
                if (dataList.get(i).getProm_type() != 1) {
                    Intent intent = new Intent(ZhongJiuActivity.this, DetailsZhongjiuActivity.class);
                    intent.putExtra("goodsId", dataList.get(i).getGoods_id());
                    intent.putExtra("is_seed", dataList.get(i).getIs_seed());
                    startActivity(intent);
                }

            }
        });
    }

    private void bindView() {
        listView = (NoScrollListView) this.findViewById(R.id.list_view_zhongjiu);
        listView.setFocusable(false);

        searchBtn = (RelativeLayout) this.findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_search:
                Intent intent = new Intent(ZhongJiuActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Switches the host tab to index 0 through MainActivity's static tabHost instead of finishing
     * this activity.
     */
    public void back(View v) {
        MainActivity.tabHost.setCurrentTab(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is taken, with repeat count 0, and it switches to tab 0.
        // Repeats and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            MainActivity.tabHost.setCurrentTab(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Title and article id of one headline; the id is later turned into the detail link.
     */
    public class FlipperData {
        private String title;
        private int id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Opens the headline detail page in WebActivity, appending the article id held by this
     * listener to the URL as the id query parameter.
     */
    private class FlipperTextOnClick implements View.OnClickListener {
        private int id;

        public FlipperTextOnClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ZhongJiuActivity.this, WebActivity.class);
            intent.putExtra("url", "https://api.shop.example/v1.article/info_h5" + "?id=" + id);
            intent.putExtra("title", "头条详情");

            startActivity(intent);
        }
    }

}
