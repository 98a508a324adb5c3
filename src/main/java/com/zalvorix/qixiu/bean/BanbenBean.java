/*
 * Parsed version response with one entry per version; there are getters only, so values come from
 * deserialization.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Index/version}: {@code data} is an array of app versions. */
public class BanbenBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String version;
        private String url;
        /**
         * is_update is an int, like type, so it reads as 0 when the key is absent.
         */
        private int is_update;

        public int getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_update() {
            return is_update;
        }
    }
}
