/*
 * Horizontal scroller holding one horizontal LinearLayout. setAdapter fills that row with every
 * view the adapter produces, all at once and without recycling, and each item's click is turned
 * into an OnItemClickListener call.
 */
package com.dornerel.yunzhongjiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滑动的列表：把 adapter 的全部条目依次放进一行，点击条目回调 OnItemClickListener
 * （回调的 parent 参数为 null）。
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row is as wide as its items, so the scroller can move across them, and as tall as
        // this view.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        container.removeAllViews();
        // Nothing observes the adapter, so setAdapter must be called again after its data changes.
        // A null adapter throws here.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so each item is a fresh view.
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener is read at click time, so it may be set before or after
                        // setAdapter.
                        onItemClickListener.onItemClick(null, v, position,
                                HorizontalListView.this.adapter.getItemId(position));
                    }
                }
            });
            container.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
