/*
 * Read-only model of one order in the order lists, filled from JSON. It holds the order's id and
 * number, its status as both a code and a display name, the total and points, flags for the order
 * kind, and two nested lists. goods_lists holds the goods lines with their spec and seed fields,
 * and btn holds the actions the answer offers for this order.
 */
package com.dornerel.yunzhongjiu.network.databean;

import java.util.List;

/**
 * An order of the order lists (one element of data[]).
 */
public class OrderListDataBean {

    private int order_id;
    private String order_sn;
    private int order_status;
    private String order_status_name;
    /**
     * A string as received, so arithmetic on it needs parsing first.
     */
    private String total_amount;
    private int integral;
    /**
     * 5 is a points order.
     */
    private int is_seed;
    /**
     * 1 is a take order.
     */
    private int is_take;
    private int add_time;
    private List<GoodsListsBean> goods_lists;
    /**
     * Kept in the answer's order. This BtnBean is its own type, separate from the button type in
     * OrderDetailsResponse, even though their fields are the same.
     */
    private List<BtnBean> btn;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getIntegral() {
        return integral;
    }

    public int getIs_seed() {
        return is_seed;
    }

    public int getIs_take() {
        return is_take;
    }

    public int getAdd_time() {
        return add_time;
    }

    public List<GoodsListsBean> getGoods_lists() {
        return goods_lists;
    }

    public List<BtnBean> getBtn() {
        return btn;
    }

    public static class GoodsListsBean {

        private String goods_name;
        private String spec_key_name;
        /**
         * seed_weight and seed_time are strings as received; no unit or format is fixed here.
         */
        private String seed_weight;
        private String seed_time;
        private String original_img;

        public String getGoods_name() {
            return goods_name;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public String getSeed_weight() {
            return seed_weight;
        }

        public String getSeed_time() {
            return seed_time;
        }

        public String getOriginal_img() {
            return original_img;
        }
    }

    /**
     * An order button: code says what it does, money is the renew price.
     */
    public static class BtnBean {

        private String name;
        private String code;
        /**
         * An int, unlike the string amounts elsewhere in this order.
         */
        private int money;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getMoney() {
            return money;
        }
    }
}
