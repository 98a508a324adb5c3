package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Guzhang/guzhang_list}: {@code data.list} is the fault codes found. */
public class ChaxunBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String daima;
            private String name;
            private String yongtu;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDaima() {
                return daima;
            }

            public void setDaima(String daima) {
                this.daima = daima;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getYongtu() {
                return yongtu;
            }

            public void setYongtu(String yongtu) {
                this.yongtu = yongtu;
            }
        }
    }
}
