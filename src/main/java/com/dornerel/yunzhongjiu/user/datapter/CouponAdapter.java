/*
 * Binds the coupons of one tab to list rows. The constructor's type sets the status label and the
 * amount colour alike for every row. Each coupon's own coupon_type chooses between a discount face
 * and a money face. Status text and colour are set on every bind, so a recycled row taken from the
 * ViewHolder in its tag never keeps an earlier look.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.CouponData;
import com.dornerel.yunzhongjiu.utils.TimeUtils;

import java.util.List;

/**
 * Coupons of one tab: type 0 unused, 1 used, 2 expired. Used and expired ones are greyed and say
 * so. A discount coupon (coupon_type 4) gives its discount in percent, read as UserCouponActivity
 * reads it: 85 shows as 8.5折.
 */
public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<CouponData> data;
    /**
     * Only 1 and 2 get a status text, and only 0 gets the accent colour. Any other value shows no
     * status but the light colour.
     */
    private int type;

    public CouponAdapter(Context context, List<CouponData> data, int type) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, null);
            viewHolder = new ViewHolder();
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.condition = (TextView) convertView.findViewById(R.id.condition);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponData coupon = data.get(position);
        // The discount is divided by ten as a double, so a whole result still prints its decimal:
        // 90 gives 9.0折.
        if (coupon.getCoupon_type() == 4) {
            viewHolder.money.setText(Double.valueOf(coupon.getDiscount()) / 10 + "折");
        } else {
            // Every coupon_type other than 4 shows its money with a ¥ prefix.
            viewHolder.money.setText("¥" + coupon.getMoney());
        }
        viewHolder.name.setText(coupon.getName());
        viewHolder.condition.setText(coupon.getCondition());
        // The end time goes through TimeUtils.timeToData after the 有效期至 prefix.
        viewHolder.time.setText("有效期至 " + TimeUtils.timeToData(coupon.getEnd_time()));
        if (type == 1) {
            viewHolder.status.setText("已使用");
        } else if (type == 2) {
            viewHolder.status.setText("已过期");
        } else {
            viewHolder.status.setText("");
        }
        // The colour follows the tab type, not the coupon itself: type 0 gets adapter_accent, and
        // every other value gets adapter_text_light.
        viewHolder.money.setTextColor(context.getResources().getColor(
                type == 0 ? R.color.adapter_accent : R.color.adapter_text_light));
        return convertView;
    }

    class ViewHolder {
        TextView money, name, condition, time, status;
    }
}
