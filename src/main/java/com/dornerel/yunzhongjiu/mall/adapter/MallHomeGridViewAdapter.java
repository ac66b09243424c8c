/*
 * Feeds the mall's goods grid from a list of GoodsListData and a type code that picks both the
 * price text and the click behaviour. Each cell binds its image, name and price through a
 * ViewHolder kept in its tag. Type 6 shows the points cost, and every other type shows the ¥
 * price. For any type but 0, each cell gets a listener that starts GoodsDetailsActivity with the
 * goods' detail URL and id, and adds type and points for types 5 and 6.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.mall.GoodsDetailsActivity;
import com.dornerel.yunzhongjiu.network.response.GoodsListData;

import java.util.List;

/**
 * Goods grid of the mall. type 0 is the mall home, whose grid opens the details itself. Types 1
 * to 6 are MallListActivity's lists, which set no item listener, so each cell opens the details.
 * Type 5 (flash sale) and 6 (points goods) also pass type and score; type 6 shows points.
 */
public class MallHomeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsListData> data;
    /**
     * Fixed at construction and read on every bind and every click.
     */
    private int type;

    public MallHomeGridViewAdapter(Context context, List<GoodsListData> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout_ params on the layout's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsListData goods = data.get(position);
        Glide.with(context).load(goods.getOriginal_img()).into(viewHolder.img);
        viewHolder.name.setText(goods.getGoods_name());
        if (type == 6) {
            // With integral 500 the cell reads 500积分.
            viewHolder.price.setText(goods.getIntegral() + "积分");
        } else {
            viewHolder.price.setText("¥" + goods.getShop_price());
        }

        // A new listener is set on every bind and replaces the one left on a recycled cell, so a
        // click opens the goods the cell now shows.
        if (type != 0) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    // data is read at click time through the captured position, so the list must
                    // still hold that index when the cell is tapped.
                    intent.putExtra("url", data.get(position).getDetail());
                    intent.putExtra("goods_id", data.get(position).getGoods_id());
                    if (type == 5 || type == 6) {
                        intent.putExtra("type", type);
                        // score is sent for both types, though only type 6 shows points in the
                        // grid.
                        intent.putExtra("score", data.get(position).getIntegral());
                    }
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name, price;
    }
}
