/*
 * Builds the bottom tab bar from the parallel arrays in Contents, with one tab per entry in
 * TabTextArr. It then starts two independent asynchronous requests whose replies may arrive in
 * either order. The config reply copies collection and seed limits into static fields of Contents
 * for other screens to read. The init reply compares the server's version with the installed one;
 * depending on is_update, it either asks the user first or opens NotificationUpdateActivity
 * directly, and in both cases it marks a download on MyApplication.
 */
package com.dornerel.yunzhongjiu.main;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dornerel.yunzhongjiu.MyApplication;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.network.response.ConfigResponse;
import com.dornerel.yunzhongjiu.network.response.UpdateResponse;
import com.dornerel.yunzhongjiu.utils.GsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 首页
 */
public class MainActivity extends TabActivity {
    /**
     * Static and public, so code outside this activity can reach the tab host; each onCreate
     * overwrites it with the newest instance's host.
     */
    public static TabHost tabHost;
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHost = getTabHost();
        Resources res = getResources(); //resource
        // 获取底部虚拟按键的高度
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        res.getDimensionPixelSize(resourceId);
        app = (MyApplication) getApplication();

        getIntent().getIntExtra("tag", 0);

        // Tab count comes from TabTextArr, so tabClassArr and tabImageViewArr need at least as
        // many entries, or the lookups below go out of bounds.
        int activityCount = Contents.TabTextArr.length;
        for (int i = 0; i < activityCount; i++) {

            // The tab's text doubles as its tag.
            TabHost.TabSpec tabSpec =
                    tabHost.newTabSpec(Contents.TabTextArr[i]).setIndicator(getTabItemView
                            (i)).setContent(getTabItemIntent(i));
            tabHost.addTab(tabSpec);
        }


        // Neither request blocks the tab setup; their results are applied whenever their replies
        // arrive.
        requestConfig();

        //is update

        isUpdate();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches that no child handled unconsumed.
        return false;
    }

    private void isUpdate() {
        OkHttpUtils.post().url("https://api.app.example/v1/init")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                // A failed request is silently dropped, so no update prompt appears.
                e.toString();
            }

            @Override
            public void onResponse(String response, int id) {

                String back = new GsonUtils().toBaseBean(response);
                // Continues only when GsonUtils.toBaseBean returns the string "true" for this
                // response.
                if ("true".equals(back)) {
                    Gson gson = new Gson();
                    UpdateResponse updateResponse = gson.fromJson(response, UpdateResponse.class);
                    UpdateResponse.DataBean dataBean = updateResponse.getData();
                    int is_update = dataBean.getIs_update();
                    String apk_url = dataBean.getApk_url();
                    String version_code = dataBean.getVersion_code();

                    int version = dataBean.getVersion();    //服务器端版本

                    int versionCode = getVersionCode(MainActivity.this);    //apk版本

                    // A server version of -1 counts as an update whatever is installed. Otherwise
                    // the server version must be strictly greater: server 12 against installed 10
                    // proceeds, while 10 against 10 does nothing.
                    if (version > versionCode || version == -1) {

                        // A value of 1 asks the user first, 2 starts the update screen at once,
                        // and any other value does nothing.
                        if (is_update == 1) {

                            showUpdateDialog(apk_url, version_code, is_update);
                        } else if (is_update == 2) {

                            Intent it = new Intent(MainActivity.this,
                                    NotificationUpdateActivity.class);
                            it.putExtra("apk_url", apk_url);
                            it.putExtra("version_code", version_code);
                            it.putExtra("is_update", is_update);
                            startActivity(it);

                            app.setDownload(true);
                        }
                    }
                }
            }
        });
    }

    //获取apk版本
    private int getVersionCode(Context context) {
        // Looks the package up by its fixed name. If it is not found the method returns 0, so any
        // server version above 0 counts as newer.
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.dornerel" +
                    ".yunzhongjiu", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 更新提示对话框
     */
    private void showUpdateDialog(final String apk_url, final String version_code, final int
            is_update) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("发现新版本，是否更新？");
        // Choosing "否" (no) only closes the dialog; the prompt comes back on the next launch, when
        // the check runs again.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Passes the same three extras as the direct is_update == 2 path, so
                // NotificationUpdateActivity receives identical input from either route.
                Intent it = new Intent(MainActivity.this, NotificationUpdateActivity.class);
                it.putExtra("apk_url", apk_url);
                it.putExtra("version_code", version_code);
                it.putExtra("is_update", is_update);
                startActivity(it);

                app.setDownload(true);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private Intent getTabItemIntent(int i) {
        Intent intent = new Intent(this, Contents.tabClassArr[i]);
        // Only the tab at index 3 gets FLAG_ACTIVITY_CLEAR_TOP.
        if (i == 3) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    private View getTabItemView(int i) {
        View tabItemView = LayoutInflater.from(this).inflate(R.layout.tabwidget_item_view, null);
        ImageView iconImage = (ImageView) tabItemView.findViewById(R.id.imageView);
        TextView tabText = (TextView) tabItemView.findViewById(R.id.tabText);


        // Text is set only when the icon view is found; the code assumes that when imageView
        // exists, tabText exists too.
        if (iconImage != null) {
            // The tab at index 2 shows only an icon, with its text hidden.
            if (i == 2) {
                tabText.setVisibility(View.GONE);
                iconImage.setImageResource(Contents.tabImageViewArr[i]);
            } else {
                tabText.setVisibility(View.VISIBLE);
                iconImage.setImageResource(Contents.tabImageViewArr[i]);
                tabText.setText(Contents.TabTextArr[i]);
            }
        }
        return tabItemView;
    }

    private void requestConfig() {
        OkHttpUtils.get().url("https://api.app.example/v1.config/getConfig").build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {


                // These limits go into static fields of Contents. If this request fails, is slow
                // or gets a reply without data, they keep their earlier values.
                Gson gson = new Gson();
                ConfigResponse configResponse;
                try {
                    // Malformed JSON returns early and leaves the earlier limits in place.
                    configResponse = gson.fromJson(response, ConfigResponse.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (configResponse == null || configResponse.getData() == null) {
                    return;
                }
                ConfigResponse.DataBean dataBean = configResponse.getData();

                // 初始化Contents 内配置 静态变量

                Contents.collect_min_weight = dataBean.getCollect_min_weight();
                // Each minimum and maximum is copied as received; nothing here checks that the
                // minimum is not greater than the maximum.
                Contents.collect_max_weight = dataBean.getCollect_max_weight();
                Contents.collect_min_month = dataBean.getCollect_min_month();
                Contents.collect_max_month = dataBean.getCollect_max_month();

                // The seed limits follow the same four-field pattern as the collection limits
                // above.
                Contents.seed_min_weight = dataBean.getSeed_min_weight();
                Contents.seed_max_weight = dataBean.getSeed_max_weight();
                Contents.seed_min_month = dataBean.getSeed_min_month();
                Contents.seed_max_month = dataBean.getSeed_max_month();
            }
        });
    }
}
