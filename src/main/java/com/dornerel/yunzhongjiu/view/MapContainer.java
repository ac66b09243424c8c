/*
 * Touch wrapper that, from its intercept hook, asks its ancestors not to intercept while a gesture
 * lasts and releases them when it ends.
 */
package com.dornerel.yunzhongjiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 包住 ScrollView 里的地图：手指在地图上时不让外层 ScrollView 拦截触摸，地图才能拖动。
 */
public class MapContainer extends FrameLayout {

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The request is renewed on every event, since a new down resets it. Returning false
        // leaves every event to the map.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
