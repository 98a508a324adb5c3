/*
 * Parsed brand list with string ids, names and pictures.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Index/weixiu_pinpai}: {@code data} is an array of brands. */
public class PInpai {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String pic;
        /**
         * cheked is the only field with a setter, so it holds selection state marked by the app.
         */
        private boolean cheked;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public boolean isCheked() {
            return cheked;
        }

        public void setCheked(boolean cheked) {
            this.cheked = cheked;
        }
    }
}
