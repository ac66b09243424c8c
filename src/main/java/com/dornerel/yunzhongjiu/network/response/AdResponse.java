/*
 * Maps the ads of one position: data is a list whose entries carry only ad_code.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The ads of one position (carousels and banners).
 */
public class AdResponse extends BaseResponse {

    /**
     * Stays null when the answer has no data key; entries keep the answer's order.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The image URL; "" for an ad without an image.
         */
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }
    }
}
