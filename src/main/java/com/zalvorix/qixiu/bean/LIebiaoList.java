/*
 * Parsed repair-material list page, displayed by Adapte_Home_serch. That adapter shows name, pic
 * and add_time and reports type and id when a row is clicked.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Weixiu/weixiu_list}: {@code data} holds {@code all_page} and the {@code list} of materials. */
public class LIebiaoList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Total page count, 0 when the key is absent.
         */
        private int all_page;
        private List<ListBean> list;

        public int getAll_page() {
            return all_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            /**
             * type and id are ints, passed unchanged to the adapter's click callback.
             */
            private int type;
            private String name;
            private String pic;
            private String add_time;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
