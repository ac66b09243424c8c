/*
 * Loading indicator built in code: a vertical, centered column holding a spinner and a fixed
 * label, shown and hidden only through its own visibility.
 */
package com.dornerel.yunzhongjiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面加载中提示：转圈加文字。startProgress 显示，stopProgress 隐藏。
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        addView(textView);
    }

    public void startProgress() {
        // The view is already visible when created, so it shows until stopProgress is called; GONE
        // also frees its space.
        setVisibility(VISIBLE);
    }

    public void stopProgress() {
        setVisibility(GONE);
    }
}
