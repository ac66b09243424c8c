/*
 * Downloads an installer package into the app's external files directory, showing progress both in
 * an on-screen bar and in one notification. When the download ends it opens the system installer
 * and closes itself. onCreate must build the notification channel and builder before calling
 * download, because download reports 0% through them at once. The transfer runs on OkHttp's worker
 * thread using the client shared through OkHttpUtils. Progress posts its on-screen part to the UI
 * thread, and the end step clears the application's download flag, switches the notification to a
 * done or failed state and finishes the screen.
 */
package com.dornerel.yunzhongjiu.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornerel.yunzhongjiu.MyApplication;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.utils.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新：下载 extra "apk_url" 的安装包，进度显示在本页和通知栏，下载完成后打开安装。
 * is_update 为 2（强制更新）时返回键无效；为 1 时可返回，下载在通知栏继续。
 */
public class NotificationUpdateActivity extends AppCompatActivity {

    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.progress_tv)
    TextView progress_tv;

    /**
     * Every notify call uses the same id, so progress, completion and failure all replace one
     * notification.
     */
    private static final int NOTIFY_ID = 1;
    private static final String CHANNEL_ID = "update";

    private MyApplication app;
    private int is_update;
    private File apkFile;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_update);
        ButterKnife.bind(this);
        app = (MyApplication) getApplication();

        String apk_url = getIntent().getStringExtra("apk_url");
        String version_code = getIntent().getStringExtra("version_code");
        // Defaults to 1 when the extra is absent, which lets back work.
        is_update = getIntent().getIntExtra("is_update", 1);
        version_tv.setText("正在下载新版本 " + version_code);

        // The version is in the file name, so each version gets its own file, and downloading the
        // same version again overwrites it.
        apkFile = new File(getExternalFilesDir(null), "yunzhongjiu_" + version_code + ".apk");
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Low importance keeps the frequent progress updates
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("正在下载新版本 " + version_code)
                .setOnlyAlertOnce(true);
        download(apk_url);
    }

    private void download(String apk_url) {
        // Set before the request starts, and cleared on every path through downloadEnd.
        app.setDownload(true);
        showProgress(0);
        Request request = new Request.Builder().url(apk_url).build();
        // enqueue runs the callback on an OkHttp background thread. That is why showProgress posts
        // its view updates to the UI thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadEnd(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    downloadEnd(false);
                    return;
                }
                // contentLength is -1 when the server sends no length, which the progress check
                // below handles.
                long total = response.body().contentLength();
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(apkFile)) {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    int last = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // 长度未知时进度停在 0
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Reporting only on a change caps updates at about 100. Since last starts
                        // at 0, the 0% already shown by download is not repeated.
                        if (progress != last) {
                            last = progress;
                            showProgress(progress);
                        }
                    }
                    fos.flush();
                    downloadEnd(true);
                } catch (IOException e) {
                    downloadEnd(false);
                }
            }
        });
    }

    private void showProgress(final int progress) {
        // The notification is updated from the calling thread. Only the progress bar and label are
        // posted to the UI thread.
        builder.setProgress(100, progress, false).setContentText(progress + "%");
        manager.notify(NOTIFY_ID, builder.build());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                progress_tv.setText(progress + "%");
            }
        });
    }

    /**
     * Runs on the OkHttp thread for every outcome, so it clears the flag, updates the notification
     * and then posts finish to the UI thread.
     */
    private void downloadEnd(final boolean success) {
        app.setDownload(false);
        if (success) {
            Intent intent = getInstallIntent();
            // setProgress(0, 0, false) removes the bar. The tap intent opens the installer again
            // if the user dismissed it.
            builder.setProgress(0, 0, false)
                    .setContentText("下载完成，点击安装")
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            manager.notify(NOTIFY_ID, builder.build());
            // Started from the application context, which needs the NEW_TASK flag added in
            // getInstallIntent.
            getApplicationContext().startActivity(intent);
        } else {
            builder.setProgress(0, 0, false).setContentText("下载失败").setAutoCancel(true);
            manager.notify(NOTIFY_ID, builder.build());
            new MyToast(getApplicationContext()).show("下载失败");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 安装意图：7.0 起通过 FileProvider 授权安装器读取 apk。
     */
    private Intent getInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest whose paths cover the
            // external files directory, or getUriForFile throws.
            uri = FileProvider.getUriForFile(this, "com.dornerel.yunzhongjiu.provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // With is_update 2, back does nothing and the screen stays until the download ends. Any
        // other value keeps the default behaviour, and the download carries on in the
        // notification.
        if (is_update != 2) {
            super.onBackPressed();
        }
    }
}
