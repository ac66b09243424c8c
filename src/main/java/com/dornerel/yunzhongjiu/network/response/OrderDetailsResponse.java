/*
 * Maps the full details of one order. data is a single object with the order's ids, status, times,
 * seed and points fields, receiver address, money lines and invoice, plus nested button, goods,
 * shipping and pack types. btn lists the actions the answer offers, goods_lists the goods lines
 * with their seed and send or return flags, shipping the carrier and fee, and take_pack the packs
 * to choose from. Amounts stay strings as received, except the int money of a button.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The details of an order (bought, seed or take order).
 */
public class OrderDetailsResponse extends BaseResponse {

    /**
     * Stays null when the answer has no data key, so it must be checked before any field is read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int order_id;
        private String order_sn;
        private int order_status;
        private String order_status_name;
        /**
         * add_time and over_time are ints as received; nothing here turns them into dates.
         */
        private int add_time;
        private int over_time;
        private int is_seed;
        /**
         * integral is an int count and integral_money is a string amount; the class keeps them
         * side by side without converting one into the other.
         */
        private int integral;
        private String integral_money;
        /**
         * null when no coupon was used.
         */
        private String coupon_price;
        /**
         * An int code as received; this class gives its values no meaning.
         */
        private int mode;
        private String take_weight_num;
        /**
         * Kept apart from the province, city and district names below; nothing here joins or
         * checks them.
         */
        private String regin;
        private String consignee;
        private String mobile;
        /**
         * Names only, with no region codes; a full address line joins province_name, city_name,
         * district_name and address.
         */
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * goods_price, shipping_price, order_amount and pack_money are strings, so any sum needs
         * parsing first, and nothing here checks that they add up.
         */
        private String goods_price;
        /**
         * ShippingBean has its own shipping_price; the two are separate fields, and nothing keeps
         * them equal.
         */
        private String shipping_price;
        private String order_amount;
        private String pack_money;
        /**
         * Not tied to invoice by this class, so invoice can be null whatever this code holds.
         */
        private int invoice_type;
        private InvoiceBean invoice;
        /**
         * This BtnBean has the same fields as OrderListDataBean's but is a separate type, so one
         * cannot be passed where the other is expected.
         */
        private List<BtnBean> btn;
        private List<GoodsListsBean> goods_lists;
        private ShippingBean shipping;
        /**
         * Nothing here limits how many packs are checked; whoever sets the flags decides that.
         */
        private List<TakePackBean> take_pack;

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

        public int getAdd_time() {
            return add_time;
        }

        public int getOver_time() {
            return over_time;
        }

        public int getIs_seed() {
            return is_seed;
        }

        public int getIntegral() {
            return integral;
        }

        public String getIntegral_money() {
            return integral_money;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public int getMode() {
            return mode;
        }

        public String getTake_weight_num() {
            return take_weight_num;
        }

        public String getRegin() {
            return regin;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getAddress() {
            return address;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getShipping_price() {
            return shipping_price;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPack_money() {
            return pack_money;
        }

        public int getInvoice_type() {
            return invoice_type;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public List<BtnBean> getBtn() {
            return btn;
        }

        public List<GoodsListsBean> getGoods_lists() {
            return goods_lists;
        }

        public ShippingBean getShipping() {
            return shipping;
        }

        public List<TakePackBean> getTake_pack() {
            return take_pack;
        }

        public static class InvoiceBean {

            private int own;
            private String company_name;
            private String ident_number;

            public int getOwn() {
                return own;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getIdent_number() {
                return ident_number;
            }
        }

        /**
         * An order button: code says what it does, money is the renew price.
         */
        public static class BtnBean {

            private String name;
            private String code;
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

        public static class GoodsListsBean {

            /**
             * rec_id and goods_id are separate ids; rec_id is the same kind of id that
             * EvaluateResponse carries for a goods line.
             */
            private int rec_id;
            private int goods_id;
            private String goods_name;
            private String spec_key_name;
            private String seed_weight;
            private String seed_away;
            private String seed_time;
            private String original_img;
            /**
             * is_send and is_return are int flags kept as received.
             */
            private int is_send;
            private int is_return;

            public int getRec_id() {
                return rec_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSpec_key_name() {
                return spec_key_name;
            }

            public String getSeed_weight() {
                return seed_weight;
            }

            public String getSeed_away() {
                return seed_away;
            }

            public String getSeed_time() {
                return seed_time;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public int getIs_send() {
                return is_send;
            }

            public int getIs_return() {
                return is_return;
            }
        }

        public static class ShippingBean {

            private String shipping_name;
            private String shipping_price;

            public String getShipping_name() {
                return shipping_name;
            }

            public String getShipping_price() {
                return shipping_price;
            }
        }

        public static class TakePackBean {

            private int id;
            private String name;
            /**
             * The pack price as a string, unlike the int money of BtnBean.
             */
            private String money;
            /**
             * Set on this side only: the pack picked.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }

            /**
             * check starts false after parsing when the answer has no check key, and setCheck is
             * the only setter in this model.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
