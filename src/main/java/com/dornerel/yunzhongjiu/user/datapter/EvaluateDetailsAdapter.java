/*
 * Binds an order's evaluations to read-only rows. Glide loads the goods picture, and three rating
 * bars plus a remark text are filled from each record. A recycled row keeps its ViewHolder in the
 * view tag. Each bind hands Glide the same ImageView, so a load still pending for the row's
 * previous position is replaced by the new one.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.EvaluateDetailsResponse;

import java.util.List;

/**
 * Past evaluations of an order, read only: goods picture, the three ratings and the remark.
 */
public class EvaluateDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<EvaluateDetailsResponse> data;

    public EvaluateDetailsAdapter(Context context, List<EvaluateDetailsResponse> data) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_details, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            // The holder keeps the three bars in the order they are filled below; that order
            // decides which star value lands in which bar.
            viewHolder.decs_rating_bar = (RatingBar) convertView.findViewById(R.id.decs_rating_bar);
            viewHolder.rating_bar_two = (RatingBar) convertView.findViewById(R.id.rating_bar_two);
            viewHolder.rating_bar_three = (RatingBar) convertView.findViewById(R.id.rating_bar_three);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EvaluateDetailsResponse evaluate = data.get(position);
        // A load that fails shows ic_no_img in place of the goods picture.
        Glide.with(context).load(evaluate.getOriginal_img()).error(R.drawable.ic_no_img).into(viewHolder.img);
        // des_star, send_star and wuliu_star go to the first, second and third bar in that order.
        // Each bar draws the value within its own maximum and step.
        viewHolder.decs_rating_bar.setRating(evaluate.getDes_star());
        viewHolder.rating_bar_two.setRating(evaluate.getSend_star());
        viewHolder.rating_bar_three.setRating(evaluate.getWuliu_star());
        // The remark is set on every bind, so a recycled row never shows another evaluation's
        // text.
        viewHolder.remark.setText(evaluate.getRemark());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        RatingBar decs_rating_bar, rating_bar_two, rating_bar_three;
        TextView remark;
    }
}
