/*
 * Maps the user's default address. data is one object, not a list, carrying the address id,
 * consignee, mobile, the province, city and district names, and the street address.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * The default address of the user.
 */
public class DefaultAddressResponse extends BaseResponse {

    /**
     * Stays null when the answer has no data key, so it must be checked before its fields are
     * read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int address_id;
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

        public int getAddress_id() {
            return address_id;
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
    }
}
