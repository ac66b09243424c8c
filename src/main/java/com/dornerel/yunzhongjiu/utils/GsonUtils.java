/*
 * Parses a JSON reply and maps its code to a status string: 200 gives "true", 300 with the
 * not-logged-in message gives "false", 401 gives "error", and any other code gives the server
 * message.
 */
package com.dornerel.yunzhongjiu.utils;

import com.google.gson.Gson;
import com.dornerel.yunzhongjiu.network.BaseResponse;

public class GsonUtils {
    /**
     * Kept between calls, so it changes only when a branch assigns it.
     */
    private String successStr = "";

    public String toBaseBean(String response) {
        //解析返回的字符串
        Gson gson = new Gson();
        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
        int code = baseResponse.getCode();
        if (code == 200) {
            successStr = "true";
        } else if (code == 300) {
            if (baseResponse.getMessage().equals("您没有登录")) {
                successStr = "false";
                return successStr;
            }else {
                // This return leaves successStr unchanged.
                return baseResponse.getMessage();
            }

        } else if (code == 401) {
            successStr = "error";
        } else {
            successStr = baseResponse.getMessage();
        }
        return successStr;
    }
}
