/*
 * Carries the answer of a collect or uncollect: data holds iscollect, the goods' collect state as
 * an int, after the BaseResponse fields.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * The collect state of a goods after a collect or uncollect.
 */
public class ZhongjiuDetailsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int iscollect;

        public int getIscollect() {
            return iscollect;
        }
    }
}
