/*
 * Maps the categories answer. data is a list of top categories, each with a name and a _child list
 * of sub categories that carry an int id, a name and an image URL. Every field stays null or 0
 * when its key is missing.
 */
package com.dornerel.yunzhongjiu.network.databean;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The categories and their sub categories.
 */
public class ClassResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * The leading underscore matches the JSON key; if the field were renamed, it would stay
         * null after parsing.
         */
        private List<ChildBean> _child;

        public String getName() {
            return name;
        }

        public List<ChildBean> get_child() {
            return _child;
        }

        public static class ChildBean {

            private int id;
            private String name;
            private String cate_img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCate_img() {
                return cate_img;
            }
        }
    }
}
