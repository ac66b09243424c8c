/*
 * A full-width popup offers two WeChat share targets in a grid. Tapping one sends the title, text,
 * url and app logo through JShare and reports the outcome in a toast. The constructor builds and
 * configures the window. share runs on each tap and reads the url and text set at construction.
 * The caller still shows the popup with PopupWindow's show methods.
 */
package com.dornerel.yunzhongjiu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePopWindow extends PopupWindow {
    private View view;
    /**
     * Created once per popup and reused by all three share callbacks.
     */
    private final MyToast myToast;
    private String url;
    private String text;

    public SharePopWindow(final Context context, String url, String text) {
        super(context);
        this.url = url;
        this.text = text;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        myToast = new MyToast(context);
        // An outside-touchable window with a background drawable dismisses on taps outside it, and
        // being focusable lets the back key dismiss it too.
        setOutsideTouchable(true);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The translucent black background is also what makes the outside-touch dismissal take
        // effect.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popWindow_anim_style);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //分享平台
        List<String> data = new ArrayList<>();
        // The list order has to match the item listener: position 0 is WeChat chat and position 1
        // is Moments.
        data.add(0, "微信");
        data.add(1, "朋友圈");
        gridView.setAdapter(new SharePopAdapter(data, context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = null;
                // Positions other than 0 and 1 do nothing.
                if (position == 0) {
                    name = Wechat.Name;
                    share(name, context);
                } else if (position == 1) {
                    name = WechatMoments.Name;
                    share(name, context);
                }
            }
        });
    }

    private void share(String name, final Context context) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("川酒联盟");
        shareParams.setText(text);
        shareParams.setShareType(3);
        shareParams.setUrl(url);
        // The logo is decoded again on every share.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        shareParams.setImageData(bm);
        JShareInterface.isSupportAuthorize(name);
        // The callbacks only show a toast, so the popup stays open after sharing.
        JShareInterface.share(name, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                myToast.show("分享成功了");
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
                myToast.show("失败了");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                myToast.show("取消了分享");
            }
        });
    }
}
