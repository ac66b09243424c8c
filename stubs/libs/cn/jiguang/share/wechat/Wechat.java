package cn.jiguang.share.wechat;

// Plain stand-in for JShare's Wechat platform (share to a WeChat chat).

import cn.jiguang.share.android.api.Platform;

public class Wechat extends Platform {
    public static final String Name = "Wechat";

    public Wechat() {
        super(Name);
    }
}
