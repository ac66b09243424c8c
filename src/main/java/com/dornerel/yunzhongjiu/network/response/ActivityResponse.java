/*
 * Maps the activity list answer: data holds one entry per activity, with its title, image URL and
 * add_time as an int.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The activity list.
 */
public class ActivityResponse extends BaseResponse {

    /**
     * Stays null when the answer has no data key, since nothing initializes it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String image;
        private int add_time;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public int getAdd_time() {
            return add_time;
        }
    }
}
