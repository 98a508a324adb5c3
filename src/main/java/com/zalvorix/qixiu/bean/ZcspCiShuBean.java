package com.zalvorix.qixiu.bean;

/** Maps {@code index/Weixiu/mianfei_times}: {@code data.is_yongwan} is 1 when free views are used up. */
public class ZcspCiShuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 means used up. A missing key leaves the int at 0.
         */
        private int is_yongwan;

        public int getIs_yongwan() {
            return is_yongwan;
        }
    }
}
