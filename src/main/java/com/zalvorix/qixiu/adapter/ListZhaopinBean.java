/*
 * Holds one parsed page of job postings: a data object with the total page count and the postings
 * for that page. No field has a setter, so values come only from deserialization. The field names
 * must match the response keys for them to be filled. Every posting field is kept as a String,
 * including the id, salary and experience bounds, so any numeric comparison needs parsing by the
 * caller.
 */
package com.zalvorix.qixiu.adapter;

import java.util.List;

/** Maps {@code index/Zhaopin/zhaopin_list}: {@code data} holds {@code all_page} and the {@code list} of postings. */
public class ListZhaopinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Total page count; being an int, it reads as 0 when the key is absent.
         */
        private int all_page;
        /**
         * Stays null if the response has no list key.
         */
        private List<ListBean> list;

        public int getAll_page() {
            return all_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * A String id, unlike the int id in LIebiaoList's items.
             */
            private String id;
            private String title;
            /**
             * salary_start and salary_end are text; a range such as "3000" to "5000" must be
             * parsed before any arithmetic.
             */
            private String salary_start;
            private String salary_end;
            /**
             * Only display names are mapped for the region, whereas XqBean's detail also maps
             * province, city and district alongside their names.
             */
            private String province_name;
            private String city_name;
            private String district_name;
            /**
             * The experience range bounds are strings, like the salary fields.
             */
            private String worker_jinyan_min;
            private String worker_jinyan_max;
            private String gonzhong_name;
            private String nickname;
            private String add_time;
            private String pic;
            private String reason;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSalary_start() {
                return salary_start;
            }

            public String getSalary_end() {
                return salary_end;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public String getWorker_jinyan_min() {
                return worker_jinyan_min;
            }

            public String getWorker_jinyan_max() {
                return worker_jinyan_max;
            }

            public String getGonzhong_name() {
                return gonzhong_name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getPic() {
                return pic;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
