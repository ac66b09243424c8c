package com.baoyz.swipemenulistview;

// Stands in for com.baoyz:swipemenulistview's SwipeMenu: the items one row shows when swiped.

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private Context mContext;
    final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
