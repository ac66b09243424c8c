/*
 * Carries the cash-out settings after the BaseResponse fields. data holds user_money as text, the
 * int values IS_SERVICE, wine_value and CASH_CONSUMED, and a nested card_info with the card text,
 * card_id and card_type.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * The cash-out settings: balance, wine value and the card to pay to.
 */
public class UserMoneyResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_money;
        private int IS_SERVICE;
        private int wine_value;
        private int CASH_CONSUMED;
        /**
         * Code that shows or sends the card must first check getCard for null, since a null card
         * is how a user with no card shows here.
         */
        private CardInfoBean card_info;

        public String getUser_money() {
            return user_money;
        }

        public int getIS_SERVICE() {
            return IS_SERVICE;
        }

        public int getWine_value() {
            return wine_value;
        }

        public int getCASH_CONSUMED() {
            return CASH_CONSUMED;
        }

        public CardInfoBean getCard_info() {
            return card_info;
        }

        public static class CardInfoBean {

            /**
             * null when the user has no card.
             */
            private String card;
            private int card_id;
            private String card_type;

            public String getCard() {
                return card;
            }

            public int getCard_id() {
                return card_id;
            }

            public String getCard_type() {
                return card_type;
            }
        }
    }
}
