/*
 * Keeps a list of value holders parallel to the filter groups, built once in the constructor with
 * one unchecked holder per child string of each group. Each row builds a new inner grid adapter
 * over its group's holders. Because of that, check state lives in these lists and not in row
 * views, and it survives recycling. A tap updates the holders, refreshes the grid and reports the
 * group index, the value index and the new state to the listener.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.response.SortResponse;
import com.dornerel.yunzhongjiu.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter groups of the mall list's drawer. Each row is a group name over a grid of its values; at
 * most one value of a group is checked, and tapping the checked one clears it.
 */
public class DrawerListViewAdapter extends BaseAdapter {

    private Context context;
    private List<SortResponse.DataBean> data;
    /**
     * The values of each group with their check flags, kept here so recycled rows keep them.
     */
    private List<List<AttrValues>> values = new ArrayList<>();
    private OnPositionSelectedListener mListener;

    public DrawerListViewAdapter(Context context, List<SortResponse.DataBean> data) {
        this.context = context;
        this.data = data;
        // The holders are built only here, so data must not gain groups afterwards.
        // values.get(position) in getView needs a holder list for every row.
        for (int i = 0; i < data.size(); i++) {
            List<AttrValues> group = new ArrayList<>();
            for (String value : data.get(i).get_child()) {
                group.add(new AttrValues(value));
            }
            values.add(group);
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drawer_group, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(data.get(position).getName());
        final List<AttrValues> group = values.get(position);
        // A new grid adapter is made on every bind. It is given this group's shared holder list,
        // so a recycled row shows the right checks.
        final SortInnerGridViewAdapter adapter = new SortInnerGridViewAdapter(context, group);
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Example with group [A, B, C] and B checked. Tapping B gives isCheck false:
                // everything is cleared and nothing is checked. Tapping C gives isCheck true:
                // everything is cleared and only C is checked.
                boolean isCheck = !group.get(i).isCheck();
                for (int j = 0; j < group.size(); j++) {
                    group.get(j).setCheck(false);
                }
                group.get(i).setCheck(isCheck);
                adapter.notifyDataSetChanged();
                // setPositionSelected must be called before the first tap, because the listener is
                // called without a null check.
                mListener.onPositionSelected(position, i, isCheck);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        NoScrollGridView gridView;
    }

    public void setPositionSelected(OnPositionSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnPositionSelectedListener {
        /**
         * position is the group, i the value within it; isCheck false when the value was cleared.
         */
        void onPositionSelected(int position, int i, boolean isCheck);
    }

    /**
     * One value of a group and whether it is checked.
     */
    public static class AttrValues {
        private String values;
        private boolean check;

        /**
         * The holder starts unchecked; only a tap in getView's grid sets its check.
         */
        public AttrValues(String values) {
            this.values = values;
        }

        public String getValues() {
            return values;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
