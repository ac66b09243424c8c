/*
 * Adds nothing to BaseResponse: the nested DataBean has no fields, and no field holds one.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * Home page images. Nothing reads them yet.
 */
public class HomeImageResponse extends BaseResponse {

    public static class DataBean {
    }
}
