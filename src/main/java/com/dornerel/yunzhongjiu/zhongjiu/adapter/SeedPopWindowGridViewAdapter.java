/*
 * Grid adapter that renders each float as a label with a unit and marks one position as checked.
 * The checked position drives the selected state and, for a free item's weight list, which cell
 * stays enabled. getView reapplies both states on every row, recycled or not, so the grid shows a
 * new check once the caller refreshes it.
 */
package com.dornerel.yunzhongjiu.zhongjiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

import java.util.List;

/**
 * Choices of the seed-wine popup. type 1 lists weights in kg, type 2 periods in months. A free
 * item (is_free 1) keeps its first weight, so the other weights are shown disabled.
 */
public class SeedPopWindowGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<Float> data;
    private int type;
    private int is_free;
    /**
     * Defaults to 0, the value the details screen starts with.
     */
    private int checkedPosition;

    public SeedPopWindowGridViewAdapter(Context context, List<Float> data, int type, int is_free) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.is_free = is_free;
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

    /**
     * Only stores the position; the caller calls notifyDataSetChanged.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seed_choice, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 5.0 shows as "5kg", 2.5 as "2.5kg".
        float value = data.get(position);
        // The int cast drops the fraction, so the comparison holds only for whole values. Other
        // values print through Float's own formatting.
        String text = value == (int) value ? "" + (int) value : "" + value;
        // Any type other than 1 gets the months suffix.
        viewHolder.text.setText(type == 1 ? text + "kg" : text + "个月");
        viewHolder.text.setSelected(checkedPosition == position);
        // Only the weight list of a free item disables cells, and never the checked one. With
        // is_free 1 and position 0 checked, positions 1 and 2 are disabled, while a period list
        // stays fully enabled.
        viewHolder.text.setEnabled(!(type == 1 && is_free == 1 && checkedPosition != position));
        return convertView;
    }

    class ViewHolder {
        TextView text;
    }
}
