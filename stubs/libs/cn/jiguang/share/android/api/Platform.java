package cn.jiguang.share.android.api;

// Plain stand-in for JShare's Platform: the platform a share went to, by name.

public class Platform {
    public static final int ACTION_SHARE = 9;
    private String name;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
