/*
 * List adapter that pairs each label in data with an icon chosen by position; the row count
 * follows data, not the icon array. Rows are recycled through a ViewHolder stored as the view's
 * tag.
 */
package com.dornerel.yunzhongjiu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

import java.util.List;

/**
 * Share targets of SharePopWindow, in the order it handles them: 0 WeChat, 1 Moments.
 */
public class SharePopAdapter extends BaseAdapter {

    private List<String> data;
    private Context context;
    /**
     * Indexed modulo its length in getView, so a third label would get the first icon again.
     */
    private int[] icons = {R.drawable.ic_share_wechat, R.drawable.ic_share_moments};

    public SharePopAdapter(List<String> data, Context context) {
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
            // Only a freshly inflated row looks up its views. A recycled row reuses the holder
            // from its tag, which is why both fields are set below on either path.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_platform, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.img.setImageResource(icons[position % icons.length]);
        viewHolder.text.setText(data.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView text;
    }
}
