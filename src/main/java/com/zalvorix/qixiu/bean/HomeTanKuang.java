/*
 * Parsed home popup object with four string fields.
 */
package com.zalvorix.qixiu.bean;

/** Maps {@code index/Logreg/shouye}: {@code data} is the home popup object. */
public class HomeTanKuang {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * is_shouye is a String, so any flag test has to compare text, not a number.
         */
        private String is_shouye;
        private String wenan_title;
        private String profile;
        private String value;

        public String getIs_shouye() {
            return is_shouye;
        }

        public String getWenan_title() {
            return wenan_title;
        }

        public String getProfile() {
            return profile;
        }

        public String getValue() {
            return value;
        }
    }
}
