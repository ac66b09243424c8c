/*
 * Shows the goods of one order as rows in a ListView, one row per element of the supplied list.
 * getView inflates a row once, keeps its bound ViewHolder in the view's tag, and reuses that
 * holder when Android hands back a recycled row. Each row gets the goods name, an image loaded by
 * Picasso, a divider that is hidden on the last row, and a description. The description format
 * depends on tag: 1 shows the spec text and 2 shows weight and months.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.OrderListDataBean;

import java.util.List;

public class OrderGoodsListViewAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListDataBean.GoodsListsBean> data;
    /**
     * Selects the description format in getView; values other than 1 and 2 leave describe_tv as it
     * was.
     */
    private int tag;

    public OrderGoodsListViewAdapter(Context context, List<OrderListDataBean.GoodsListsBean> data,
                                     int tag) {
        this.context = context;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // data is the caller's list held by reference, so it must not be null, and its current
        // size is read on every call.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_order_goods,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (data.size() == 1) {
            viewHolder.cat_line.setVisibility(View.GONE);
        }
        // Every bind resets the divider, so a recycled row cannot keep a stale state. With three
        // goods, position 2 hides the line and positions 0 and 1 show it.
        if (position == data.size() - 1) {
            viewHolder.cat_line.setVisibility(View.GONE);
        } else {
            viewHolder.cat_line.setVisibility(View.VISIBLE);
        }

        viewHolder.name_goods.setText(data.get(position).getGoods_name());
        if (tag == 1) {
            if (!"".equals(data.get(position).getSpec_key_name())) {
                String spec_key_name = data.get(position).getSpec_key_name();
                String spce = "";
                // Spec lines arrive separated by CRLF and are joined with single spaces, so
                // "颜色:红\r\n尺寸:L" becomes "颜色:红 尺寸:L". Text without CRLF is shown as it
                // is.
                if (spec_key_name.contains("\r\n")) {
                    String[] split = spec_key_name.split("\r\n");
                    if (split.length > 1) {
                        for (int i = 0; i < split.length; i++) {
                            if (spce.equals("")) {
                                spce = split[i];
                            } else {
                                spce = spce + " " + split[i];
                            }
                        }
                    } else {
                        spce = split[0];
                    }
                } else {
                    spce = spec_key_name;
                }
                viewHolder.describe_tv.setText(spce);
            }
        } else if (tag == 2) {
            // For example, weight 2 and time 12 display as 规格：2kg/12个月.
            viewHolder.describe_tv.setText("规格：" + data.get(position).getSeed_weight() + "kg/" +
                    data.get(position).getSeed_time() + "个月");
        }
        // Picasso loads asynchronously. For a reused ImageView, the new request takes the place of
        // any earlier request for that view.
        Picasso.with(context).load(data.get(position).getOriginal_img()).into(viewHolder.img_order);


        return convertView;
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind through
     * OrderGoodsListViewAdapter$ViewHolder_ViewBinding. The fields stay package-private because
     * that binding class assigns them directly.
     */
    public class ViewHolder {

        @BindView(R.id.name_goods)
        TextView name_goods;

        @BindView(R.id.img_order)
        ImageView img_order;

        @BindView(R.id.describe_tv)
        TextView describe_tv;

        @BindView(R.id.cat_line)
        View cat_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
