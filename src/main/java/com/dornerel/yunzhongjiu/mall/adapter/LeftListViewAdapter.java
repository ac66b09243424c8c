/*
 * Adapter for the left-hand category list. The row at the checked index is marked selected, gets a
 * white background and shows its bg_left marker. Every other row is unselected, uses the gray
 * background and hides the marker. As with the other adapters, setCheckedPosition only stores the
 * index, and rows change only once the adapter is refreshed.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.ClassResponse;

import java.util.List;

public class LeftListViewAdapter extends BaseAdapter {

    private List<ClassResponse.DataBean> data;
    private Context context;
    /**
     * Defaults to 0, so the first category appears chosen before any tap.
     */
    private int checkedPosition;

    public LeftListViewAdapter(Context context, List<ClassResponse.DataBean> data){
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
        ViewHolder view;
        if (convertView == null) {
            // With no parent given, the row root's layout params are not applied; the holder
            // stored as the tag lets reused rows skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_left_sort,
                    null);
            view = new ViewHolder();
            view.textView = (TextView) convertView.findViewById(R.id.text);
            view.bg_left = (TextView) convertView.findViewById(R.id.bg_left);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // Every row sets the selected flag, marker visibility and background in both branches, so
        // a reused row never keeps the highlight of the row it showed before.
        if (checkedPosition == position) {
            // The selected state lets any selected-state colours in the row layout take effect.
            view.textView.setSelected(true);
            view.bg_left.setVisibility(View.VISIBLE);
            view.textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            view.textView.setSelected(false);
            view.bg_left.setVisibility(View.GONE);
            view.textView.setBackgroundColor(context.getResources().getColor(R.color.main_gray));
        }

        view.textView.setText(data.get(position).getName());

        return convertView;
    }

    class ViewHolder {
        TextView textView, bg_left;
    }
}
