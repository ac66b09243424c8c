/*
 * Shows the installed app's version name, prefixed with "V", on the about screen, and closes the
 * screen when the back view is tapped.
 */
package com.dornerel.yunzhongjiu.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

/**
 * 关于我们
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView version_name = (TextView) findViewById(R.id.version_name);
        String versionName = getVersionName(this);
        version_name.setText("V"+versionName);
    }
    private String versionName;
    /**
     * 获取版本名
     * @param context
     * @return
     */
    private String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Looks the package up by this fixed package name; flags 0 asks for no extra package
            // details.
            PackageInfo packageInfo = pm.getPackageInfo("com.dornerel.yunzhongjiu", 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the field, so if the package is not found it stays at its earlier value, which
        // is null on the first call.
        return versionName;
    }

    /**
     * 返回键响应事件
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
