/*
 * Feeds a horizontal row of goods cells from a list of GoodsListData: each cell shows the goods
 * image loaded with Glide, its name and its ¥ price. Cells are recycled, and a ViewHolder kept in
 * each cell's tag saves the findViewById calls when a cell is reused. The adapter sets no click
 * listener of its own.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.GoodsListData;

import java.util.List;

/**
 * The mall's recommended row. MallActivity's item listener opens the details.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy; it must not be null, since getCount reads its size
     * directly.
     */
    private List<GoodsListData> data;

    public HorizontalListViewAdapter(Context context, List<GoodsListData> data) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated into the row's parent so the cell keeps its fixed width.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_recommend, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call, new or recycled, so a reused cell shows the goods at this position
        // and not the one it held before.
        Glide.with(context).load(data.get(position).getOriginal_img()).into(viewHolder.img);
        viewHolder.name.setText(data.get(position).getGoods_name());
        // The price string is shown as received, so "88.00" displays as ¥88.00.
        viewHolder.price.setText("¥" + data.get(position).getShop_price());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name, price;
    }
}
