/*
 * Carries a category's filter groups after the BaseResponse fields: each group has an attr_id, a
 * name and its values in _child.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The filter groups of a category.
 */
public class SortResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A filter group: its name and its values.
     */
    public static class DataBean {

        /**
         * 0 marks the price group.
         */
        private int attr_id;
        private String name;
        /**
         * The values are plain strings in every group, the price group included, so any range must
         * be parsed from the text.
         */
        private List<String> _child;

        public int getAttr_id() {
            return attr_id;
        }

        public String getName() {
            return name;
        }

        public List<String> get_child() {
            return _child;
        }
    }
}
