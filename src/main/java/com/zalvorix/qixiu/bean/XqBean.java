package com.zalvorix.qixiu.bean;

/** Maps {@code index/Zhaopin/zhaopin_detail}: {@code data.detail} is one job posting. */
public class XqBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public static class DetailBean {
            private String title;
            private String salary_start;
            private String salary_end;
            private String worker_leixing;
            private String worker_bumen;
            private String worker_liangdian;
            private String content;
            private String contact_person;
            private String contact_tel;
            private String address;
            private String gonzhong_name;
            private String gonzhong_id;
            private String province_name;
            private String city_name;
            private String district_name;
            private String province;
            private String city;
            private String district;
            private String worker_jinyan_min;
            private String worker_jinyan_max;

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

            public String getWorker_leixing() {
                return worker_leixing;
            }

            public void setWorker_leixing(String worker_leixing) {
                this.worker_leixing = worker_leixing;
            }

            public String getWorker_bumen() {
                return worker_bumen;
            }

            public void setWorker_bumen(String worker_bumen) {
                this.worker_bumen = worker_bumen;
            }

            public String getWorker_liangdian() {
                return worker_liangdian;
            }

            public void setWorker_liangdian(String worker_liangdian) {
                this.worker_liangdian = worker_liangdian;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContact_person() {
                return contact_person;
            }

            public void setContact_person(String contact_person) {
                this.contact_person = contact_person;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public void setContact_tel(String contact_tel) {
                this.contact_tel = contact_tel;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGonzhong_name() {
                return gonzhong_name;
            }

            public void setGonzhong_name(String gonzhong_name) {
                this.gonzhong_name = gonzhong_name;
            }

            public String getGonzhong_id() {
                return gonzhong_id;
            }

            public void setGonzhong_id(String gonzhong_id) {
                this.gonzhong_id = gonzhong_id;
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

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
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
        }
    }
}
