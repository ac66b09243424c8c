/*
 * Glide-backed loader for the image picker library: each path it gets is loaded into the target
 * view, center-cropped to fill it.
 */
package com.dornerel.yunzhongjiu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageLoader;

/**
 * 图片选择器显示图片用的加载器
 */
public class PhotoLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
