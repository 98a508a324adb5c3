package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Index/banner}: {@code data} is an array of banner items. */
public class Banner {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private int type;
        /**
         * weixiu_id is a String, while material ids elsewhere are int; convert it before passing
         * it on.
         */
        private String weixiu_id;

        public String getPic() {
            return pic;
        }

        public int getType() {
            return type;
        }

        public String getWeixiu_id() {
            return weixiu_id;
        }
    }
}
