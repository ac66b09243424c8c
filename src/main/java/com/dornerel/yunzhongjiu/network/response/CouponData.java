/*
 * Holds one coupon of the user's list: its id, type and name, the money and discount amounts, the
 * condition text and an int end_time.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * A coupon of my coupon list (one element of data[]).
 */
public class CouponData {

    private int coupon_id;
    /**
     * 4 is a discount coupon, read from discount; other types give money off.
     */
    private int coupon_type;
    private String name;
    /**
     * money, discount and condition are strings as received, so any comparison or arithmetic on
     * them needs parsing first.
     */
    private String money;
    private String discount;
    private String condition;
    private int end_time;

    public int getCoupon_id() {
        return coupon_id;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCondition() {
        return condition;
    }

    public int getEnd_time() {
        return end_time;
    }
}
