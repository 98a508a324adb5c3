// Stand-in backend for tests and the start: the home tab's endpoints (categories, banners,
// materials, free views, fault codes) and the shared Index / Logreg texts.
package com.zalvorix.qixiu.stub;

import com.zalvorix.qixiu.stub.StubServer.Reply;
import com.zalvorix.qixiu.stub.StubServer.Req;

import java.util.ArrayList;
import java.util.List;

import static com.zalvorix.qixiu.stub.StubServer.contains;
import static com.zalvorix.qixiu.stub.StubServer.html;
import static com.zalvorix.qixiu.stub.StubServer.map;
import static com.zalvorix.qixiu.stub.StubServer.paged;

class HomeApi {
    private final StubServer s;
    private final Store st;

    HomeApi(StubServer s) {
        this.s = s;
        this.st = s.store;
        s.route("index/Index/weixiu_cate", this::cate);
        s.route("index/Index/banner", this::banner);
        s.route("index/Index/version", r -> Reply.ok("获取成功", st.versions));
        s.route("index/Index/kefu", r -> Reply.ok("获取成功", st.kefu));
        s.route("index/Index/weixiu_pinpai", this::brands);
        s.route("index/Logreg/shouye", r -> Reply.ok("获取成功", st.notice));
        s.route("index/Logreg/agreement", this::agreement);
        s.route("index/Dingshiqi/kaiguan", r -> Reply.ok("获取成功", map("is_kai", st.is_kai)));
        s.route("index/Weixiu/weixiu_list", this::materials);
        s.route("index/Weixiu/mianfei_times", "1000", this::freeViews);
        s.route("index/Weixiu/weixiu_detail", this::materialDetail);
        s.route("index/Guzhang/guzhang_list", this::faults);
        s.route("index/Guzhang/guzhang_detail", this::faultDetail);
        s.page("page/weixiu/", this::materialPage);
        s.page("page/guzhang/", this::faultPage);
    }

    /** type 1 video categories, 2 picture-text ones (the app reads name/pic or tw_name/tw_pic). */
    private Reply cate(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Category c : st.categories) {
            if (r.p("type").isEmpty() || r.i("type", 0) == c.type) {
                out.add(map("id", c.id, "type", c.type, "name", c.name, "pic", c.pic, "tw_name", c.name, "tw_pic", c.pic));
            }
        }
        return Reply.ok("获取成功", out);
    }

    /**
     * type 1 carousel, 2 the ad under it, 3 the jobs banner; the answer's type is the linked material's
     * type (the jobs tab reads only weixiu_id).
     */
    private Reply banner(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.BannerItem b : st.banners) {
            if (b.position == r.i("type", 1)) {
                Store.Material m = material(b.weixiu_id);
                out.add(map("pic", b.pic, "type", m == null ? 0 : m.type, "weixiu_id", b.weixiu_id));
            }
        }
        return Reply.ok("获取成功", out);
    }

    private Reply brands(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Brand b : st.brands) {
            if (r.p("cat_id").isEmpty() || r.i("cat_id", 0) == b.cat_id) {
                out.add(map("id", String.valueOf(b.id), "cat_id", b.cat_id, "name", b.name, "pic", b.pic));
            }
        }
        return Reply.ok("获取成功", out);
    }

    /** mark 1 service agreement, 2 membership agreement, 3 privacy policy; data is the HTML. */
    private Reply agreement(Req r) {
        String text = st.agreements.get(r.p("mark"));
        return text == null ? Reply.fail("0", "协议不存在") : Reply.ok("获取成功", text);
    }

    private Reply materials(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Store.Material m : st.materials) {
            if ((r.p("cat_id").isEmpty() || r.i("cat_id", 0) == m.cat_id)
                    && (r.p("pinpai_id").isEmpty() || r.i("pinpai_id", 0) == m.pinpai_id)
                    && (r.p("type").isEmpty() || r.i("type", 0) == m.type)
                    && (r.p("search").isEmpty() || contains(m.name, r.p("search")) || contains(m.content, r.p("search")))) {
                rows.add(map("id", m.id, "type", m.type, "cat_id", m.cat_id, "pinpai_id", m.pinpai_id,
                        "name", m.name, "pic", m.pic, "add_time", m.add_time));
            }
        }
        return Reply.ok("获取成功", paged(rows, r));
    }

    /** The free-view check: a member gets "2"; a non-member uses one view of the type, or gets is_yongwan 1. */
    private Reply freeViews(Req r, Store.User u) {
        int type = r.i("type", 0);
        if (type != 1 && type != 2) {
            return Reply.fail("0", "资料类型错误");
        }
        if (st.memberState(u) == 1) {
            return new Reply("2", "会员不限次数", map("is_yongwan", 0));
        }
        int left = type == 1 ? u.video_times : u.tuwen_times;
        if (left <= 0) {
            return Reply.ok("免费次数已用完", map("is_yongwan", 1));
        }
        left--;
        if (type == 1) {
            u.video_times = left;
        } else {
            u.tuwen_times = left;
        }
        return Reply.ok("使用一次免费次数", map("is_yongwan", 0));
    }

    /** Open to all; a token that is given must be known. */
    private Reply materialDetail(Req r) {
        if (!r.p("token").isEmpty() && st.userByToken(r.p("token")) == null) {
            return Reply.expired(r, "1000");
        }
        Store.Material m = material(r.p("id"));
        if (m == null) {
            return Reply.fail("0", "资料不存在");
        }
        return Reply.ok("获取成功", map(
                "ziliao", map("name", m.name, "add_time", m.add_time, "content", m.content),
                "content_url", s.baseUrl() + "/page/weixiu/" + m.id));
    }

    /** gz_code1: a code (exact) or "spn-fmi"; search: text in the code, name, use or content. */
    private Reply faults(Req r) {
        String code = r.p("gz_code1");
        String search = r.p("search");
        List<Object> rows = new ArrayList<>();
        for (Store.Fault f : st.faults) {
            boolean ok;
            if (code.contains("-")) {
                String[] want = code.split("-", 2);
                String[] have = f.daima.split("-", 2);
                ok = f.kind == 2 && (want[0].trim().isEmpty() || want[0].trim().equals(have[0]))
                        && (want[1].trim().isEmpty() || want[1].trim().equals(have[1]));
            } else {
                ok = code.isEmpty() || f.daima.equalsIgnoreCase(code);
            }
            if (ok && !search.isEmpty()) {
                ok = contains(f.daima, search) || contains(f.name, search) || contains(f.yongtu, search) || contains(f.content, search);
            }
            if (ok) {
                rows.add(map("id", f.id, "daima", f.daima, "name", f.name, "yongtu", f.yongtu));
            }
        }
        return Reply.ok("获取成功", paged(rows, r));
    }

    private Reply faultDetail(Req r) {
        if (!r.p("token").isEmpty() && st.userByToken(r.p("token")) == null) {
            return Reply.expired(r, "1000");
        }
        Store.Fault f = fault(r.i("id", 0));
        if (f == null) {
            return Reply.fail("0", "故障码不存在");
        }
        return Reply.ok("获取成功", map("content_url", s.baseUrl() + "/page/guzhang/" + f.id));
    }

    private Object materialPage(String id) {
        Store.Material m = material(id);
        return m == null ? null : html(m.name, "<p>" + m.add_time + "</p><p>" + m.content + "</p>"
                + "<p><img src=\"" + s.baseUrl() + "/" + m.pic + "\" width=\"100%\"></p>");
    }

    private Object faultPage(String id) {
        Store.Fault f;
        try {
            f = fault(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return f == null ? null : html(f.daima + " " + f.name, "<p>适用于：" + f.yongtu + "</p>" + f.content
                + "<p><img src=\"" + s.baseUrl() + "/files/gray.png\" width=\"100%\"></p>");
    }

    private Store.Material material(String id) {
        for (Store.Material m : st.materials) {
            if (String.valueOf(m.id).equals(id == null ? "" : id.trim())) {
                return m;
            }
        }
        return null;
    }

    private Store.Fault fault(int id) {
        for (Store.Fault f : st.faults) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }
}
