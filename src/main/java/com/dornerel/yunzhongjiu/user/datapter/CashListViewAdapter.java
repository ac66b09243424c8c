/*
 * Binds cash-out records to list rows. Each row shows the amount with a 提现 ¥ prefix, the add time
 * formatted by TimeUtils.timeToData, and the status text exactly as returned. Recycled rows are
 * reused through the ViewHolder in the view tag, and all three fields are set on every bind, so no
 * old value stays.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.CashListDataBean;
import com.dornerel.yunzhongjiu.utils.TimeUtils;

import java.util.List;

/**
 * Cash-out records: amount, date and the status text the server gives.
 */
public class CashListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference. Whoever holds it can change it, and size and items are read
     * from it on each call.
     */
    private List<CashListDataBean> data;

    public CashListViewAdapter(Context context, List<CashListDataBean> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_record, null);
            viewHolder = new ViewHolder();
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The amount is appended in its string form, with no rounding or currency formatting done
        // here.
        viewHolder.money.setText("提现 ¥" + data.get(position).getMoney());
        // add_time goes through TimeUtils.timeToData, which decides the shown format.
        viewHolder.time.setText(TimeUtils.timeToData(data.get(position).getAdd_time()));
        viewHolder.status.setText(data.get(position).getStatus());
        return convertView;
    }

    class ViewHolder {
        TextView money, time, status;
    }
}
