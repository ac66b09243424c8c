/*
 * Pages a fixed list of ready-made ImageViews. Each view is itself the page key, so the pager only
 * attaches and detaches views and never creates them.
 */
package com.dornerel.yunzhongjiu.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per given ImageView, set up by the caller: the two home cards (with their backgrounds and
 * click listeners), the shop pictures and the guide images.
 */
public class HomeViewPageAdapter extends PagerAdapter {

    private List<ImageView> images;

    public HomeViewPageAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must detach it before the pager adds
        // this position again.
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
