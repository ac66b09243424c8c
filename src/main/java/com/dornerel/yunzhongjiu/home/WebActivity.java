/*
 * Shows a page in an in-app WebView with JavaScript and DOM storage turned on, and keeps every
 * link inside that WebView. It exposes one JavaScript object through which the page can close the
 * screen with a result. Back, from either the title bar or the hardware key, steps through the
 * WebView history before it closes the screen.
 */
package com.dornerel.yunzhongjiu.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornerel.yunzhongjiu.R;

/**
 * 网页：显示 extra "url" 的页面，标题为 extra "title"。
 * 页面调用 AndroidWebView.goZhongjiu() 时关闭本页并带回 is_go=true，首页据此切到种酒标签。
 */
public class WebActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.web_view)
    WebView webView;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        title.setText(getIntent().getStringExtra("title"));

        WebSettings webSettings = webView.getSettings();
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Only methods marked @JavascriptInterface on this object can be called from the page,
        // under the name given as the second argument.
        webView.addJavascriptInterface(new Object() {

            // 去种酒
            @JavascriptInterface
            public void goZhongjiu() {
                // The result carries only is_go. The caller receives it only if it started this
                // screen for a result.
                Intent intent = new Intent();
                intent.putExtra("is_go", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, "AndroidWebView");
        webView.setWebViewClient(new WebViewClient() {
            //在当前页面打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps the navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Goes back a page while the WebView has history, otherwise closes the screen.
     */
    public void back(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the default handling never runs. The screen closes only
        // through finish in back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // webView is passed only to fill the parameter, which back ignores.
            back(webView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
