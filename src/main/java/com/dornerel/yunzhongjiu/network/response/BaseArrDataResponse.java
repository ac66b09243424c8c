/*
 * Maps the user's bank card list: data holds one entry per card, with its int id, its card type
 * and its card text.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The bank cards of the user.
 */
public class BaseArrDataResponse extends BaseResponse {

    /**
     * Stays null when the answer has no data key; cards keep the answer's order.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int card_id;
        private String card_type;
        private String card;

        public int getCard_id() {
            return card_id;
        }

        public String getCard_type() {
            return card_type;
        }

        public String getCard() {
            return card;
        }
    }
}
