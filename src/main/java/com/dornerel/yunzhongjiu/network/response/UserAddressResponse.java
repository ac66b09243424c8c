/*
 * Carries the user's address list after the BaseResponse fields. Each entry gives address_id,
 * consignee, mobile, the province, city and district names, the street address and is_default.
 * AddressListViewAdapter joins the three names and the street into one line and treats is_default
 * 1 as the default.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The addresses of the user.
 */
public class UserAddressResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int address_id;
        private String consignee;
        private String mobile;
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * This is an int flag, not a boolean: in the adapter only the value 1 counts as default,
         * and any other value does not.
         */
        private int is_default;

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

        public int getIs_default() {
            return is_default;
        }
    }
}
