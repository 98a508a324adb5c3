// Stand-in backend for tests and the start: login, SMS codes and password reset, the profile,
// feedback, invitations (with a QR image made by zxing), the team list and uploads.
package com.zalvorix.qixiu.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalvorix.qixiu.stub.StubServer.Reply;
import com.zalvorix.qixiu.stub.StubServer.Req;
import com.zalvorix.qixiu.stub.StubServer.Upload;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import static com.zalvorix.qixiu.stub.StubServer.map;
import static com.zalvorix.qixiu.stub.StubServer.money;
import static com.zalvorix.qixiu.stub.StubServer.paged;

class UserApi {
    private final StubServer s;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    UserApi(StubServer s) {
        this.s = s;
        this.st = s.store;
        s.route("index/Logreg/login", this::login);
        s.route("index/Logreg/getCode", this::getCode);
        s.route("index/Logreg/forget", this::forget);
        s.route("index/User/index", "1000", this::index);
        s.route("index/User/edit_user", "2", this::editUser);
        s.route("index/User/edit_password", "2", this::editPassword);
        s.route("index/User/add_news", "1000", this::addNews);
        s.route("index/User/tuiGuang", "1000", this::tuiGuang);
        s.route("index/User/my_team", "1000", this::myTeam);
        s.route("index/Common/upload", this::upload);
        s.page("qr/", this::qr);
    }

    private Reply login(Req r) {
        if (r.p("phone").isEmpty() || r.p("password").isEmpty()) {
            return Reply.fail("0", "请输入手机号和密码");
        }
        Store.User u = st.userByPhone(r.p("phone"));
        if (u == null) {
            return Reply.fail("0", "该手机号未注册");
        }
        if (!u.password.equals(r.p("password"))) {
            return Reply.fail("0", "密码错误");
        }
        String token = hex(16);
        st.tokens.put(token, u.id);
        return Reply.ok("登录成功", map("token", token, "uid", String.valueOf(u.id)));
    }

    /** The code is not sent anywhere: it is written to the server's log. */
    private Reply getCode(Req r) {
        if (r.p("phone").isEmpty()) {
            return Reply.fail("0", "请输入手机号");
        }
        if (st.userByPhone(r.p("phone")) == null) {
            return Reply.fail("0", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.smsCodes.put(r.p("phone"), code);
        s.log("SMS code for " + r.p("phone") + ": " + code);
        return Reply.ok("验证码已发送", "");
    }

    private Reply forget(Req r) {
        Store.User u = st.userByPhone(r.p("phone"));
        if (u == null) {
            return Reply.fail("0", "该手机号未注册");
        }
        if (r.p("code").isEmpty() || !r.p("code").equals(st.smsCodes.get(u.phone))) {
            return Reply.fail("0", "验证码错误");
        }
        if (r.p("password").isEmpty()) {
            return Reply.fail("0", "请输入新密码");
        }
        if (!r.p("password").equals(r.p("repassword"))) {
            return Reply.fail("0", "两次输入的密码不一致");
        }
        u.password = r.p("password");
        st.smsCodes.remove(u.phone);
        return Reply.ok("密码已重置，请重新登录", "");
    }

    /** The profile as UserBean reads it: counts and money as strings, rank and state as ints. */
    private Reply index(Req r, Store.User u) {
        int invited = 0;
        for (Store.User x : st.users) {
            invited += x.inviter == u.id ? 1 : 0;
        }
        int posts = 0;
        for (Store.Job j : st.jobs) {
            posts += j.user == u.id ? 1 : 0;
        }
        int state = st.memberState(u);
        return Reply.ok("获取成功", map("pic", u.pic, "nickname", u.nickname,
                "user_rank", state == 1 ? 1 : 0, "video_times", String.valueOf(u.video_times),
                "tuwen_times", String.valueOf(u.tuwen_times), "money", money(u.money),
                "invite_count", String.valueOf(invited), "zhaopin_count", String.valueOf(posts),
                "is_kaitong", state, "end_time", u.end_time, "kt_money", st.kt_money));
    }

    /** The callers handle "2"/"3" as an expired login here. */
    private Reply editUser(Req r, Store.User u) {
        if (r.p("nickname").isEmpty()) {
            return Reply.fail("0", "请输入昵称");
        }
        u.nickname = r.p("nickname");
        if (!r.p("pic").isEmpty()) {
            u.pic = r.p("pic");
        }
        return Reply.ok("修改成功", "");
    }

    private Reply editPassword(Req r, Store.User u) {
        if (!u.password.equals(r.p("oldpassword"))) {
            return Reply.fail("0", "原密码错误");
        }
        if (r.p("password").isEmpty()) {
            return Reply.fail("0", "请输入新密码");
        }
        if (!r.p("password").equals(r.p("repassword"))) {
            return Reply.fail("0", "两次输入的密码不一致");
        }
        u.password = r.p("password");
        return Reply.ok("密码修改成功", "");
    }

    private Reply addNews(Req r, Store.User u) {
        if (r.p("title").isEmpty() || r.p("content").isEmpty()) {
            return Reply.fail("0", "请填写标题和内容");
        }
        Store.Feedback f = new Store.Feedback();
        f.user = u.id;
        f.title = r.p("title");
        f.content = r.p("content");
        st.feedback.add(f);
        return Reply.ok("提交成功，感谢您的反馈", "");
    }

    /** ewm is a full URL (the app loads it as is): a QR image of tg_url that this server makes. */
    private Reply tuiGuang(Req r, Store.User u) {
        return Reply.ok("获取成功", map("tg_code", u.invite_code, "tg_url", inviteUrl(u.invite_code),
                "ewm", s.baseUrl() + "/qr/" + u.invite_code + ".png"));
    }

    /** The users this user invited; pic is a full URL, as Adapte_Wdgk loads it. */
    private Reply myTeam(Req r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.User x : st.users) {
            if (x.inviter == u.id) {
                int state = st.memberState(x);
                rows.add(map("nickname", x.nickname, "pic", s.baseUrl() + "/" + x.pic,
                        "user_rank", state == 1 ? 1 : 0, "phone", x.phone.substring(0, 3) + "****" + x.phone.substring(7),
                        "add_time", x.add_time));
            }
        }
        return Reply.ok("获取成功", paged(rows, r));
    }

    /** Stores the "file" part; data is its relative path, served back by GET. */
    private Reply upload(Req r) {
        Upload f = r.files.get("file");
        if (f == null || f.bytes.length == 0) {
            return Reply.fail("0", "请选择要上传的图片");
        }
        String ext = "png";
        int dot = f.filename.lastIndexOf('.');
        if (dot >= 0 && f.filename.length() - dot <= 6) {
            ext = f.filename.substring(dot + 1).toLowerCase();
        }
        String path = "uploads/" + hex(8) + "." + ext;
        st.uploads.put(path, f.bytes);
        return Reply.ok("上传成功", path);
    }

    private Object qr(String name) {
        if (!name.endsWith(".png")) {
            return null;
        }
        String code = name.substring(0, name.length() - 4);
        boolean known = false;
        for (Store.User u : st.users) {
            known |= u.invite_code.equals(code);
        }
        if (!known) {
            return null;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode(inviteUrl(code), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String inviteUrl(String code) {
        return s.baseUrl() + "/invite/" + code;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
