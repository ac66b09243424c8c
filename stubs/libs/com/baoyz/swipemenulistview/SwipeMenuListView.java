package com.baoyz.swipemenulistview;

// Stands in for com.baoyz:swipemenulistview's SwipeMenuListView: a ListView whose rows get a menu from
// the SwipeMenuCreator. A fling to the left on a row shows that row's menu as buttons at its right
// end, a fling to the right closes it, and a tap on a button reports (position, menu, index).

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private MenuAdapter mMenuAdapter;
    private int mOpenPosition = -1;
    private GestureDetector mGestureDetector;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling that is faster across than down acts here; the library also follows
                // a drag, sliding the menu in under the finger.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setOpenPosition(velocityX < 0 ? pointToPosition((int) e1.getX(), (int) e1.getY()) : -1);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = -1;
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void setOpenPosition(int position) {
        mOpenPosition = position;
        if (mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    private View createMenuView(final int position) {
        final SwipeMenu menu = new SwipeMenu(getContext());
        // A new SwipeMenu is filled each time the open row is bound, and it carries no view type;
        // the library's creator can read menu.getViewType() to give each row type its own menu.
        mMenuCreator.create(menu);
        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < menu.mItems.size(); i++) {
            SwipeMenuItem item = menu.mItems.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setBackground(item.background);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the library, a listener returning true keeps the menu open.
                    if (mOnMenuItemClickListener == null
                            || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        setOpenPosition(-1);
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /**
     * Wraps each row of the app's adapter in a horizontal row that also holds the open menu.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Rows change under the menu, so it closes, as the library's rows do when rebound.
                    mOpenPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mOpenPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
            }
            if (row.getChildAt(0) != content) {
                row.removeAllViews();
                ViewGroup.LayoutParams params = content.getLayoutParams();
                row.addView(content, new LinearLayout.LayoutParams(0,
                        params == null ? LinearLayout.LayoutParams.WRAP_CONTENT : params.height, 1));
            }
            while (row.getChildCount() > 1) {
                row.removeViewAt(1);
            }
            if (position == mOpenPosition && mMenuCreator != null) {
                row.addView(createMenuView(position), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }
}
