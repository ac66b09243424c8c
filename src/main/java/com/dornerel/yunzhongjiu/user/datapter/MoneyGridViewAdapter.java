/*
 * Backs a grid of cash-out amounts held as CashToMoneyActivity.Money objects. Each object carries
 * its amount, a selected flag and a pick count read through getX. The adapter only reads these
 * values, and every bind redraws a tile from the current state of its Money. Recycled cells are
 * reused through the ViewHolder in the view tag.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.user.CashToMoneyActivity;

import java.util.List;

/**
 * Cash-out amount tiles. A picked tile is drawn selected and shows how often it was picked.
 */
public class MoneyGridViewAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes made to these Money objects by whoever holds the list show on
     * the next bind.
     */
    private List<CashToMoneyActivity.Money> data;
    private Context context;

    public MoneyGridViewAdapter(List<CashToMoneyActivity.Money> data, Context context) {
        this.data = data;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_money, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.times = (TextView) convertView.findViewById(R.id.times);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CashToMoneyActivity.Money money = data.get(position);
        // The 元 suffix is appended to the amount's string form.
        viewHolder.money.setText(money.getMoney() + "元");
        // The inner tile, not the cell: the grid resets the selected state of its cells.
        viewHolder.layout.setSelected(money.isSelected());
        // The count line appears only for positive counts: getX of 3 shows ×3. A count of 0 or
        // below hides the line with GONE, so the tile closes up instead of leaving a blank line.
        if (money.getX() > 0) {
            viewHolder.times.setVisibility(View.VISIBLE);
            viewHolder.times.setText("×" + money.getX());
        } else {
            viewHolder.times.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout layout;
        TextView money, times;
    }
}
