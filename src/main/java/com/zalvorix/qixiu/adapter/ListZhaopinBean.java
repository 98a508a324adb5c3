package com.zalvorix.qixiu.adapter;

import java.util.List;

/** Maps {@code index/Zhaopin/zhaopin_list}: {@code data} holds {@code all_page} and the {@code list} of postings. */
public class ListZhaopinBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int all_page;
        private List<ListBean> list;

        public int getAll_page() {
            return all_page;
        }

        public void setAll_page(int all_page) {
            this.all_page = all_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String salary_start;
            private String salary_end;
            private String province_name;
            private String city_name;
            private String district_name;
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

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSalary_start() {
                return salary_start;
            }

            public void setSalary_start(String salary_start) {
                this.salary_start = salary_start;
            }

            public String getSalary_end() {
                return salary_end;
            }

            public void setSalary_end(String salary_end) {
                this.salary_end = salary_end;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public void setDistrict_name(String district_name) {
                this.district_name = district_name;
            }

            public String getWorker_jinyan_min() {
                return worker_jinyan_min;
            }

            public void setWorker_jinyan_min(String worker_jinyan_min) {
                this.worker_jinyan_min = worker_jinyan_min;
            }

            public String getWorker_jinyan_max() {
                return worker_jinyan_max;
            }

            public void setWorker_jinyan_max(String worker_jinyan_max) {
                this.worker_jinyan_max = worker_jinyan_max;
            }

            public String getGonzhong_name() {
                return gonzhong_name;
            }

            public void setGonzhong_name(String gonzhong_name) {
                this.gonzhong_name = gonzhong_name;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
