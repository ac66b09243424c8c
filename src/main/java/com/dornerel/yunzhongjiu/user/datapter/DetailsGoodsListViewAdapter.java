/*
 * Fills the rows of an order's goods list, one row per goods item, reusing each row view through a
 * ViewHolder kept in its tag. getView sets the name, the picture, a description chosen by the tag
 * given to the constructor, a return status and a return button, and hides the divider under the
 * last row. Tapping the return button opens ApplyReturnActivity with the item's rec_id when that
 * item can be returned.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.content.Intent;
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
import com.dornerel.yunzhongjiu.network.response.OrderDetailsResponse;
import com.dornerel.yunzhongjiu.user.ApplyReturnActivity;

import java.util.List;

/**
 * ListView adapter
 */
public class DetailsGoodsListViewAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetailsResponse.DataBean.GoodsListsBean> data;
    /**
     * Picks the description: 1 shows the spec text, any other value shows seed weight and time.
     */
    private int tag;

    public DetailsGoodsListViewAdapter(Context context, List<OrderDetailsResponse.DataBean.GoodsListsBean> data, int tag) {
        this.context = context;
        this.data = data;
        this.tag = tag;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the ViewHolder looks up the row's children once for each
            // new view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_order_goods, null);
            //view found id
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its ViewHolder, so no lookup is repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data.size() == 1) {
            viewHolder.cat_line.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; with three items, positions 0 and 1 show it and
        // position 2 hides it. Setting VISIBLE in the other case undoes a GONE left on a recycled
        // view.
        if (position == data.size() - 1) {
            viewHolder.cat_line.setVisibility(View.GONE);
        } else {
            viewHolder.cat_line.setVisibility(View.VISIBLE);
        }
        viewHolder.name_goods.setText(data.get(position).getGoods_name());
        if (tag == 1) {
            // Spec lines split on "\r\n" are joined with single spaces, e.g. "Color:Red\r\nSize:L"
            // becomes "Color:Red Size:L". Text without "\r\n" is shown as it is.
            if (!"".equals(data.get(position).getSpec_key_name())) {
                // Reached only for a non-empty spec; an empty one leaves the description as the
                // view had it.
                String specKeyName = data.get(position).getSpec_key_name();
                String specText = "";
                if (specKeyName.contains("\r\n")) {
                    String[] specLines = specKeyName.split("\r\n");
                    // A trailing separator gives one line: "Color:Red\r\n" splits into
                    // ["Color:Red"], which is shown alone.
                    if (specLines.length > 1) {
                        for (int i = 0; i < specLines.length; i++) {
                            // The first line goes in without a leading space.
                            if (specText.equals("")) {
                                specText = specLines[i];
                            } else {
                                specText = specText + " " + specLines[i];
                            }
                        }
                    } else {
                        specText = specLines[0];
                    }
                } else {
                    specText = specKeyName;
                }
                viewHolder.describe_tv.setText(specText);
            }
        } else {
            // For example, weight 2 and time 6 give "规格：2kg/6个月".
            viewHolder.describe_tv.setText("规格：" + data.get(position).getSeed_weight() + "kg/" + data.get(position).getSeed_time() + "个月");
        }
        //图片
        Picasso.with(context).load(data.get(position).getOriginal_img()).into(viewHolder.img_order);
        //退货状态
        if (data.get(position).getIs_send() == 5) {
            // Code 5 and, below, code 3 are the only ones that write a status text.
            viewHolder.send.setText("退货中");
        } else if (data.get(position).getIs_send() == 3) {
            viewHolder.send.setText("退货成功");
        }
        //退货
        if (data.get(position).getIs_return() == 1) {
            viewHolder.btn_return.setVisibility(View.VISIBLE);
        }
        //return
        viewHolder.btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getIs_return() == 1) {
                    Intent intent = new Intent(context, ApplyReturnActivity.class);
                    intent.putExtra("rec_id", data.get(position).getRec_id());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.name_goods)
        TextView name_goods;
        @BindView(R.id.img_order)
        ImageView img_order;
        @BindView(R.id.describe_tv)
        TextView describe_tv;
        @BindView(R.id.cat_line)
        View cat_line;
        @BindView(R.id.send)
        TextView send;
        @BindView(R.id.btn_return)
        TextView btn_return;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
