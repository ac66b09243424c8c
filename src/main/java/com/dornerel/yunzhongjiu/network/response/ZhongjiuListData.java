/*
 * Holds one seed wine of a list: goods_id, the is_seed and prom_type ints, and the name, image and
 * shop_price as text. There are only getters, so every value stays as parsed.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * A seed wine of the lists (one element of data[]).
 */
public class ZhongjiuListData {

    private int goods_id;
    private int is_seed;
    /**
     * Goods of prom_type 1 do not open.
     */
    private int prom_type;
    private String goods_name;
    private String original_img;
    private String shop_price;

    public int getGoods_id() {
        return goods_id;
    }

    public int getIs_seed() {
        return is_seed;
    }

    public int getProm_type() {
        return prom_type;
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
}
