/*
 * Gives a ViewPager a card-stack swipe effect. Pages at or left of centre tilt and slide away,
 * while pages to the right are pulled back under the current page and shrink.
 */
package com.dornerel.yunzhongjiu.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

//轮播图变化效果
public class CardTransformer implements ViewPager.PageTransformer {
    private int mOffset = 25;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0) {
            page.setRotation(45 * position);
            // At position -1 the page is rotated -45 degrees and moved left by half its width.
            page.setTranslationX(page.getWidth() / 2 * position);
        } else {
            page.setTranslationX(-position * page.getWidth());
            // With a width of 500 and a position of 1, scale is (500 - 25) / 500 = 0.95.
            float scale = (page.getWidth() - mOffset * position) / page.getWidth();
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationY(mOffset * position);
        }
    }
}
