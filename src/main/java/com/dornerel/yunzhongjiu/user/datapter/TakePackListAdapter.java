/*
 * Binds the packing choices from the order details to rows with a check image, a name and a price.
 * The check state comes only from each choice's own flag. That flag is never written here, so
 * which choices are checked is decided wholly by whoever changes the beans. Recycled rows are
 * reused through the ViewHolder in the view tag.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.OrderDetailsResponse;

import java.util.List;

/**
 * Packing choices for taking wine out. The host keeps exactly one checked.
 */
public class TakePackListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so a flag changed in these beans shows on the next bind.
     */
    private List<OrderDetailsResponse.DataBean.TakePackBean> data;

    public TakePackListAdapter(Context context, List<OrderDetailsResponse.DataBean.TakePackBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_pack, null);
            viewHolder = new ViewHolder();
            viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same flag selects both the check image and the name, so their selectors switch
        // together. Both are set on every bind, false included, so a recycled row loses an old
        // check.
        viewHolder.img_select.setSelected(data.get(position).isCheck());
        viewHolder.name.setSelected(data.get(position).isCheck());
        viewHolder.name.setText(data.get(position).getName());
        // The price is shown with a ¥ prefix, in the form the bean gives it.
        viewHolder.money.setText("¥" + data.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        ImageView img_select;
        TextView name, money;
    }
}
