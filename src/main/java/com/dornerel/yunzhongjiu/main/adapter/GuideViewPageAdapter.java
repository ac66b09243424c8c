/*
 * Reuses HomeViewPageAdapter unchanged, so guide pages attach and detach the caller's ImageViews
 * exactly the way home pages do.
 */
package com.dornerel.yunzhongjiu.main.adapter;

import android.widget.ImageView;

import com.dornerel.yunzhongjiu.home.adapter.HomeViewPageAdapter;

import java.util.List;

/**
 * Pages of the first-launch guide: one page per ImageView the activity has already loaded, paged as the home cards are.
 */
public class GuideViewPageAdapter extends HomeViewPageAdapter {

    public GuideViewPageAdapter(List<ImageView> images) {
        super(images);
    }
}
