/*
 * Holds a response whose data carries two parallel sets of limits, collect and seed. Each set has
 * an integer minimum weight, maximum weight and step, plus minimum and maximum months kept as
 * strings. The top-level class only wraps that payload next to whatever BaseResponse adds, and the
 * nested bean holds plain fields with matching getters and setters.
 */
package com.dornerel.yunzhongjiu.network.response;

import com.dornerel.yunzhongjiu.network.BaseResponse;

public class ConfigResponse extends BaseResponse {

    /**
     * Stays null until it is set, so getData can return null and callers must check before reading
     * limits.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing ConfigResponse; the getters and
     * setters keep the underscored field names as they stand.
     */
    public static class DataBean {

        /**
         * When unset, each of these ints stays 0, so a missing value reads as a zero minimum,
         * maximum or step rather than as absent.
         */
        private int collect_min_weight;
        private int collect_max_weight;
        private int collect_step;
        /**
         * Months are strings, not numbers, and stay null when unset, so any arithmetic needs a
         * parse and a null check first.
         */
        private String collect_min_month;
        private String collect_max_month;

        /**
         * The seed limits mirror the collect set field for field, with the same types and the same
         * zero or null defaults.
         */
        private int seed_min_weight;
        private int seed_max_weight;
        private int seed_step;
        private String seed_min_month;
        private String seed_max_month;

        public int getCollect_min_weight() {
            return collect_min_weight;
        }

        public void setCollect_min_weight(int collect_min_weight) {
            this.collect_min_weight = collect_min_weight;
        }

        public int getCollect_max_weight() {
            return collect_max_weight;
        }

        public void setCollect_max_weight(int collect_max_weight) {
            this.collect_max_weight = collect_max_weight;
        }

        public int getCollect_step() {
            return collect_step;
        }

        public void setCollect_step(int collect_step) {
            this.collect_step = collect_step;
        }

        public String getCollect_min_month() {
            return collect_min_month;
        }

        public void setCollect_min_month(String collect_min_month) {
            this.collect_min_month = collect_min_month;
        }

        public String getCollect_max_month() {
            return collect_max_month;
        }

        public void setCollect_max_month(String collect_max_month) {
            this.collect_max_month = collect_max_month;
        }

        public int getSeed_min_weight() {
            return seed_min_weight;
        }

        public void setSeed_min_weight(int seed_min_weight) {
            this.seed_min_weight = seed_min_weight;
        }

        public int getSeed_max_weight() {
            return seed_max_weight;
        }

        public void setSeed_max_weight(int seed_max_weight) {
            this.seed_max_weight = seed_max_weight;
        }

        public int getSeed_step() {
            return seed_step;
        }

        public void setSeed_step(int seed_step) {
            this.seed_step = seed_step;
        }

        public String getSeed_min_month() {
            return seed_min_month;
        }

        public void setSeed_min_month(String seed_min_month) {
            this.seed_min_month = seed_min_month;
        }

        public String getSeed_max_month() {
            return seed_max_month;
        }

        public void setSeed_max_month(String seed_max_month) {
            this.seed_max_month = seed_max_month;
        }
    }
}
