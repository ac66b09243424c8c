/*
 * Binds wallet bill records to list rows of description, formatted time and amount. Recycled rows
 * are reused through the ViewHolder in the view tag. The constructor's isEdit decides for all rows
 * whether the check image is shown. Each bill's own check flag, changed outside this class,
 * decides whether the image is drawn selected.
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
import com.dornerel.yunzhongjiu.network.databean.UserMoneyData;
import com.dornerel.yunzhongjiu.utils.TimeUtils;

import java.util.List;

/**
 * Bills of the wallet. In edit mode each row shows a check mark drawn from the bill's check flag.
 */
public class UserMoneyListViewAdapter extends BaseAdapter {

    private List<UserMoneyData> data;
    private Context context;
    /**
     * Fixed per adapter with no setter, so entering or leaving edit mode needs a new adapter.
     */
    private boolean isEdit;

    public UserMoneyListViewAdapter(List<UserMoneyData> data, Context context, boolean isEdit) {
        this.data = data;
        this.context = context;
        this.isEdit = isEdit;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_bill, null);
            viewHolder = new ViewHolder();
            viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // GONE takes the check image out of the layout, so rows outside edit mode close up to the
        // text.
        viewHolder.img_select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind, so a recycled row never carries over the check of the bill it showed
        // before.
        viewHolder.img_select.setSelected(data.get(position).isCheck());
        viewHolder.desc.setText(data.get(position).getDesc());
        // add_time goes through TimeUtils.timeToData, the same as cash records.
        viewHolder.time.setText(TimeUtils.timeToData(data.get(position).getAdd_time()));
        // No prefix, sign or currency is added to the amount here.
        viewHolder.money.setText(data.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        ImageView img_select;
        TextView desc, time, money;
    }
}
