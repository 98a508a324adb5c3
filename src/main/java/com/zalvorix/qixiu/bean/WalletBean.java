/*
 * Parsed wallet records. Each record has an int id, a value text, an add time, two int status
 * codes and an amount.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps {@code index/Tixian/user_money}: {@code data.list} is the wallet records. */
public class WalletBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String value;
            private String add_time;
            /**
             * status and tx_status are separate int codes, each 0 when absent.
             */
            private int status;
            private int tx_status;
            /**
             * money is a string, so an amount such as "12.50" keeps its decimal places as sent.
             */
            private String money;

            public int getId() {
                return id;
            }

            public String getValue() {
                return value;
            }

            public String getAdd_time() {
                return add_time;
            }

            public int getStatus() {
                return status;
            }

            public int getTx_status() {
                return tx_status;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
