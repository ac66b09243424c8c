/*
 * Creates a cancelable loading dialog with an animated image and an optional message. The dialog
 * is returned for the caller to show and dismiss.
 */
package com.dornerel.yunzhongjiu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.R;

public class MyLoadingDialog {
    public static Dialog createDialog(Context context,String msg){
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.loading_lay);
        ImageView LoadingImageView = (ImageView) v.findViewById(R.id.loading_img);
        TextView loadingTextView = (TextView) v.findViewById(R.id.loading_text);
        // An empty message hides the text view, leaving only the animation.
        if ("".equals(msg)){
            loadingTextView.setVisibility(View.GONE);
        }else {
            loadingTextView.setText(msg);
        }

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // 使用ImageView显示动画
        LoadingImageView.startAnimation(animation);// 通过ImageView对象拿到动画设置给他

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog2);
        // A back press or a tap outside dismisses the dialog, so callers cannot count on it
        // staying up until their work finishes.
        loadingDialog.setCancelable(true);// 点击外围返回
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }
}
