package com.zalvorix.qixiu.bean;

/** Maps {@code index/Guzhang/guzhang_detail}: {@code data.content_url} is the fault code page. */
public class ChaXunXqBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String content_url;

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }
    }
}
