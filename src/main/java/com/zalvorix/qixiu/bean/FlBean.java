/*
 * Parsed category list. Each entry carries an int id with a name and picture.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Index/weixiu_cate}: {@code data} is an array of categories. */
public class FlBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String pic;
        /**
         * tw_name and tw_pic are a second name and picture per category, alongside name and pic.
         */
        private String tw_name;
        private String tw_pic;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getTw_name() {
            return tw_name;
        }

        public String getTw_pic() {
            return tw_pic;
        }
    }
}
