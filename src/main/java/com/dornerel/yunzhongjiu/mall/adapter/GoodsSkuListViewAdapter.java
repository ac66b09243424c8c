/*
 * Keeps one holder list per spec group, built once in the constructor, with the first item of
 * every group checked. Each row binds a new grid adapter to its group's shared holders, so the
 * selection survives row recycling. Every tap leaves exactly one item checked and reports the
 * group and item indices to the listener. It reuses DrawerListViewAdapter.AttrValues as its holder
 * type.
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
import com.dornerel.yunzhongjiu.network.response.GoodsListData;
import com.dornerel.yunzhongjiu.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spec groups of the goods popup. Each row is a group name over a grid of its items; exactly one
 * item of a group is checked, the first one until the user picks another.
 */
public class GoodsSkuListViewAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsListData.SkuBean> data;
    /**
     * Index i holds the check states for data.get(i)'s spec items, in the same order.
     */
    private List<List<DrawerListViewAdapter.AttrValues>> values = new ArrayList<>();
    private OnGridSelected mListener;

    public GoodsSkuListViewAdapter(Context context, List<GoodsListData.SkuBean> data) {
        this.context = context;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            List<DrawerListViewAdapter.AttrValues> group = new ArrayList<>();
            // The holders are built only here, so data must not gain groups afterwards.
            for (GoodsListData.SkuBean.SpecItemBean item : data.get(i).getSpec_item()) {
                group.add(new DrawerListViewAdapter.AttrValues(item.getItem()));
            }
            // Every group needs at least one spec item, since the first one is checked by default.
            group.get(0).setCheck(true);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_sku, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(data.get(position).getName());
        final List<DrawerListViewAdapter.AttrValues> group = values.get(position);
        // A new grid adapter is made on every bind, over the shared holders, so a recycled row
        // shows its group's current pick.
        final SortInnerGridViewAdapter adapter = new SortInnerGridViewAdapter(context, group);
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Unlike the drawer, tapping the checked item keeps it checked. With [A, B] and A
                // checked, tapping A leaves A checked and still calls the listener.
                for (int j = 0; j < group.size(); j++) {
                    group.get(j).setCheck(j == i);
                }
                adapter.notifyDataSetChanged();
                // setOnGridSelectedListener must be called before the first tap, because the
                // listener is called without a null check.
                mListener.setSelected(position, i);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        NoScrollGridView gridView;
    }

    public void setOnGridSelectedListener(OnGridSelected listener) {
        this.mListener = listener;
    }

    public interface OnGridSelected {
        /**
         * i is the spec group, j the item picked in it.
         */
        void setSelected(int i, int j);
    }
}
