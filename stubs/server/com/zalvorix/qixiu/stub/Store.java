// Stand-in backend for tests and the start: the server's state, loaded from seed.json.
package com.zalvorix.qixiu.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** All data of the stand-in backend. Fields are public so that a test can read them. */
public class Store {
    public static class Category { public int id, type; public String name, pic; }
    public static class Brand { public int id, cat_id; public String name, pic; }
    public static class Material { public int id, type, cat_id, pinpai_id; public String name, pic, content, add_time; }
    public static class Fault { public int id, kind; public String daima, name, yongtu, content; }
    /** position is the banner place the app asks for (1 carousel, 2 ad, 3 jobs). */
    public static class BannerItem { public int position; public String pic, weixiu_id; }
    public static class Notice { public String is_shouye, wenan_title, profile, value; }
    public static class Version { public int type, is_update; public String version, url; }
    public static class Named { public String id, name; }
    public static class Price { public String name, min, max; }
    public static class Job {
        public int id, user, status;
        public String reason = "", title, salary_start, salary_end, worker_leixing, gonzhong_id, worker_jinyan_min,
                worker_jinyan_max, worker_bumen, worker_liangdian, content, contact_person, contact_tel,
                province, city, district, address, add_time;
    }
    public static class User {
        public int id, inviter, video_times, tuwen_times, is_kaitong;
        public String phone, password, nickname, pic, invite_code, end_time = "", add_time;
        public BigDecimal money;
    }
    public static class Payout {
        public int user;
        public String card_name = "", card_number = "", card_people = "", alipay_pic = "", weixin_pic = "",
                add_time_alipay = "", add_time_weixin = "";
    }
    /** Wallet record: status 1 income, 2 withdrawal; tx_status 0 in review, 1 done, 2 refused. */
    public static class Record { public int id, user, status, tx_status; public BigDecimal money; public String value, add_time; }
    public static class Order { public String order_sn, order_amount; public int user; public boolean paid; }
    public static class Feedback { public int user; public String title, content; }

    public String kt_money;
    public int is_kai;
    public Map<String, String> kefu, agreements;
    public Notice notice;
    public List<Version> versions;
    public List<Category> categories;
    public List<Brand> brands;
    public List<Material> materials;
    public List<Fault> faults;
    public List<BannerItem> banners;
    public List<Named> gonzhong;
    public List<Price> prices;
    public List<Job> jobs;
    public List<User> users;
    public List<Payout> payouts;
    public List<Record> records;
    public List<Order> orders = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();

    /** Region id -> name, read from the app's own picker data (src/main/assets/province.json). */
    public transient Map<String, String> regions = new HashMap<>();
    /** token -> user id, phone -> SMS code, upload path -> bytes. */
    public transient Map<String, Integer> tokens = new HashMap<>();
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, byte[]> uploads = new HashMap<>();

    static Store load() throws IOException {
        Store s;
        try (Reader r = new InputStreamReader(open("/seed.json", "stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        // The app's picker data, so that job rows name the regions the app sends ids of.
        try (Reader r = Files.newBufferedReader(new File("src/main/assets/province.json").toPath(), StandardCharsets.UTF_8)) {
            s.addRegions(JsonParser.parseReader(r));
        }
        return s;
    }

    /** A classpath resource, else the file at the given path (relative to the working folder). */
    static InputStream open(String resource, String file) throws IOException {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in != null) {
            return in;
        }
        File f = new File(file);
        if (!f.isFile()) {
            throw new IOException("not found: " + resource + " or " + f.getAbsolutePath());
        }
        return Files.newInputStream(f.toPath());
    }

    private void addRegions(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::addRegions);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.has("name")) {
                regions.put(o.get("id").getAsString(), o.get("name").getAsString());
            }
            for (String k : o.keySet()) {
                if (o.get(k).isJsonArray() || o.get(k).isJsonObject()) {
                    addRegions(o.get(k));
                }
            }
        }
    }

    User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user of a token, or null when the token is empty or unknown. */
    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    Payout payout(int user) {
        for (Payout p : payouts) {
            if (p.user == user) {
                return p;
            }
        }
        return null;
    }

    /** 0 never a member, 1 member until end_time, 2 membership ended. */
    int memberState(User u) {
        if (u.is_kaitong == 0) {
            return 0;
        }
        return u.end_time.compareTo(now("yyyy-MM-dd")) >= 0 ? 1 : 2;
    }

    String region(String id) {
        String n = id == null ? null : regions.get(id);
        return n == null ? "" : n;
    }

    String gonzhongName(String id) {
        for (Named n : gonzhong) {
            if (n.id.equals(id)) {
                return n.name;
            }
        }
        return "";
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
