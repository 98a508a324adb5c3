/*
 * Parsed salary ranges. Each entry has a name, min and max bounds as strings, and a selection
 * flag.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Zhaopin/zhaopin_price}: {@code data} is an array of salary ranges. */
public class XinziBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String min;
        private String max;
        /**
         * cheked is the only field with a setter, so it holds selection state marked by the app.
         */
        private boolean cheked;

        /**
         * The no-argument constructor lets a parser build entries; the name-only one builds a
         * local entry whose min and max stay null.
         */
        public DataBean() {
        }

        public DataBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public boolean isCheked() {
            return cheked;
        }

        public void setCheked(boolean cheked) {
            this.cheked = cheked;
        }
    }
}
