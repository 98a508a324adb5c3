package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Zhaopin/zhaopin_price}: {@code data} is an array of salary ranges. */
public class XinziBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String min;
        private String max;
        private boolean cheked;

        public DataBean() {
        }

        public DataBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public boolean isCheked() {
            return cheked;
        }

        public void setCheked(boolean cheked) {
            this.cheked = cheked;
        }
    }
}
