/*
 * Binds the user's bank-card records to list rows. Each bind reads the caller's list and
 * background array directly, and a recycled row is reused through the ViewHolder stored in its
 * view tag. Every field and the background are set on each bind, so a reused row never keeps the
 * card it showed before.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.BaseArrDataResponse;

import java.util.List;

/**
 * The user's bank cards, each on one of the given backgrounds in turn. Only the last four digits
 * of a card are shown.
 */
public class BankListViewAdapter extends BaseAdapter {

    private Context context;
    private List<BaseArrDataResponse.DataBean> data;
    /**
     * Backgrounds are cycled by position. The array must hold at least one entry, since an empty
     * array makes the modulo below throw ArithmeticException.
     */
    private int[] bgArray;

    public BankListViewAdapter(Context context, List<BaseArrDataResponse.DataBean> data, int[] bgArray) {
        this.context = context;
        this.data = data;
        this.bgArray = bgArray;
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
            // The row is inflated with no parent, so layout attributes on the item's root view are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
            viewHolder = new ViewHolder();
            viewHolder.name_bank = (TextView) convertView.findViewById(R.id.name_bank);
            viewHolder.num_card = (TextView) convertView.findViewById(R.id.num_card);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The background is chosen by position modulo the array length: with three backgrounds,
        // positions 0, 3 and 6 share the first one.
        convertView.setBackgroundResource(bgArray[position % bgArray.length]);
        viewHolder.name_bank.setText(data.get(position).getCard_type());
        String card = data.get(position).getCard();
        // Card strings of four characters or fewer are shown whole. A 16-digit card ending in 7890
        // shows as the three masked groups followed by 7890.
        if (card.length() > 4) {
            viewHolder.num_card.setText("**** **** **** " + card.substring(card.length() - 4));
        } else {
            viewHolder.num_card.setText(card);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name_bank, num_card;
    }
}
