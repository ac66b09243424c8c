/*
 * Holds only the nested types used for the express result. A result carries a tracking number and
 * a list of steps, and each step has a time and a status string. The outer class has no fields of
 * its own.
 */
package com.dornerel.yunzhongjiu.network.response;

import java.util.List;

/**
 * The logistics answer; only its express result is parsed with Gson.
 */
public class LogisticsResponse {

    /**
     * data.express.result of the express answer.
     */
    public static class ResultBean {

        /**
         * The tracking number; LogisticsActivity reads it with org.json.
         */
        private String number;
        /**
         * Steps keep the order the answer lists them in; nothing here sorts them by time.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One tracking step.
         */
        public static class ListBean {

            private String time;
            private String status;

            public String getTime() {
                return time;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
