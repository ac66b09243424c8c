/*
 * Maps the login answer: data carries the access token and the int user id.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * Login and register answers; the SMS answer is read for its message only.
 */
public class LoginResponse extends BaseResponse {

    /**
     * Stays null when the answer has no data key, as in an answer read only for its message.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Returned exactly as received; this class does not store or refresh it.
         */
        private String access_token;
        private int user_id;

        public String getAccess_token() {
            return access_token;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
