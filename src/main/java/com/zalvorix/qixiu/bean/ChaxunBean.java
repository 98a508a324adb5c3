/*
 * Parsed fault-code search result. Each list entry has an int id plus code, name and usage text as
 * strings.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Guzhang/guzhang_list}: {@code data.list} is the fault codes found. */
public class ChaxunBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null if the response omits list, so a reader must check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Being an int, the id reads as 0 when the key is absent.
             */
            private int id;
            private String daima;
            private String name;
            private String yongtu;

            public int getId() {
                return id;
            }

            public String getDaima() {
                return daima;
            }

            public String getName() {
                return name;
            }

            public String getYongtu() {
                return yongtu;
            }
        }
    }
}
