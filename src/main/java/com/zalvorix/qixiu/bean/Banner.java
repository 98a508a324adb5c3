package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Index/banner}: {@code data} is an array of banner items. */
public class Banner {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String pic;
        private int type;
        private String weixiu_id;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getWeixiu_id() {
            return weixiu_id;
        }

        public void setWeixiu_id(String weixiu_id) {
            this.weixiu_id = weixiu_id;
        }
    }
}
