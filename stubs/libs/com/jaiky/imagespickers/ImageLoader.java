package com.jaiky.imagespickers;

// Stands in for com.jaiky:imagespickers' ImageLoader: how the app shows a picked image's file.

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
