/*
 * Mutable holder for a seed wine's details. Unlike the parsed models, every field has a setter, so
 * values are copied into it one by one and read back through the getters. Nothing checks what goes
 * in, and fields left unset keep Java defaults, 0 or null.
 */
package com.dornerel.yunzhongjiu.network.databean;

import java.util.List;

/**
 * A seed wine's details, filled by hand from the info answer.
 */
public class ZhongjiuDetailsData {

    private int is_free;
    /**
     * weight and month are separate float lists, and nothing here ties their lengths together, so
     * pairing them by index needs a size check on both.
     */
    private List<Float> weight;
    private List<Float> month;
    private List<String> pic;
    private int iscollect;
    private String goods_sn;
    private String goods_name;
    /**
     * A string, as in GoodsListData, kept exactly as given.
     */
    private String shop_price;

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public List<Float> getWeight() {
        return weight;
    }

    public void setWeight(List<Float> weight) {
        this.weight = weight;
    }

    public List<Float> getMonth() {
        return month;
    }

    public void setMonth(List<Float> month) {
        this.month = month;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
}
