/*
 * Backs a grid with one cell per photo file plus one trailing add cell, so the count is the list
 * size plus one. Photo cells load their file with Glide and take no clicks. The add cell shows
 * ic_add_photo and, when tapped, calls the listener given through toGetPhoto. Files are read live
 * from the list passed in.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;

import java.io.File;
import java.util.List;

/**
 * Photos of a return request, followed by one cell that asks the host for another photo.
 */
public class ReturnGridAdapter extends BaseAdapter {

    private Context context;
    private List<File> data;
    /**
     * This is set by toGetPhoto and called from the add cell's click. It must be set before that
     * cell can be tapped.
     */
    private ToGetPhotoListener mListener;

    public ReturnGridAdapter(Context context, List<File> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // With an empty list the grid holds only the add cell, at position 0.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no file, so the last position returns null.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_photo, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position < data.size()) {
            Glide.with(context).load(data.get(position)).centerCrop().into(viewHolder.img);
            // The click handler is cleared because a recycled add cell would otherwise keep it on
            // a photo cell.
            viewHolder.img.setOnClickListener(null);
        } else {
            // This cancels any Glide load still tied to a recycled photo cell, so it cannot draw
            // over the add icon set next.
            Glide.clear(viewHolder.img);
            viewHolder.img.setImageResource(R.drawable.ic_add_photo);
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onGetPhoto();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }

    public void toGetPhoto(ToGetPhotoListener listener) {
        this.mListener = listener;
    }

    public interface ToGetPhotoListener {
        void onGetPhoto();
    }
}
