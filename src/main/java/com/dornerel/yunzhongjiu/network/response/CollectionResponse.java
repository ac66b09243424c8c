/*
 * Maps a list of collected goods, also reused for footprints. Each entry carries the collect id,
 * the goods id, is_seed, the display fields and a local check flag for selection in edit mode.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * Collected goods, also used for the footprints.
 */
public class CollectionResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * collect_id and goods_id are distinct values, and the class never derives one from the
         * other.
         */
        private int collect_id;
        private int goods_id;
        private int is_seed;
        private String goods_name;
        private String original_img;
        private String shop_price;
        /**
         * Set on this side only, for the edit mode.
         */
        private boolean check;

        public int getCollect_id() {
            return collect_id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getIs_seed() {
            return is_seed;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getShop_price() {
            return shop_price;
        }

        /**
         * false after parsing when the answer has no check key, so every entry starts unselected.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
