/*
 * Adapter for a grid of sort categories that shows each name and highlights one chosen cell with a
 * yellow background and white text, while the others get a gray frame and gray text. The choice is
 * a single index stored by setCheckedPosition. That setter does not redraw, so the grid shows the
 * new choice only after the caller refreshes the adapter.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.SortResponse;

import java.util.List;

public class DrawerFirstGridViewAdapter extends BaseAdapter {

    Context context;
    private List<SortResponse.DataBean> data;
    /**
     * Starts at 0, so the first cell is highlighted until the caller sets another index; an index
     * outside the list highlights no cell.
     */
    private int checkedPosition;

    public DrawerFirstGridViewAdapter(Context context, List<SortResponse.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            // Inflated without a parent, so any layout params on the item's root are dropped; the
            // tag keeps the holder so a reused cell skips findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_sort, null);
            myView = new MyView();
            myView.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        myView.textView.setText(data.get(position).getName());

        // Both branches set the background and the text colour, because a reused cell still
        // carries the styling of whichever item it showed before.
        if (checkedPosition==position){
            myView.textView.setBackgroundColor(context.getResources().getColor(R.color.main_yellow));
            myView.textView.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            myView.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_sort_gray_frame));
            myView.textView.setTextColor(context.getResources().getColor(R.color.black_666));
        }
        return convertView;
    }
    
    class MyView {
        TextView textView;
    }
}
