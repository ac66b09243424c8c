/*
 * Holds app-wide static values: tab definitions and the seeding and collecting limits. The limits
 * start at zero or null and are filled at runtime.
 */
package com.dornerel.yunzhongjiu.content;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.home.HomeActivity;
import com.dornerel.yunzhongjiu.mall.MallActivity;
import com.dornerel.yunzhongjiu.shopcart.ShopCartActivity;
import com.dornerel.yunzhongjiu.user.UserActivity;
import com.dornerel.yunzhongjiu.zhongjiu.ZhongJiuActivity;

/**
 * 全局常量与服务器下发的配置
 */
public class Contents {

    /** 服务器用户数据的 AES 密钥（16 位） */
    public static final String AES_KEY = "yzj2018AesKey016";

    /** 续费年数 */
    public static final int RENEW_YEAR = 1;

    // 种酒/藏酒配置，启动时由 MainActivity 从 v1.config/getConfig 填入
    public static int collect_min_weight;
    /**
     * Like collect_min_weight, these int limits read 0 and the month strings read null until they
     * are filled.
     */
    public static int collect_max_weight;
    public static String collect_min_month;
    public static String collect_max_month;
    public static int seed_min_weight;
    public static int seed_max_weight;
    public static String seed_min_month;
    public static String seed_max_month;

    // 底部标签：文字（同时作为标签的 tag，须各不相同）、页面、图标。第 2 个只显示图标
    public static String[] TabTextArr = {"首页", "商城", "种酒", "购物车", "我的"};

    /**
     * Index i of TabTextArr, tabClassArr and tabImageViewArr describes the same tab. The three
     * arrays must keep the same length and the same order.
     */
    public static Class<?>[] tabClassArr = {HomeActivity.class, MallActivity.class,
            ZhongJiuActivity.class, ShopCartActivity.class, UserActivity.class};

    public static int[] tabImageViewArr = {R.drawable.tab_home, R.drawable.tab_mall,
            R.drawable.tab_zhongjiu, R.drawable.tab_shopcart, R.drawable.tab_user};
}
