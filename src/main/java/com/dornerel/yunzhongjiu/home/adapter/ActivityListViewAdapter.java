/*
 * Binds a list of activity records to list rows, one row per item. Row views are recycled through
 * a holder kept in each view's tag. The list is held by reference, so the caller changes it and
 * calls notifyDataSetChanged to refresh.
 */
package com.dornerel.yunzhongjiu.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.ActivityResponse;
import com.dornerel.yunzhongjiu.utils.TimeUtils;

import java.util.List;

/**
 * Activities: banner, title and the date they were published.
 */
public class ActivityListViewAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityResponse.DataBean> data;

    public ActivityListViewAdapter(Context context, List<ActivityResponse.DataBean> data) {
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
        // The row id is just the position; it is not a server id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is created once per new row view. Its views are found once here instead
            // of on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_content, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its holder, and every field is overwritten below, so no value
            // from its previous item is left behind.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide ties the load to the target view, so a recycled row shows the new image and not
        // one still loading for its old item.
        Glide.with(context).load(data.get(position).getImage()).into(viewHolder.img);
        viewHolder.title.setText(data.get(position).getTitle());
        viewHolder.time.setText(TimeUtils.timeToData(data.get(position).getAdd_time()));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title, time;
    }
}
