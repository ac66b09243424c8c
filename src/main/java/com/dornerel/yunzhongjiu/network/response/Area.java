/*
 * Models the three-level region tree of the address picker. A province holds its cities in sub,
 * each city holds its counties in sub, and every level carries a name and an int code. Area itself
 * has no fields; only its nested types are filled.
 */
package com.dornerel.yunzhongjiu.network.response;

import java.util.List;

/**
 * The regions of the address picker: province, city, county.
 */
public class Area {

    /**
     * A province of assets/region.js.
     */
    public static class AreaBean {

        private String name;
        private int code;
        private List<cities> sub;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

        public List<cities> getSub() {
            return sub;
        }

        public static class cities {

            private String name;
            private int code;
            /**
             * Stays null for a city entry without a sub key, so walking the tree needs a null
             * check at each level.
             */
            private List<counties> sub;

            public String getName() {
                return name;
            }

            public int getCode() {
                return code;
            }

            public List<counties> getSub() {
                return sub;
            }

            public static class counties {

                private String name;
                private int code;

                public String getName() {
                    return name;
                }

                public int getCode() {
                    return code;
                }
            }
        }
    }
}
