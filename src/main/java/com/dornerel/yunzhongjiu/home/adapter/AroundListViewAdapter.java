/*
 * Binds a list of nearby shops to list rows, recycling row views through a holder kept in each
 * view's tag. The list is held by reference, so the caller changes it and calls
 * notifyDataSetChanged to refresh the rows.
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
import com.dornerel.yunzhongjiu.network.response.ShopDataBean;

import java.util.List;

/**
 * Nearby shops: logo, name, address and the distance the server gives.
 */
public class AroundListViewAdapter extends BaseAdapter {

    private Context context;
    private List<ShopDataBean> data;

    public AroundListViewAdapter(Context context, List<ShopDataBean> data) {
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
        // The row id is just the position; it is not the seller id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The holder is created once per new row view, so findViewById runs only when a row is
            // first inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_around_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is read once and all four fields are overwritten, so a recycled row keeps
        // nothing from its previous item.
        ShopDataBean shop = data.get(position);
        Glide.with(context).load(shop.getLogo()).into(viewHolder.img);
        viewHolder.name.setText(shop.getSeller_name());
        viewHolder.address.setText(shop.getAddress());
        // The distance string is shown exactly as received. No unit or formatting is added here.
        viewHolder.distance.setText(shop.getDistance());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name, address, distance;
    }
}
