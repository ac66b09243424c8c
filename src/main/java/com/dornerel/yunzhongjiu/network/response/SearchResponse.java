/*
 * Wraps the hot-search answer: the BaseResponse fields plus data, a list whose entries each hold a
 * single keywords string.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * Hot search words.
 */
public class SearchResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String keywords;

        public String getKeywords() {
            return keywords;
        }
    }
}
