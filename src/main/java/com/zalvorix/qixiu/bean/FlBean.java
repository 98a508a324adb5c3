package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Index/weixiu_cate}: {@code data} is an array of categories. */
public class FlBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String pic;
        private String tw_name;
        private String tw_pic;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTw_name() {
            return tw_name;
        }

        public void setTw_name(String tw_name) {
            this.tw_name = tw_name;
        }

        public String getTw_pic() {
            return tw_pic;
        }

        public void setTw_pic(String tw_pic) {
            this.tw_pic = tw_pic;
        }
    }
}
