/*
 * Parsed team list, one entry per invited user with nickname, picture, rank, phone and join time.
 */
package com.zalvorix.qixiu.bean;

import java.util.List;

/** Maps the team list response: {@code data.list} is the users the current user invited. */
public class WdgkBean {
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
            private String nickname;
            private String pic;
            /**
             * user_rank is the only int field in an entry and reads as 0 when missing.
             */
            private int user_rank;
            /**
             * Kept as text so leading zeros and a plus sign survive.
             */
            private String phone;
            private String add_time;

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public int getUser_rank() {
                return user_rank;
            }

            public String getPhone() {
                return phone;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
