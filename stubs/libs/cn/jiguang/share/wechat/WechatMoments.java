package cn.jiguang.share.wechat;

// Plain stand-in for JShare's WechatMoments platform (share to WeChat Moments).

import cn.jiguang.share.android.api.Platform;

public class WechatMoments extends Platform {
    public static final String Name = "WechatMoments";

    public WechatMoments() {
        super(Name);
    }
}
