package com.zalvorix.qixiu.bean;

/** Maps {@code index/User/index}: {@code data} is the current user's profile. */
public class UserBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pic;
        private String nickname;
        private int user_rank;
        private String video_times;
        private String tuwen_times;
        private String money;
        private String invite_count;
        private String zhaopin_count;
        private int is_kaitong;
        private String end_time;
        private String kt_money;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(int user_rank) {
            this.user_rank = user_rank;
        }

        public String getVideo_times() {
            return video_times;
        }

        public void setVideo_times(String video_times) {
            this.video_times = video_times;
        }

        public String getTuwen_times() {
            return tuwen_times;
        }

        public void setTuwen_times(String tuwen_times) {
            this.tuwen_times = tuwen_times;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getInvite_count() {
            return invite_count;
        }

        public void setInvite_count(String invite_count) {
            this.invite_count = invite_count;
        }

        public String getZhaopin_count() {
            return zhaopin_count;
        }

        public void setZhaopin_count(String zhaopin_count) {
            this.zhaopin_count = zhaopin_count;
        }

        public int getIs_kaitong() {
            return is_kaitong;
        }

        public void setIs_kaitong(int is_kaitong) {
            this.is_kaitong = is_kaitong;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getKt_money() {
            return kt_money;
        }

        public void setKt_money(String kt_money) {
            this.kt_money = kt_money;
        }
    }
}
