/*
 * Serves both as an element of the goods lists and as the goods details data. Fields an answer
 * does not send keep Java defaults, 0 or null. Prices stay strings, integral is the points cost,
 * and sku lists the spec groups, each with its own values.
 */
package com.dornerel.yunzhongjiu.network.response;

import java.util.List;

/**
 * A goods of the lists (one element of data[]) and the goods details (data).
 */
public class GoodsListData {

    /**
     * Passed as goods_id to GoodsDetailsActivity by the grid adapter.
     */
    private int goods_id;
    private String goods_name;
    private String shop_price;
    private String original_img;
    /**
     * The grid adapter passes it as the url extra when it opens GoodsDetailsActivity.
     */
    private String detail;
    /**
     * Points a points good costs.
     */
    private int integral;
    private String seller_name;
    private int iscollect;
    /**
     * 0 when the goods has no specs; then sku holds its one sku.
     */
    private int spec;
    /**
     * Stays null if the answer omits sku, so code reading it must check for null even when spec is
     * 0.
     */
    private List<SkuBean> sku;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Read by MallHomeGridViewAdapter both for the type 6 price text and for the score extra.
     */
    public int getIntegral() {
        return integral;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public int getIscollect() {
        return iscollect;
    }

    public int getSpec() {
        return spec;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    /**
     * A spec group (name) and its values.
     */
    public static class SkuBean {

        private int sku_id;
        private String name;
        private List<SpecItemBean> spec_item;

        public int getSku_id() {
            return sku_id;
        }

        public String getName() {
            return name;
        }

        public List<SpecItemBean> getSpec_item() {
            return spec_item;
        }

        public static class SpecItemBean {

            /**
             * The value's id; item is its display text.
             */
            private int id;
            private String item;

            public int getId() {
                return id;
            }

            public String getItem() {
                return item;
            }
        }
    }
}
