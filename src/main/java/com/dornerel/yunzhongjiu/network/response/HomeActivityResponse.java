/*
 * Maps the home page cards answer. data is one object holding two lists, wap_index_import_top6 and
 * wap_index_import_bottom3, and each entry has a link and a name. The two entry types have
 * identical fields but stay separate types, one per JSON key, so a list of one cannot be passed
 * where the other is expected.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

import java.util.List;

/**
 * The home page cards: each one is a link and the title of the page it opens.
 */
public class HomeActivityResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * List sizes are whatever the answer sends; the class enforces none, so indexing needs a
         * size check.
         */
        private List<WapIndexImportTop6Bean> wap_index_import_top6;
        private List<WapIndexImportBottom3Bean> wap_index_import_bottom3;

        public List<WapIndexImportTop6Bean> getWap_index_import_top6() {
            return wap_index_import_top6;
        }

        public List<WapIndexImportBottom3Bean> getWap_index_import_bottom3() {
            return wap_index_import_bottom3;
        }

        public static class WapIndexImportTop6Bean {

            private String ad_link;
            private String ad_name;

            public String getAd_link() {
                return ad_link;
            }

            public String getAd_name() {
                return ad_name;
            }
        }

        public static class WapIndexImportBottom3Bean {

            private String ad_link;
            private String ad_name;

            public String getAd_link() {
                return ad_link;
            }

            public String getAd_name() {
                return ad_name;
            }
        }
    }
}
