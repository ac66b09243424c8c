/*
 * Requests one seller's details by id when the screen opens. The response fills the text fields, a
 * paged picture strip with a position counter, and a map marker with the camera centred on the
 * seller. The map view only works because every activity lifecycle call is forwarded to it,
 * starting in onCreate before the request, so the map exists when the response arrives. The
 * seller's coordinates and name, stored from the response, are what the address row's click needs.
 * Until they are stored, that click does nothing.
 */
package com.dornerel.yunzhongjiu.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.home.adapter.HomeViewPageAdapter;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.dornerel.yunzhongjiu.view.MapContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情：从附近商家进入（extra id 为商家 id，latitude/longitude 为用户位置）。
 * 显示商家信息、图片和地图上的位置；点地址一栏从用户位置导航到商家。
 */
public class ShopDetailsActivity extends AppCompatActivity {

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.num_pic)
    TextView num_pic;
    @BindView(R.id.name_shop)
    TextView name_shop;
    @BindView(R.id.time_shop)
    TextView time_shop;
    @BindView(R.id.phone_shop)
    TextView phone_shop;
    @BindView(R.id.address_shop)
    TextView address_shop;
    @BindView(R.id.desc_shop)
    TextView desc_shop;
    @BindView(R.id.show_map)
    LinearLayout show_map;
    @BindView(R.id.pic_view)
    RelativeLayout pic_view;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.map_container)
    MapContainer mapContainer;

    private int seller_id;
    private double latitude;
    private double longitude;
    // 商家位置，详情返回后才有
    private LatLng shopLatLng;
    private String shopName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        ButterKnife.bind(this);
        // The MapView must receive onCreate, with any saved state, before getMap is used in the
        // response handler.
        mMapView.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras fall back to 0. A missing id requests seller 0, and missing coordinates
        // make the route start at 0,0.
        seller_id = intent.getIntExtra("id", 0);
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        getShopDetails();
    }

    private void getShopDetails() {
        OkHttpUtils.get().url("https://api.winecloud.example/v1.seller/info")
                .addParams("seller_id", seller_id + "")
                .build().execute(new StringCallback() {
            // A failed request leaves every field empty and shopLatLng null.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Parsing goes on only when GsonUtils.toBaseBean returns the string "true". Any
                // other result leaves the screen unfilled.
                if (!"true".equals(new GsonUtils().toBaseBean(response))) {
                    return;
                }
                try {
                    // Every get call throws JSONException when its key is missing. Filling then
                    // stops at that key: fields set before it keep their text, and later steps
                    // never run. If "images" is missing, for example, no marker is added and
                    // shopLatLng stays null, so navigation stays disabled.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    shopName = data.getString("seller_name");
                    name_shop.setText(shopName);
                    time_shop.setText("营业时间：" + data.getString("business_time"));
                    phone_shop.setText("联系电话：" + data.getString("phone"));
                    address_shop.setText(data.getString("address"));
                    desc_shop.setText(data.getString("seller_desc"));
                    setImages(data.getJSONArray("images"));
                    // x_axis 为经度，y_axis 为纬度，与附近商家列表的参数相同
                    shopLatLng = new LatLng(data.getDouble("y_axis"), data.getDouble("x_axis"));
                    AMap aMap = mMapView.getMap();
                    aMap.addMarker(new MarkerOptions().position(shopLatLng).title(shopName));
                    // Zoom level 16 with the camera centred on the marker.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLatLng, 16));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One ImageView per URL in the array. Glide fills each view asynchronously, so the pager can
     * be set up before the pictures arrive.
     */
    private void setImages(JSONArray images) throws JSONException {
        final List<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(images.getString(i)).into(imageView);
            imageViews.add(imageView);
        }
        // 没有图片时不显示图片区
        if (imageViews.isEmpty()) {
            pic_view.setVisibility(View.GONE);
            return;
        }
        viewPager.setAdapter(new HomeViewPageAdapter(imageViews));
        // With 3 images the counter starts at "1/3". Selecting the page at index 2 shows "3/3",
        // because the position is zero-based.
        num_pic.setText("1/" + imageViews.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                num_pic.setText((position + 1) + "/" + imageViews.size());
            }
        });
    }

    /**
     * Opens route planning from the user's position to the shop in the AMap app or its web page.
     */
    @OnClick(R.id.show_map)
    void OnClick() {
        // shopLatLng is set only after a successful details response, so taps before then do
        // nothing.
        if (shopLatLng == null) {
            return;
        }
        // Both points are written as longitude, latitude, name, which is the reverse of LatLng's
        // order. A user at latitude 30.25, longitude 120.16 gives from=120.16,30.25. The shop name
        // is URI-encoded because it can contain characters that are not allowed in a query.
        String url = "https://uri.amap.com/navigation?from=" + longitude + "," + latitude + "," + Uri.encode("我的位置")
                + "&to=" + shopLatLng.longitude + "," + shopLatLng.latitude + "," + Uri.encode(shopName)
                + "&mode=car&callnative=1";
        // ACTION_VIEW lets the system pick the app that opens the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Its View parameter is unused; it only gives the method a click-handler signature.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs onResume, onPause, onSaveInstanceState and onDestroy forwarded in step
        // with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
