// Stand-in backend for tests and the start: the jobs tab's endpoints (job types, salary ranges,
// the filtered job list, detail, posting, editing and deleting one's own posts).
package com.zalvorix.qixiu.stub;

import com.zalvorix.qixiu.stub.StubServer.Reply;
import com.zalvorix.qixiu.stub.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zalvorix.qixiu.stub.StubServer.contains;
import static com.zalvorix.qixiu.stub.StubServer.map;
import static com.zalvorix.qixiu.stub.StubServer.paged;

class JobApi {
    private final Store st;

    JobApi(StubServer s) {
        this.st = s.store;
        s.route("index/Zhaopin/zhaopin_gonzhong", r -> Reply.ok("获取成功", st.gonzhong));
        s.route("index/Zhaopin/zhaopin_price", r -> Reply.ok("获取成功", st.prices));
        s.route("index/Zhaopin/zhaopin_list", this::list);
        s.route("index/Zhaopin/zhaopin_detail", this::detail);
        s.route("index/Zhaopin/add_zhaopin", "1000", this::add);
        s.route("index/Zhaopin/del_zhaopin", "1000", this::delete);
    }

    /**
     * Filters: province/city/district ids, gonzhong_id, salary range overlap, search in title or
     * content, status; with a token only that user's posts. Newest first, 10 a page.
     */
    private Reply list(Req r) {
        Store.User owner = null;
        if (!r.p("token").isEmpty()) {
            owner = st.userByToken(r.p("token"));
            if (owner == null) {
                return Reply.expired(r, "1000");
            }
        }
        double min = number(r.p("salary_start"), Double.NEGATIVE_INFINITY);
        double max = number(r.p("salary_end"), Double.POSITIVE_INFINITY);
        List<Object> rows = new ArrayList<>();
        for (int i = st.jobs.size() - 1; i >= 0; i--) {
            Store.Job j = st.jobs.get(i);
            if ((owner == null || j.user == owner.id)
                    && (r.p("status").isEmpty() || r.i("status", -1) == j.status)
                    && same(r.p("province"), j.province) && same(r.p("city"), j.city) && same(r.p("district"), j.district)
                    && same(r.p("gonzhong_id"), j.gonzhong_id)
                    && number(j.salary_start, 0) <= max && number(j.salary_end, 0) >= min
                    && (r.p("search").isEmpty() || contains(j.title, r.p("search")) || contains(j.content, r.p("search")))) {
                rows.add(row(j));
            }
        }
        return Reply.ok("获取成功", paged(rows, r));
    }

    private Reply detail(Req r) {
        Store.Job j = job(r.p("id"));
        if (j == null) {
            return Reply.fail("0", "招聘信息不存在");
        }
        Map<String, Object> d = row(j);
        d.put("worker_leixing", j.worker_leixing);
        d.put("gonzhong_id", j.gonzhong_id);
        d.put("worker_bumen", j.worker_bumen);
        d.put("worker_liangdian", j.worker_liangdian);
        d.put("content", j.content);
        d.put("contact_person", j.contact_person);
        d.put("contact_tel", j.contact_tel);
        d.put("province", j.province);
        d.put("city", j.city);
        d.put("district", j.district);
        d.put("address", j.address);
        return Reply.ok("获取成功", map("detail", d));
    }

    /** New post (empty id) or an edit of the user's own post; either way it goes (back) to review. */
    private Reply add(Req r, Store.User u) {
        if (r.p("title").isEmpty()) {
            return Reply.fail("0", "请填写招聘标题");
        }
        double min = number(r.p("salary_start"), -1);
        double max = number(r.p("salary_end"), -1);
        if (min < 0 || max < 0) {
            return Reply.fail("0", "请填写薪资范围");
        }
        if (min > max) {
            return Reply.fail("0", "最低薪资不能高于最高薪资");
        }
        if (r.p("contact_person").isEmpty() || r.p("contact_tel").isEmpty()) {
            return Reply.fail("0", "请填写联系人和联系电话");
        }
        Store.Job j;
        if (r.p("id").isEmpty()) {
            j = new Store.Job();
            j.id = 1;
            for (Store.Job x : st.jobs) {
                j.id = Math.max(j.id, x.id + 1);
            }
            j.user = u.id;
            st.jobs.add(j);
        } else {
            j = job(r.p("id"));
            if (j == null) {
                return Reply.fail("0", "招聘信息不存在");
            }
            if (j.user != u.id) {
                return Reply.fail("0", "只能修改自己发布的招聘信息");
            }
        }
        j.title = r.p("title");
        j.salary_start = r.p("salary_start");
        j.salary_end = r.p("salary_end");
        j.worker_leixing = r.p("worker_leixing");
        j.gonzhong_id = r.p("gonzhong_id");
        j.worker_jinyan_min = r.p("worker_jinyan_min");
        j.worker_jinyan_max = r.p("worker_jinyan_max");
        j.worker_bumen = r.p("worker_bumen");
        j.worker_liangdian = r.p("worker_liangdian");
        j.content = r.p("content");
        j.contact_person = r.p("contact_person");
        j.contact_tel = r.p("contact_tel");
        j.province = r.p("province");
        j.city = r.p("city");
        j.district = r.p("district");
        j.address = r.p("address");
        j.status = 0;
        j.reason = "";
        j.add_time = Store.now("yyyy-MM-dd HH:mm");
        return Reply.ok("提交成功，等待审核", "");
    }

    private Reply delete(Req r, Store.User u) {
        Store.Job j = job(r.p("id"));
        if (j == null) {
            return Reply.fail("0", "招聘信息不存在");
        }
        if (j.user != u.id) {
            return Reply.fail("0", "只能删除自己发布的招聘信息");
        }
        st.jobs.remove(j);
        return Reply.ok("删除成功", "");
    }

    /** The list row: all strings, as ListZhaopinBean reads them. */
    private Map<String, Object> row(Store.Job j) {
        Store.User u = st.userById(j.user);
        return map("id", String.valueOf(j.id), "title", j.title, "salary_start", j.salary_start, "salary_end", j.salary_end,
                "province_name", st.region(j.province), "city_name", st.region(j.city), "district_name", st.region(j.district),
                "worker_jinyan_min", j.worker_jinyan_min, "worker_jinyan_max", j.worker_jinyan_max,
                "gonzhong_name", st.gonzhongName(j.gonzhong_id), "nickname", u == null ? "" : u.nickname,
                "pic", u == null ? "" : u.pic, "add_time", j.add_time, "reason", j.reason);
    }

    private Store.Job job(String id) {
        for (Store.Job j : st.jobs) {
            if (String.valueOf(j.id).equals(id)) {
                return j;
            }
        }
        return null;
    }

    private static boolean same(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    private static double number(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
