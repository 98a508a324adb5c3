/*
 * Parsed material detail. ziliao holds the name, add time and content text, and content_url sits
 * beside it on data.
 */
package com.zalvorix.qixiu.bean;

/** Maps {@code index/Weixiu/weixiu_detail}: {@code data} holds {@code ziliao} and {@code content_url}. */
public class ShiPinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response omits ziliao, in which case its name, time and content cannot be
         * read.
         */
        private ZiliaoBean ziliao;
        private String content_url;

        public ZiliaoBean getZiliao() {
            return ziliao;
        }

        public String getContent_url() {
            return content_url;
        }

        public static class ZiliaoBean {
            private String name;
            private String add_time;
            private String content;

            public String getName() {
                return name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
