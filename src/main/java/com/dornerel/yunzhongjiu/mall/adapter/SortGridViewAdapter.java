/*
 * Adapter for a grid of child categories, each shown as an image above its name. Glide loads the
 * image from the child's cate_img address, or the bundled default picture when that address is
 * empty. Cells are reused through a holder stored in the view's tag.
 */
package com.dornerel.yunzhongjiu.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.network.databean.ClassResponse;

import java.util.List;

public class SortGridViewAdapter extends BaseAdapter {

    Context context;
    private List<ClassResponse.DataBean.ChildBean> child;
    private int type;
    private int checkedPosition;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear once the
     * adapter is refreshed.
     */
    public SortGridViewAdapter(Context context, List<ClassResponse.DataBean.ChildBean> child, int type) {
        this.context = context;
        this.child = child;
        this.type = type;
    }

    @Override
    public int getCount() {
        return child.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_class, null);
            myView = new MyView();
            myView.textView = (TextView) convertView.findViewById(R.id.text);
            myView.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }

        // cate_img must not be null, since equals is called on it; an empty string picks the
        // default picture.
        String cate_img = child.get(position).getCate_img();
        if (!cate_img.equals("")) {
            // Glide clears any earlier request on the same ImageView, so a reused cell does not
            // show the previous item's image.
            Glide.with(context).load(cate_img).into(myView.imageView);
        }else {
            // The default picture is loaded explicitly so that a reused cell with no address is
            // also reset.
            Glide.with(context).load(R.drawable.global_img_default).into(myView.imageView);
        }
        myView.textView.setText(child.get(position).getName());

        return convertView;
    }
    
    class MyView {
        ImageView imageView;
        TextView textView;
    }
}
