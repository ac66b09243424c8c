/*
 * Models one cart line as read: the ids of the line, its SKU and its goods, a count, and display
 * text for price, serial, image, name, spec name and detail. Only goods_num and checked have
 * setters, so these two are the only values the screen can change after parsing; everything else
 * stays as read.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * A cart line (one element of the cart list).
 */
public class ShopCartDataBean {

    private int id;
    private int sku_id;
    private int goods_id;
    private int goods_num;
    private String price;
    private String goods_sn;
    private String original_img;
    private String goods_name;
    private String key_name;
    private String detail;
    /**
     * Set on this side only: the item is picked.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    /**
     * The price is kept as text, so any sum of lines must parse it first.
     */
    public String getPrice() {
        return price;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getKey_name() {
        return key_name;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
