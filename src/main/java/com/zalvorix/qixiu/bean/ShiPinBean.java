package com.zalvorix.qixiu.bean;

/** Maps {@code index/Weixiu/weixiu_detail}: {@code data} holds {@code ziliao} and {@code content_url}. */
public class ShiPinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ZiliaoBean ziliao;
        private String content_url;

        public ZiliaoBean getZiliao() {
            return ziliao;
        }

        public void setZiliao(ZiliaoBean ziliao) {
            this.ziliao = ziliao;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public static class ZiliaoBean {
            private String name;
            private String add_time;
            private String content;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
