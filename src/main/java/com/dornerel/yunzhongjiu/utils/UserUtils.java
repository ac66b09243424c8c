/*
 * Reads the signed-in user's data from the private "data" preferences file. A non-empty
 * access_token marks the user as logged in, and each getter falls back to an empty string or 0
 * when its key is absent.
 */
package com.dornerel.yunzhongjiu.utils;

import android.content.Context;

public class UserUtils {
    //判断用户是否登陆
    public static boolean isLogin(Context context) {
        String access_token = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("access_token", "");
        boolean success = true;
        // An absent token reads as "" through the default, so a missing token and a blank token
        // both count as logged out.
        if ("".equals(access_token)) {
            success = false;
        } else {
            success = true;
        }
        return success;
    }
    //获得登陆token
    public static String getAccessToken(Context context) {
        String access_token = "";
        access_token = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("access_token", "");
        return access_token;
    }

    //获取当前用户id
    public static int getUserId(Context context) {
        int id = 0;
        if (isLogin(context)) {
            // A stored user_id is ignored while no token is present, so logged-out callers get 0.
            id = context.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("user_id", 0);
        }
        return id;
    }

    //获得邀请码
    public static String getRecode(Context context) {
        // The empty-string default means callers cannot tell a missing key from a blank stored
        // value.
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("recode", "");
    }

    //获得邀请二维码
    public static String getqr_code(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("qr_code", "");
    }
    //获得绑定手机号
    public static String getPhone(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("phone", "");
    }
}
