package com.baoyz.swipemenulistview;

// Stands in for com.baoyz:swipemenulistview's SwipeMenuItem: one button of a row's menu.

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private Context mContext;
    String title;
    int titleSize = 16;
    int titleColor = Color.BLACK;
    Drawable background;
    int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
