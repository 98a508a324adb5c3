package com.zalvorix.qixiu.bean;

/** Maps {@code index/Guzhang/guzhang_detail}: {@code data.content_url} is the fault code page. */
public class ChaXunXqBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A link to the page, not the page text.
         */
        private String content_url;

        public String getContent_url() {
            return content_url;
        }
    }
}
