/*
 * Binds collected or viewed goods to grid cells. Glide loads the picture, followed by the name and
 * the shop price with a ¥ prefix. The constructor's isCheck decides for every cell whether the
 * check image is shown, and each item's own flag decides whether that image is drawn selected.
 * isCheck has no setter, so switching mode takes a new adapter.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.CollectionResponse;

import java.util.List;

/**
 * Collected or viewed goods. With isCheck (manage mode) each cell shows a check mark drawn from
 * the item's own check flag.
 */
public class UserFootItemGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<CollectionResponse.DataBean> data;
    /**
     * Mode of the whole grid, fixed at construction.
     */
    private boolean isCheck;

    public UserFootItemGridViewAdapter(Context context, List<CollectionResponse.DataBean> data, boolean isCheck) {
        this.context = context;
        this.data = data;
        this.isCheck = isCheck;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_foot_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollectionResponse.DataBean goods = data.get(position);
        // The load goes into the holder's ImageView, so Glide drops any load still pending from
        // the cell's earlier position. No error image is given here.
        Glide.with(context).load(goods.getOriginal_img()).into(viewHolder.img);
        viewHolder.name.setText(goods.getGoods_name());
        viewHolder.price.setText("¥" + goods.getShop_price());
        // Showing and hiding with GONE removes the mark from the layout outside manage mode.
        viewHolder.img_select.setVisibility(isCheck ? View.VISIBLE : View.GONE);
        // The flag is applied in both modes, so a reused cell never keeps an old check. While the
        // mark is hidden it has no visible effect.
        viewHolder.img_select.setSelected(goods.isCheck());
        return convertView;
    }

    class ViewHolder {
        ImageView img, img_select;
        TextView name, price;
    }
}
