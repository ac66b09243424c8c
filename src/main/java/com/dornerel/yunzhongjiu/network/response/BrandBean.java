/*
 * Maps the brand list answer: data holds each brand's int id and display name, in the order
 * received.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The wine brands.
 */
public class BrandBean extends BaseResponse {

    /**
     * Stays null when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
