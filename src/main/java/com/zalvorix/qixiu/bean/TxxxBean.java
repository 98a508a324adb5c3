package com.zalvorix.qixiu.bean;

/** Maps {@code index/Tixian/txinfo}: {@code data} is the user's withdrawal accounts. */
public class TxxxBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String alipay_pic;
        private String weixin_pic;
        private String card_name;
        private String card_number;
        private String card_people;
        private String add_time_alipay;
        private String add_time_weixin;

        public String getAlipay_pic() {
            return alipay_pic;
        }

        public void setAlipay_pic(String alipay_pic) {
            this.alipay_pic = alipay_pic;
        }

        public String getWeixin_pic() {
            return weixin_pic;
        }

        public void setWeixin_pic(String weixin_pic) {
            this.weixin_pic = weixin_pic;
        }

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getCard_people() {
            return card_people;
        }

        public void setCard_people(String card_people) {
            this.card_people = card_people;
        }

        public String getAdd_time_alipay() {
            return add_time_alipay;
        }

        public void setAdd_time_alipay(String add_time_alipay) {
            this.add_time_alipay = add_time_alipay;
        }

        public String getAdd_time_weixin() {
            return add_time_weixin;
        }

        public void setAdd_time_weixin(String add_time_weixin) {
            this.add_time_weixin = add_time_weixin;
        }
    }
}
