/*
 * Lists messages with one of two row layouts, chosen once per adapter by the msg_type given to the
 * constructor. For "0" each row gets a fixed label plus the title, description and creation time;
 * for any other value the row shows title, description and time in the second layout. Each layout
 * has its own holder, kept in the row view's tag for reuse.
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

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.MessageDataResponse;

import java.util.List;

/**
 * ListView adapter
 */
public class MessageFirstListViewAdapter extends BaseAdapter {

    private Context context;
    private List<MessageDataResponse.DataBean> data;
    /**
     * "0" picks the first layout; every other value, null included, picks the second.
     */
    private String msg_type;

    public MessageFirstListViewAdapter(Context context, List<MessageDataResponse.DataBean> data, String msg_type) {
        this.context = context;
        this.data = data;
        this.msg_type = msg_type;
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
        // Comparing from the literal keeps a null msg_type from throwing. Since the type does not
        // change for this adapter, a recycled view holds the holder of the matching class, so the
        // cast on reuse holds.
        if ("0".equals(msg_type)) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_first_message, null);
                //view found id
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //赋值
            viewHolder.type_msg.setText("物流消息");
            // The label above is the same for every row of this type; the title goes in point_msg.
            viewHolder.point_msg.setText(data.get(position).getTitle());
            viewHolder.desc_msg.setText(data.get(position).getDesc());
            viewHolder.time_msg.setText(data.get(position).getCreate_time());
        } else {
            ViewHolder2 viewHolder2;
            if (convertView == null) {
                // Inflated with no parent; the new ViewHolder2 looks up its four views once.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_second_message, null);
                //view found id
                viewHolder2 = new ViewHolder2(convertView);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
            //赋值
            viewHolder2.desc_msg.setText(data.get(position).getDesc());
            viewHolder2.time_msg.setText(data.get(position).getCreate_time());
            viewHolder2.title_msg.setText(data.get(position).getTitle());
        }

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.type_msg)
        TextView type_msg;
        @BindView(R.id.point_msg)
        TextView point_msg;
        @BindView(R.id.img_msg)
        ImageView img_msg;
        @BindView(R.id.desc_msg)
        TextView desc_msg;
        @BindView(R.id.time_msg)
        TextView time_msg;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the second layout; unlike ViewHolder it has title_msg and no type or point field.
     */
    public class ViewHolder2 {
        @BindView(R.id.img_msg)
        ImageView img_msg;
        @BindView(R.id.title_msg)
        TextView title_msg;
        @BindView(R.id.desc_msg)
        TextView desc_msg;
        @BindView(R.id.time_msg)
        TextView time_msg;

        public ViewHolder2(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
