/*
 * Parsed withdrawal-account details for the current user: two payment pictures, each with its own
 * add time, plus bank card fields.
 */
package com.zalvorix.qixiu.bean;

/** Maps {@code index/Tixian/txinfo}: {@code data} is the user's withdrawal accounts. */
public class TxxxBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * alipay_pic pairs with add_time_alipay and weixin_pic with add_time_weixin.
         */
        private String alipay_pic;
        private String weixin_pic;
        private String card_name;
        /**
         * The card number is a String, so leading zeros and long digit runs are kept exactly.
         */
        private String card_number;
        private String card_people;
        private String add_time_alipay;
        private String add_time_weixin;

        public String getAlipay_pic() {
            return alipay_pic;
        }

        public String getWeixin_pic() {
            return weixin_pic;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getCard_people() {
            return card_people;
        }

        public String getAdd_time_alipay() {
            return add_time_alipay;
        }

        public String getAdd_time_weixin() {
            return add_time_weixin;
        }
    }
}
