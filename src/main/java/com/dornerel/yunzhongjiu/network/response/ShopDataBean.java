/*
 * Holds one nearby shop as read: seller_id, name, logo, address and distance, all read-only, with
 * distance kept as text, so it cannot be used as a number without parsing.
 */
package com.dornerel.yunzhongjiu.network.response;

/**
 * One shop of the nearby list (one element of data[]).
 */
public class ShopDataBean {

    private int seller_id;
    private String seller_name;
    private String logo;
    private String address;
    private String distance;

    public int getSeller_id() {
        return seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }
}
