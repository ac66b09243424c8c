/*
 * Lists shops near the device, page by page, with pull-to-refresh, load-more and a loading view.
 * onCreate starts the loading view, sets the refresh handler and starts AMap location. Each
 * location fix stores latitude and longitude, shows the place name and fetches the current page.
 * getShopList sends the coordinates and page number, appends the parsed shops to dataList, and
 * setAdapter creates the adapter on first data or notifies it after that. isRefresh and isLoadMore
 * record which gesture started a request so its callback can close that gesture. Tapping a shop
 * opens ShopDetailsActivity with its seller id and the coordinates.
 */
package com.dornerel.yunzhongjiu.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.home.adapter.AroundListViewAdapter;
import com.dornerel.yunzhongjiu.network.response.ShopDataBean;
import com.dornerel.yunzhongjiu.view.LoadingView;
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

/**
 * 附近
 */
public class AroundActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.image_left)
    ImageView leftImg;
    @BindView(R.id.image_right)
    ImageView rightImg;
    @BindView(R.id.list_view_around)
    ListView listView;
    @BindView(R.id.btn_left)
    TextView leftBtn;
    @BindView(R.id.btn_right)
    TextView rightBtn;
    @BindView(R.id.refresh_layout)
    QRefreshLayout refreshLayout;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.loading)
    LoadingView loadingView;


    /**
     * Coordinates from the latest fix. They start at 0.0 and are sent as they are if a
     * pull-to-refresh runs before the first fix arrives.
     */
    private double latitude;
    private double longitude;
    /**
     * Collects shops across all loaded pages. The adapter is built with this list object and told
     * of each later change through notifyDataSetChanged.
     */
    private List<ShopDataBean> dataList = new ArrayList<>();
    /**
     * A 1-based page number sent with each request. Load-more raises it before fetching, and a
     * failed load-more lowers it again, so a page-2 failure leaves it at 1 and the next pull asks
     * for page 2 again.
     */
    private int page = 1;
    private AroundListViewAdapter adapter;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            tv_location.setText(aMapLocation.getPoiName());
            // Every fix sends a request for the current page.
            getShopList();
        }
    };

    private boolean isLoadMore = false;
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around);
        ButterKnife.bind(this);
        loadingView.startProgress();
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                // A refresh clears the collected shops and resets to page 1 before fetching, so
                // the response rebuilds the list from the first page. The adapter is notified at
                // once so the emptied list shows while the request runs.
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                isRefresh = true;
                getShopList();

            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
                // The page is raised before the request so getShopList sends the next page number;
                // onError steps it back if the request fails.
                page++;
                isLoadMore = true;
                getShopList();
            }
        });
        setLocation();


    }

    private void getShopList() {
        OkHttpUtils
                .get()
                .url("https://api.winecloud.example/v1.seller/index")
                .addParams("x_axis", longitude + "")
                .addParams("y_axis", latitude + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Each flag is cleared once its gesture is closed, so a later callback
                        // does not close a gesture that never started.
                        if (isLoadMore) {
                            refreshLayout.loadMoreComplete();
                            isLoadMore = false;
                            page--;
                        }
                        if (isRefresh) {
                            refreshLayout.refreshComplete();
                            isRefresh = false;
                        }
                        // The loading view started in onCreate is hidden after the first answer,
                        // whether it succeeds or fails.
                        loadingView.stopProgress();
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(AroundActivity.this, "附近商家加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Shops are parsed only when the code field reads "200". Otherwise
                            // dataList is left as it was, but the open gesture and the loading
                            // view are still closed below.
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                ShopDataBean shopDataBean;
                                for (int i = 0; i < data.length(); i++) {
                                    // Each array element is turned back into JSON text and parsed
                                    // on its own into a ShopDataBean, then appended in server
                                    // order after shops from earlier pages.
                                    shopDataBean = gson.fromJson(data.get(i).toString(), ShopDataBean.class);
                                    dataList.add(shopDataBean);
                                }
                                // The adapter over the whole accumulated dataList is set once and
                                // told of each later page.
                                setAdapter();
                            }

                            if (isLoadMore) {
                                refreshLayout.loadMoreComplete();
                                isLoadMore = false;
                            }
                            if (isRefresh) {
                                refreshLayout.refreshComplete();
                                isRefresh = false;
                            }
                            loadingView.stopProgress();
                            loadingView.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * The first call creates the adapter and the item click listener. Later calls only notify the
     * existing adapter, because it already holds dataList.
     */
    private void setAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter = new AroundListViewAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AroundActivity.this, ShopDetailsActivity.class);
                // The tapped position indexes dataList directly, since the adapter was built over
                // that same list.
                intent.putExtra("id", dataList.get(position).getSeller_id());
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                startActivity(intent);
            }
        });
    }


    /**
     * Creates the AMap client with the application context, attaches mLocationListener and applies
     * the options before startLocation. Fixes then reach the listener, each one leading to
     * getShopList.
     */
    private void setLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * ButterKnife binds both tab buttons to this method. The chosen button turns main_yellow with
     * its indicator image shown, and the other turns black with its image hidden. Nothing is
     * fetched again.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                leftBtn.setTextColor(getResources().getColor(R.color.main_yellow));
                rightBtn.setTextColor(getResources().getColor(R.color.black));
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                leftBtn.setTextColor(getResources().getColor(R.color.black));
                rightBtn.setTextColor(getResources().getColor(R.color.main_yellow));
                leftImg.setVisibility(View.GONE);
                rightImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Closes this screen; the view argument is not read.
     */
    public void back(View view) {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
