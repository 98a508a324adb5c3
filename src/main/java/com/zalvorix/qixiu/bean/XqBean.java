/*
 * Parsed detail of one job posting, nested as data.detail. Every field is a String, including the
 * salary and experience bounds and the job type and region codes, so numeric use needs parsing by
 * the caller. Codes and their labels come in pairs: gonzhong_id with gonzhong_name, and province,
 * city and district with their _name fields. A screen can therefore show the label and still hold
 * the code. Private fields without setters mean values come only from deserialization, so field
 * names must match the response keys.
 */
package com.zalvorix.qixiu.bean;

/** Maps {@code index/Zhaopin/zhaopin_detail}: {@code data.detail} is one job posting. */
public class XqBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {
            private String title;
            /**
             * salary_start and salary_end are text; "3000" and "5000" must be parsed before they
             * can be compared.
             */
            private String salary_start;
            private String salary_end;
            /**
             * worker_leixing, worker_bumen and worker_liangdian are free text shown as given.
             */
            private String worker_leixing;
            private String worker_bumen;
            private String worker_liangdian;
            private String content;
            private String contact_person;
            /**
             * contact_tel is a String so leading zeros and separators are kept.
             */
            private String contact_tel;
            private String address;
            private String gonzhong_name;
            /**
             * This code pairs with gonzhong_name, which carries the label.
             */
            private String gonzhong_id;
            private String province_name;
            private String city_name;
            private String district_name;
            /**
             * province, city and district are the codes behind the three _name fields above.
             */
            private String province;
            private String city;
            private String district;
            /**
             * The experience bounds are strings, like the salary bounds.
             */
            private String worker_jinyan_min;
            private String worker_jinyan_max;

            public String getTitle() {
                return title;
            }

            public String getSalary_start() {
                return salary_start;
            }

            public String getSalary_end() {
                return salary_end;
            }

            public String getWorker_leixing() {
                return worker_leixing;
            }

            public String getWorker_bumen() {
                return worker_bumen;
            }

            public String getWorker_liangdian() {
                return worker_liangdian;
            }

            public String getContent() {
                return content;
            }

            public String getContact_person() {
                return contact_person;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public String getAddress() {
                return address;
            }

            public String getGonzhong_name() {
                return gonzhong_name;
            }

            public String getGonzhong_id() {
                return gonzhong_id;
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

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getWorker_jinyan_min() {
                return worker_jinyan_min;
            }

            public String getWorker_jinyan_max() {
                return worker_jinyan_max;
            }
        }
    }
}
