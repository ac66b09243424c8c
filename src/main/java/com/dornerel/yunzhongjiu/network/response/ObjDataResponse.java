/*
 * Maps the answer to placing an order: data holds only the new order's int order_id, which stays 0
 * if the answer omits it.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * The order just made.
 */
public class ObjDataResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
