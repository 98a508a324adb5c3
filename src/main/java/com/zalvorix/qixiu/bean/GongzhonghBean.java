/*
 * Parsed job-type list with string ids and names.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Zhaopin/zhaopin_gonzhong}: {@code data} is an array of job types. */
public class GongzhonghBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * selet is the only field with a setter, so a picker can mark which job type is chosen.
         */
        private boolean selet;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelet() {
            return selet;
        }

        public void setSelet(boolean selet) {
            this.selet = selet;
        }
    }
}
