/*
 * Binds a parcel's tracking steps to rows of status text and time. Recycled rows are reused
 * through the ViewHolder in the view tag. Only the row at position 0 gets the selected state,
 * which the row layout turns into the highlight. The order of the caller's list therefore decides
 * which step is highlighted.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.LogisticsResponse;

import java.util.List;

/**
 * Tracking steps of a parcel, newest first; the newest is highlighted.
 */
public class LogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<LogisticsResponse.ResultBean.ListBean> data;

    public LogisticsAdapter(Context context, List<LogisticsResponse.ResultBean.ListBean> data) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
            viewHolder = new ViewHolder();
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.status.setText(data.get(position).getStatus());
        // This is set to false for every other position too. Otherwise a recycled first row would
        // keep its highlight further down the list.
        viewHolder.status.setSelected(position == 0);
        // The time is shown as the string returned, with no TimeUtils formatting, unlike the other
        // record lists.
        viewHolder.time.setText(data.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        TextView status, time;
    }
}
