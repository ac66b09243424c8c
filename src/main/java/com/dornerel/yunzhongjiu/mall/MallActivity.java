/*
 * Mall home screen: an ad carousel, a center banner, a horizontal row of recommended goods and a
 * paged grid of new goods, each loaded by its own HTTP request. onCreate binds the views, shows
 * the host's bottom tab bar and calls initData, which sends the carousel-ad, recommended and
 * new-goods requests. Each request callback fills its list and rebuilds the matching adapter.
 * Pull-to-refresh resets page and both lists before calling initData again, while load-more only
 * advances page and asks for more new goods. The page, isRefresh and isLoadMore fields are shared
 * with the callbacks so they know which refresh-layout indicator to close.
 */
package com.dornerel.yunzhongjiu.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.adapter.HorizontalListViewAdapter;
import com.dornerel.yunzhongjiu.mall.adapter.MallHomeGridViewAdapter;
import com.dornerel.yunzhongjiu.network.response.AdResponse;
import com.dornerel.yunzhongjiu.network.response.GoodsListData;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.dornerel.yunzhongjiu.view.CycleViewPager.CycleViewPager;
import com.dornerel.yunzhongjiu.view.HorizontalListView;
import com.dornerel.yunzhongjiu.view.SharePopWindow;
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

public class MallActivity extends AppCompatActivity {

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.horizontalListView)
    HorizontalListView horizontalListView;
    @BindView(R.id.img_lay)
    LinearLayout img_lay;
    @BindView(R.id.recommend_lay)
    LinearLayout recommend_lay;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;



    /**
     * Page number sent with every goods request; starts at 1, is reset to 1 on refresh and is
     * incremented on load-more.
     */
    private int page = 1;
    /**
     * Set by a pull-to-refresh so the goods callbacks know to call refreshComplete.
     */
    private boolean isRefresh = false;
    /**
     * Set by load-more and cleared by the goods callback once loadMoreComplete has been called, on
     * success or error.
     */
    private boolean isLoadMore = false;

    /**
     * Backing lists for the recommended row and the new-goods grid; the item click handlers index
     * into them by position, so they must keep the same order as the adapters built over them.
     */
    private List<GoodsListData> recommendList = new ArrayList<>();
    private List<GoodsListData> newList = new ArrayList<>();

    CycleViewPager cycleViewPager;
    /**
     * Carousel pages built by setAdData; replaced with a new list on each carousel ad response.
     */
    private List<ImageView> vpImages;
    private MyToast myToast;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        // Binding must come before any use of the @BindView fields, including the refresh layout
        // setup below.
        ButterKnife.bind(this);

        myToast = new MyToast(this);

        //显示底导
        MainActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);

        // Fetched before any request is sent, because setAdData later hands the carousel pages to
        // this fragment.
        cycleViewPager = (CycleViewPager) getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_tabhome);

        initData();

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // A refresh starts again from page 1 and empties both lists, so the responses to
                // initData are not appended to the old items.
                page = 1;
                recommendList.clear();
                newList.clear();
                isRefresh = true;
                initData();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // Load-more only pages the new-goods grid: getGoodsList(0, 1) sends is_recommend 0
                // and is_new 1 with the incremented page.
                page++;
                isLoadMore = true;
                getGoodsList(0, 1);
            }
        });


    }

    @OnClick({R.id.btn_share,R.id.btn_sort,R.id.search_lay,R.id.check_more})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share://分享
                // Shows the share popup anchored to the bottom edge of the main_view root.
                SharePopWindow sharePopWindow = new SharePopWindow(this,"https://img.shop.example/download.html","免费喝酒，免费藏酒。酒水裸价，酒厂托管。");
                sharePopWindow.showAtLocation((View) findViewById(R.id.main_view), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.btn_sort://分类
                Intent intent = new Intent(this, MallSortActivity.class);
                startActivity(intent);
                break;

            case R.id.search_lay://搜索
                Intent intent2 = new Intent(this, SearchActivity.class);
                startActivity(intent2);
                break;

            case R.id.check_more://查看更多推荐商品
                Intent intent1 = new Intent(this,MallListActivity.class);
                // Opens the goods list for recommended items, passing is_recommend, type and
                // keywords as extras.
                intent1.putExtra("is_recommend",1).
                        putExtra("type",3).
                        putExtra("keywords","今日推荐");
                startActivity(intent1);

                break;
        }
    }

    /**
     * Sends three independent requests whose responses can arrive in any order; each callback only
     * touches its own list and views.
     */
    private void initData(){
        getAD(1,"wap_goods_index_lun");//获取广告数据
        getGoodsList(1,0);//获取推荐商品
        getGoodsList(0,1);//获取新品

    }

    /**
     * @param is_recommend 0是新品 1是推荐商品
     */
    private void getGoodsList(final int is_recommend,final int is_new) {

        // Both flags are sent as query parameters together with the shared page counter, so the
        // recommended request on a refresh also uses page 1.
        OkHttpUtils.get().url("https://api.shop.example/v1.goods/index").
                addParams("is_recommend",is_recommend+"").
                addParams("is_new",is_new+"").
                addParams("page",page+"").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                myToast.show("出错啦...");
                // Errors still close whichever indicator the current action opened.
                if (isRefresh){
                    refreshLayout.refreshComplete();
                }
                // The failed page is asked for again by the next load-more.
                if (isLoadMore){
                    refreshLayout.loadMoreComplete();
                    isLoadMore = false;
                    page--;
                }
            }

            @Override
            public void onResponse(String string, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    // Any code other than "200" leaves the lists untouched; a missing code or data
                    // key throws JSONException, which is only logged.
                    if ("200".equals(code)){
                        Gson gson = new Gson();

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() != 0){
                            // Each element is re-serialized to a string and parsed by Gson into
                            // GoodsListData; is_new decides which list it joins, and items are
                            // appended rather than replaced, so load-more pages accumulate.
                            for (int j = 0;j<jsonArray.length();j++){
                                GoodsListData goods = gson.fromJson(jsonArray.get(j).toString(),GoodsListData.class);
                            if (1==is_new){
                                newList.add(goods);

                            }else {
                                // A non-empty recommended response shows the recommended section
                                // and requests the center ad, which may reveal the banner in
                                // img_lay.
                                recommend_lay.setVisibility(View.VISIBLE);
                                recommendList.add(goods);
                                getAD(2,"wap_goods_center");//获取广告数据

                            }
                            }
                            // Rebuilds the adapter for the list just extended, once per response.
                            setAdapter(is_new);
                        }else {
                            // An empty recommended response hides both the recommended section and
                            // the banner; an empty new-goods page means paging has reached the
                            // end.
                            if (1 == is_recommend){
                                recommend_lay.setVisibility(View.GONE);
                                img_lay.setVisibility(View.GONE);
                            }else {
                                myToast.show("没有更多数据了...");
                            }
                        }
                        // Reached only for code 200, after the lists have been updated.
                        if (isRefresh){
                            refreshLayout.refreshComplete();
                        }
                        if (isLoadMore){
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 设置数据
     * @param is_new 1是新品 0是推荐商品
     */
    private void setAdapter(int is_new) {
        // A new adapter is created over the whole list each time, so the view shows every page
        // collected so far.
        if (1 == is_new) {
            gridView.setAdapter(new MallHomeGridViewAdapter(this, newList,0));

        } else {
            horizontalListView.setAdapter(new HorizontalListViewAdapter(this, recommendList));


        }

        // Position i indexes straight into newList, which matches the grid because the adapter was
        // built over that same list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(MallActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("url",newList.get(i).getDetail());
                intent.putExtra("goods_id",newList.get(i).getGoods_id());
                startActivity(intent);
            }
        });

        // Same position-to-list mapping as the grid, here over recommendList.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(MallActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("url",recommendList.get(i).getDetail());
                intent.putExtra("goods_id",recommendList.get(i).getGoods_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取广告数据
     * @param adType 1是轮播图广告 2是中间广告
     */
    private void getAD(final int adType,final String type) {
        // position_code selects which ad slot the server returns.
        OkHttpUtils.get().url("https://api.shop.example/v1.ad/index").
                addParams("position_code",type).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String string, int i) {
                // GsonUtils.toBaseBean checks the raw body; the body is parsed as an AdResponse
                // only when it returns "true".
                String result = new GsonUtils().toBaseBean(string);
                if ("true".equals(result)){
                    Gson gson = new Gson();
                    AdResponse response = gson.fromJson(string,AdResponse.class);
                    List<AdResponse.DataBean> list = response.getData();
                    // Type 1 feeds the carousel; any other type goes to setActivityData, which
                    // acts only on type 2.
                    if (adType == 1){
                        setAdData(list);//设置adv数据
                    }else {
                        setActivityData(adType,list);//设置活动厂家数据
                    }
                } else {
                    // A failed center-ad lookup hides the banner container.
                    if (adType == 2){
                        img_lay.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * 设置活动厂家
     */
    private void setActivityData(int adType,List<AdResponse.DataBean> list) {
        if (adType == 2){
            // Only the first entry is read, so the list must hold at least one item; a null or
            // empty ad_code hides the banner instead of loading into img4.
            if (list.get(0).getAd_code()==null || list.get(0).getAd_code().equals(""))
            {
                img_lay.setVisibility(View.GONE);
            } else{
                img_lay.setVisibility(View.VISIBLE);
                Picasso.with(this).load(list.get(0).getAd_code()).into(img4);

            }
        }
    }

    /**
     * 设置广告数据方法
     * @param adDataResponse 获取广告数据
     */
    private void setAdData(List<AdResponse.DataBean> adDataResponse) {
        // Pages are the last ad, then every ad in order, then the first ad: ads A, B, C give C, A,
        // B, C, A, the padded list handed to the cycling pager. Ads with an empty ad_code get no
        // page, so the count can be less than size() + 2. The list must not be empty, since its
        // first and last entries are read directly.
        vpImages  = new ArrayList<>();
        ImageView imageView = new ImageView(this);
        if (!"".equals(adDataResponse.get(adDataResponse.size()-1).getAd_code())) {
        Picasso.with(this).load(adDataResponse.get(adDataResponse.size()-1).getAd_code()).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        vpImages.add(imageView);}

        for (int i = 0; i < adDataResponse.size(); i++) {
            ImageView imageView1 = new ImageView(this);
            if (!"".equals(adDataResponse.get(i).getAd_code())) {
                Picasso.with(this).load(adDataResponse.get(i).getAd_code()).into(imageView1);
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                vpImages.add(imageView1);
            }
        }

        ImageView imageView1 = new ImageView(this);
        if (!"".equals(adDataResponse.get(0).getAd_code())) {
            Picasso.with(this).load(adDataResponse.get(0).getAd_code()).into(imageView1);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vpImages.add(imageView1);
        }

        // Enables cycling and auto-advance with 3000 passed to setTime, and hands the original ad
        // list to the pager along with the pages.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(vpImages, adDataResponse, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(AdResponse.DataBean dataBean, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A single, non-repeated back press switches the host TabHost to its first tab and
        // consumes the event, so this activity is not finished; other keys and repeats get the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK ) && event.getRepeatCount() == 0) {
            MainActivity.tabHost.setCurrentTab(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
