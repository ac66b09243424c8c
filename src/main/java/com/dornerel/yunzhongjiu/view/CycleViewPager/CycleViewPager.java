/*
 * Fragment-hosted ad banner whose pages, dots and click callbacks all come from one setData call.
 * The ViewPager reports page changes back to this class, which keeps currentPosition; both the
 * auto-advance runnable and the idle-state jump read that field. Call order matters: onCreateView
 * creates the pager, dot row and handler. setCycle must come before setData, because the dot
 * count, start page and position mapping depend on it. setWheel uses the handler, so it must come
 * after the view exists.
 */
package com.dornerel.yunzhongjiu.view.CycleViewPager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.AdResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播。布局里以 fragment 标签引入。
 * 循环模式下 views 为 [末项, 第1项 … 第n项, 首项]，页面滑到首尾的副本时跳回对应的真实页；
 * 自动轮播时每 time 毫秒翻到下一页；下方一排圆点指示当前页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Own list, cleared and refilled by setData; the adapter, the position mapping and the
     * runnable all read its size.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<AdResponse.DataBean> infos;
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private ImageCycleViewListener mImageCycleViewListener;

    private int time = 3000; // 轮播间隔
    /**
     * Pager index of the shown page, copies included; set by setData and onPageSelected.
     */
    private int currentPosition = 0;
    private boolean isCycle = false; // 是否循环
    private boolean isWheel = false; // 是否自动轮播
    private CycleViewPagerHandler handler;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop: after detach, with no pages, or once
            // wheeling is switched off.
            if (getActivity() == null || imageViews.size() == 0 || !isWheel) {
                return;
            }
            int max = imageViews.size();
            // On the trailing copy, jump without animation to page 1, the real page it mirrors,
            // before advancing.
            if (isCycle && currentPosition >= max - 1) {
                viewPager.setCurrentItem(1, false);
            }
            // Outside cycle mode the modulo wraps the last page back to the first: with 3 pages, 2
            // goes to 0. The runnable then reposts itself after time ms.
            viewPager.setCurrentItem((currentPosition + 1) % max, true);
            handler.postDelayed(runnable, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        viewPager.addOnPageChangeListener(this);
        handler = new CycleViewPagerHandler(getActivity());
        return view;
    }

    /**
     * @param views    轮播的图片，循环模式下首尾各多一张副本
     * @param list     广告数据，点击时按页取出
     * @param listener 点击回调
     */
    public void setData(List<ImageView> views, List<AdResponse.DataBean> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        infos = list;
        imageViews.clear();
        imageViews.addAll(views);

        // 圆点指示器，循环模式下不算首尾副本
        int count = isCycle ? Math.max(views.size() - 2, 0) : views.size();
        indicatorLayout.removeAllViews();
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(6, 0, 6, 0);
            dot.setLayoutParams(lp);
            indicators[i] = dot;
            indicatorLayout.addView(dot);
        }

        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            // Each listener captures the pager index. The ad is fetched by the real index, so list
            // must hold one entry per real page in order, but the callback's position argument is
            // the raw pager index.
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(infos.get(toRealPosition(position)), position, v);
                    }
                }
            });
        }

        viewPager.setAdapter(new ViewPagerAdapter());
        // Cycle mode with copies starts on page 1, the first real ad, so the leading copy sits to
        // its left.
        int start = isCycle && imageViews.size() > 2 ? 1 : 0;
        currentPosition = start;
        viewPager.setCurrentItem(start, false);
        setIndicator(start);
    }

    /**
     * 页码转成第几项：循环模式下去掉开头的副本，首尾副本对应最后一项和第一项
     */
    private int toRealPosition(int position) {
        // With five pages [C, A, B, C, A]: 0 maps to 2, 4 maps to 0 and 2 maps to 1.
        int max = imageViews.size();
        if (!isCycle || max <= 2) {
            return position;
        }
        if (position == 0) {
            return max - 3;
        }
        if (position == max - 1) {
            return 0;
        }
        return position - 1;
    }

    private void setIndicator(int position) {
        int selected = toRealPosition(position);
        for (int i = 0; i < indicators.length; i++) {
            // The dot at the real index gets the selected drawable and all others the normal one.
            indicators[i].setImageResource(i == selected ? R.drawable.icon_point_pre : R.drawable.icon_point);
        }
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Removing first leaves at most one pending advance, so repeated calls don't speed up the
        // rotation.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public void setTime(int time) {
        // Read only when the next advance is posted, so the new interval starts after the advance
        // already pending.
        this.time = time;
    }

    /**
     * 圆点指示器居中显示（默认靠右）
     */
    public void setIndicatorCenter() {
        // The cast requires the dot row to sit directly in a FrameLayout in the inflated layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 停在首尾副本上时，无动画跳到对应的真实页
        int max = imageViews.size();
        // Waiting for IDLE lets the swipe onto a copy finish before the jump. With five pages,
        // resting on 0 jumps to 3 and resting on 4 jumps to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && max > 2) {
            if (currentPosition == 0) {
                viewPager.setCurrentItem(max - 2, false);
            } else if (currentPosition == max - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is null if the view was never created.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Nothing is inflated here: the prebuilt view at that index is attached and returned
            // as its own key, which isViewFromObject compares by identity.
            ImageView v = imageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图点击监听
     */
    public interface ImageCycleViewListener {
        void onImageClick(AdResponse.DataBean info, int position, View imageView);
    }
}
