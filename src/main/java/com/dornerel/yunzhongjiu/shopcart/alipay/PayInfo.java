/*
 * Holds the four values one Alipay order needs, fixed at construction and exposed only through
 * getters: name, description, price as text and order_type.
 */
package com.dornerel.yunzhongjiu.shopcart.alipay;

/**
 * 支付宝订单内容：商品名、描述、金额和订单类型（1 商城，2 种酒/取酒/续存，3 充值，决定回调地址）。
 */
public class PayInfo {
    private String name;
    private String desc;
    /**
     * The price is kept as the text given, such as the total_amount PayContentActivity shows.
     */
    private String price;
    private int order_type;

    public PayInfo(String name, String desc, String price, int order_type) {
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.order_type = order_type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public int getOrder_type() {
        return order_type;
    }
}
