/*
 * Parsed profile of the current user, holding the avatar, nickname, rank, usage counters, balance,
 * invite and posting counts, plus membership state.
 */
package com.zalvorix.qixiu.bean;

/** Maps {@code index/User/index}: {@code data} is the current user's profile. */
public class UserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        private String nickname;
        /**
         * user_rank is an int and reads as 0 when missing.
         */
        private int user_rank;
        /**
         * The counters video_times and tuwen_times, like money, invite_count and zhaopin_count,
         * are strings and must be parsed before any arithmetic.
         */
        private String video_times;
        private String tuwen_times;
        private String money;
        private String invite_count;
        private String zhaopin_count;
        /**
         * is_kaitong is an int flag, read as 0 when missing; end_time and kt_money below are
         * strings.
         */
        private int is_kaitong;
        private String end_time;
        private String kt_money;

        public String getPic() {
            return pic;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUser_rank() {
            return user_rank;
        }

        public String getVideo_times() {
            return video_times;
        }

        public String getTuwen_times() {
            return tuwen_times;
        }

        public String getMoney() {
            return money;
        }

        public String getInvite_count() {
            return invite_count;
        }

        public String getZhaopin_count() {
            return zhaopin_count;
        }

        public int getIs_kaitong() {
            return is_kaitong;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getKt_money() {
            return kt_money;
        }
    }
}
