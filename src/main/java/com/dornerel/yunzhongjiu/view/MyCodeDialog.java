/*
 * Builds a dialog that shows an invitation code and its QR image, loaded by Glide from qr_code.
 * Its button passes a fixed share URL to a listener. The listener sits in a static field set
 * through onShare, so it has to be registered before the button is tapped, and every dialog shares
 * it.
 */
package com.dornerel.yunzhongjiu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornerel.yunzhongjiu.R;

public class MyCodeDialog {

    /**
     * Holds only the listener from the latest onShare call.
     */
    public static OnShareListener mShareListener;

    public static Dialog codeDialog(Context context, String code, String qr_code) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.code_lay);
        LinearLayout btn_go = (LinearLayout) v.findViewById(R.id.btn_go);
        TextView textView = (TextView) v.findViewById(R.id.code);
        textView.setText(code);
        ImageView code_img = (ImageView) v.findViewById(R.id.code_img);
        // Glide loads asynchronously, so the image may appear after the dialog does.
        Glide.with(context).load(qr_code).into(code_img);

        // 创建自定义样式dialog
        Dialog codeDialog = new Dialog(context, R.style.loading_dialog2);

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareListener.onShare("https://www.shop.example/");
            }
        });
        codeDialog.setCancelable(true);// 点击外围返回
        codeDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // Returned without being shown; the caller calls show().
        return codeDialog;
    }

    public interface OnShareListener {
        void onShare(String url);
    }

    public static void onShare(OnShareListener shareListener) {
        mShareListener = shareListener;
    }
}
