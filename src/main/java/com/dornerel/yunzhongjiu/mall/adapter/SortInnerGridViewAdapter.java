/*
 * Adapter for a grid of attribute values, each cell showing its values text. Highlighting comes
 * from each item's own isCheck flag rather than from one stored index. Several cells can therefore
 * be highlighted at once, and a caller changes the highlight by flipping flags in the shared list
 * and refreshing the adapter.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

import java.util.List;

public class SortInnerGridViewAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's own list; flags changed in it show in the grid after the next refresh.
     */
    private List<DrawerListViewAdapter.AttrValues> attr_values;

    public SortInnerGridViewAdapter(Context context, List<DrawerListViewAdapter.AttrValues> attr_values) {
        this.context = context;
        this.attr_values = attr_values;
    }

    @Override
    public int getCount() {
        return attr_values.size();
    }

    @Override
    public Object getItem(int position) {
        return attr_values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            // Uses the same cell layout as the first-level drawer grid, so both grids look alike.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_sort, null);
            myView = new MyView();
            myView.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        // Both branches set the background and the text colour, so a reused cell drops the
        // highlight of the value it showed before.
        if (attr_values.get(position).isCheck()) {
            myView.textView.setBackgroundColor(context.getResources().getColor(R.color.main_yellow));
            myView.textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            myView.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sort_gray_frame));
            myView.textView.setTextColor(context.getResources().getColor(R.color.black_666));
        }
        myView.textView.setText(attr_values.get(position).getValues());
        return convertView;
    }

    class MyView {
        TextView textView;
    }
}
