/*
 * Carries the update check after the BaseResponse fields: data holds is_update, the apk_url to
 * fetch, and two version fields, version_code as text and version as an int.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

/**
 * The app update check.
 */
public class UpdateResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * is_update 1 asks the user, 2 updates at once; version is compared with the app's versionCode.
     */
    public static class DataBean {

        private int is_update;
        private String apk_url;
        private String version_code;
        /**
         * Being an int, version is the field that can be compared with the app's versionCode
         * directly; version_code comes as text.
         */
        private int version;

        public int getIs_update() {
            return is_update;
        }

        public String getApk_url() {
            return apk_url;
        }

        public String getVersion_code() {
            return version_code;
        }

        public int getVersion() {
            return version;
        }
    }
}
