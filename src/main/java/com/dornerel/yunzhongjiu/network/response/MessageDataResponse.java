/*
 * Maps the messages of one type. Each entry carries its own id, the order it refers to, the
 * is_take flag, a title, a description and create_time.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The messages of one type.
 */
public class MessageDataResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * An int that stays 0 when the answer omits it.
         */
        private int order_id;
        /**
         * 1 when the message's order takes wine out of storage.
         */
        private int is_take;
        private String title;
        private String desc;
        /**
         * A string, unlike the int add_time fields elsewhere, so it needs no conversion to print.
         */
        private String create_time;

        public int getId() {
            return id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getIs_take() {
            return is_take;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
