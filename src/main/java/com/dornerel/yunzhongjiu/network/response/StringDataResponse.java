/*
 * Carries an answer whose data is a single string, returned as is, with no decoding done here.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * An answer whose data is one string, such as the AES-encrypted user info.
 */
public class StringDataResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
