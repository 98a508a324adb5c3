/*
 * Drives the app's account screens under Robolectric against a stub server, whose state object st
 * gives the expected values and is edited directly to set up cases. Each test logs in or launches
 * a screen through Device, then taps and types on views found by id or text. It checks screen
 * text, the top activity, toasts, the stored token, and the server state or request log. Tests
 * that change a shared user, the version list or a flag put the old value back in a finally block.
 */
package com.zalvorix.qixiu;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.zalvorix.qixiu.bean.EventLoging;
import com.zalvorix.qixiu.stub.Store;
import com.zalvorix.qixiu.ui.Acvity_home_zcsp_xq;
import com.zalvorix.qixiu.ui.Acvity_wtfk;
import com.zalvorix.qixiu.ui.Person_Grxx;
import com.zalvorix.qixiu.ui.Person_shezhi;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;
import com.zalvorix.qixiu.ui.loging.Loging_wjmm;
import com.zalvorix.qixiu.ui.perxon_xgmm;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 我的 tab: profile, settings, password, agreements, forgotten password, feedback, expired login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The server state, read again before each test.
     */
    private Store st;

    @Before
    public void start() throws Exception {
        st = Device.server().state();
    }

    /**
     * Finds the seeded user by phone. An unknown phone fails the test at once, with the phone as
     * the message.
     */
    private Store.User user(String phone) {
        for (Store.User u : st.users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        throw new IllegalArgumentException(phone);
    }

    /**
     * Launches the main screen, taps 关闭 and then switches to the 我的 tab.
     */
    private static Device meTab() {
        Device d = new Device().launch(MainActivity.class, new Intent());
        d.tap("关闭");
        d.tap("我的");
        return d;
    }

    @Test
    public void meTabAsksToLoginThenShowsTheProfileAndRefreshes() {
        Device d = meTab();
        assertEquals("点击登录", d.text("tv_wdl"));
        d.tap("联系我们");
        assertEquals(st.kefu.get("tel"), d.text("tv_tel"));
        assertEquals(st.kefu.get("weixin"), d.text("tv_wechar"));
        d.tap("确定");
        assertTrue(d.text("tv_benanhao").contains(st.kefu.get("beian")));
        // While logged out, every protected row, the member link, the settings icon and the avatar
        // must each raise the login prompt, and 取消 must close it each time.
        for (String row : new String[]{"我的钱包", "我的团队", "我的招聘", "提现管理", "邀请好友", "意见反馈",
                "政策协议", "tv_kaitong", "img_shezhi", "img_tx"}) {
            d.tap(row);
            assertEquals(row, "您还没有登录，确定去登录？", d.text("tv_title"));
            d.tap("取消");
        }
        // Accepting the prompt from 我的钱包 leads to the login form. After login, the main screen
        // must be back on top.
        d.tap("我的钱包");
        d.tap("确定");
        d.type("edit_phone", "13800000001");
        d.type("edit_password", "123456");
        d.tap("btn_login");
        Store.User u = user("13800000001");
        // The expected team size counts users whose inviter is this user, and posts counts the
        // jobs this user owns.
        int team = 0, posts = 0;
        for (Store.User x : st.users) {
            team += x.inviter == u.id ? 1 : 0;
        }
        for (Store.Job j : st.jobs) {
            posts += j.user == u.id ? 1 : 0;
        }
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals(u.nickname, d.text("tv_nicheng"));
        assertEquals("暂无会员", d.text("tv_huiyuan"));
        assertEquals("去开通", d.text("tv_kaitong"));
        assertTrue(d.text("tv_sp_number").endsWith(String.valueOf(u.video_times)));
        assertTrue(d.text("tv_tw_number").endsWith(String.valueOf(u.tuwen_times)));
        // The balance must show two decimals, as setScale(2) renders it: 5 becomes 5.00.
        assertEquals(u.money.setScale(2).toPlainString(), d.text("tv_yue"));
        assertEquals(String.valueOf(team), d.text("tv_tuandui"));
        assertEquals(String.valueOf(posts), d.text("tv_zhaopin"));
        assertTrue(d.show().contains("我的招聘"));
        String name = u.nickname;
        // Only the server's copy of the nickname changes, so the pull-to-refresh must fetch it
        // again to show 老王. The finally block puts the old name back.
        try {
            u.nickname = "老王";
            d.swipe("refreshLayout", false);
            assertEquals("老王", d.text("tv_nicheng"));
        } finally {
            u.nickname = name;
        }
    }

    /** Leaving the app while the profile reloads (after a save): its answer comes to a detached 我的 tab. */
    @Test
    public void profileAnsweredAfterTheMainScreenClosesIsDropped() {
        Device.login("13800000001", "123456");
        assertFalse(Device.token().isEmpty());
        // Built with its own controller rather than through Device, so the test can drive it
        // through pause, stop and destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Device d = new Device();
        d.settle();
        // The refresh is posted and the screen destroyed inside one block synchronized on st, so
        // any server work that also locks st has to wait until the tab is detached.
        synchronized (st) {
            EventBus.getDefault().post(new EventLoging("刷新个人资料"));
            main.pause().stop().destroy();
        }
        // No assertion follows, so the test passes as long as handling the late answer throws
        // nothing.
        d.settle();
    }

    @Test
    public void killSwitchHidesMyJobPosts() {
        int was = st.is_kai;
        try {
            // With is_kai at 1, the 我的招聘 row must be gone. The saved value is restored afterward.
            st.is_kai = 1;
            Device d = meTab();
            assertFalse(d.show().contains("我的招聘"));
        } finally {
            st.is_kai = was;
        }
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesTheNickname() throws Exception {
        Store.User u = user("13800000004");
        String name = u.nickname, pic = u.pic;
        File png = File.createTempFile("avatar", ".png");
        // Copies a sample image into a temp file, so the picker hands the app a real path with
        // known bytes.
        Files.write(png.toPath(), Files.readAllBytes(new File("stubs/server/files/red.png").toPath()));
        try {
            Device.login("13800000004", "222222");
            assertFalse(Device.token().isEmpty());
            Device d = meTab();
            d.tap("img_tx");
            assertEquals(name, d.text("edit_nicheng"));
            d.tap("relat_tx");
            d.tap("从相册选择");
            d.pick(png.getPath());
            d.type("edit_nicheng", "赵总");
            d.tap("tv_bc");
            // The log size is taken before confirming, so the search below covers only requests
            // made after the save.
            int before = Device.server().log().size();
            d.tap("确定");
            assertEquals(MainActivity.class, d.top().getClass());
            assertEquals("赵总", d.text("tv_nicheng"));
            assertEquals("赵总", u.nickname);
            assertTrue(u.pic.startsWith("uploads/"));
            // The server must store exactly the picked bytes under the new uploads path, and the
            // tab must then request that path with GET.
            assertArrayEquals(Files.readAllBytes(png.toPath()), st.uploads.get(u.pic));
            List<String> log = Device.server().log();
            assertTrue(log.subList(before, log.size()).stream().anyMatch(l -> l.startsWith("GET " + u.pic)));
        } finally {
            u.nickname = name;
            u.pic = pic;
            png.delete();
        }
    }

    @Test
    public void settingsClearCacheEditProfileAndLogOut() throws Exception {
        Device.login("13800000002", "654321");
        assertFalse(Device.token().isEmpty());
        // Puts 4096 bytes in the cache directory, so settings has a nonzero size to show and then
        // clear.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk").toPath(), new byte[4096]);
        Device d = meTab();
        d.tap("img_shezhi");
        // 0K is the label for an empty cache. It must differ before clearing and match after.
        assertFalse(d.text("tv_hc").equals("0K"));
        d.tap("清除缓存");
        assertEquals("0K", d.text("tv_hc"));
        d.tap("修改信息");
        assertEquals(Person_Grxx.class, d.top().getClass());
        // The profile screen opened from settings must show this user's saved nickname.
        assertEquals("李师傅", d.text("edit_nicheng"));
        d.back();
        d.tap("退出登录");
        d.tap("确定");
        assertEquals(Loging_Mian.class, d.top().getClass());
        // Logging out clears the token, and backing out of login must leave the tab logged out.
        assertEquals("", Device.token());
        d.back();
        assertEquals(MainActivity.class, d.top().getClass());
        assertEquals("点击登录", d.text("tv_wdl"));
    }

    @Test
    public void versionCheckOpensOnlyANewerAndroidVersion() {
        Device d = new Device().launch(Person_shezhi.class, new Intent());
        d.tap("版本更新");
        d.tap("确定");
        // With only the seeded versions, no update may be offered.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        Store.Version ios = new Store.Version(), apk = new Store.Version();
        ios.type = 2;
        ios.version = "3.0";
        ios.url = "https://download.example/ios-3";
        apk.type = 1;
        apk.version = "1.0.1";
        apk.url = "https://download.example/qixiu-1.0.1.apk";
        try {
            st.versions.add(ios);
            d.tap("版本更新");
            d.tap("确定");
            // A newer type 2 entry, 3.0, must open nothing, so the check must look at the type
            // before it compares versions.
            assertTrue(d.external.isEmpty());
            st.versions.add(apk);
            d.tap("版本更新");
            d.tap("确定");
            // external records each outside launch as its action and URL, and only the type 1
            // entry may appear there.
            assertEquals("android.intent.action.VIEW " + apk.url, d.external.get(0));
        } finally {
            st.versions.remove(ios);
            st.versions.remove(apk);
        }
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        Store.User u = user("13800000004");
        try {
            Device.login("13800000004", "222222");
            assertFalse(Device.token().isEmpty());
            Device d = new Device().launch(perxon_xgmm.class, new Intent());
            d.type("edit_ymm", "222222");
            d.type("edit_new_pass", "abc123");
            d.type("edit_sure_pass", "abc123");
            d.tap("tv_bc");
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
            // A successful change closes the screen, leaving no activity on top.
            assertTrue(d.top() == null);
            // An empty token shows that the old password no longer logs in.
            Device.login("13800000004", "222222");
            assertEquals("", Device.token());
            Device.login("13800000004", "abc123");
            assertFalse(Device.token().isEmpty());
        } finally {
            // The app changed the password through the server, so it is reset here directly.
            u.password = "222222";
        }
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() {
        Device.login("13800000004", "222222");
        assertFalse(Device.token().isEmpty());
        Device d = new Device().launch(perxon_xgmm.class, new Intent());
        d.type("edit_ymm", "999999");
        d.type("edit_new_pass", "abc123");
        d.type("edit_sure_pass", "abc123");
        d.tap("tv_bc");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(perxon_xgmm.class, d.top().getClass());
        // A refused change must leave the stored password as it was.
        assertEquals("222222", user("13800000004").password);
    }

    /** Each caller's page shows the agreement of the kind it puts under "type". */
    @Test
    public void agreementsShowTheirOwnText() {
        Device.login("13800000002", "654321");
        assertFalse(Device.token().isEmpty());
        Device d = meTab();
        d.tap("政策协议");
        // 政策协议 and 隐私政策 share kind 3, 服务协议 uses 1 and 会员协议 uses 2.
        assertAgreement(d, "政策协议", "3");
        d.tap("img_shezhi");
        d.tap("服务协议");
        assertAgreement(d, "服务协议", "1");
        d.tap("隐私政策");
        assertAgreement(d, "隐私政策", "3");
        d.back();
        d.tap("tv_kaitong");
        d.tap("tv_xieyi");
        assertAgreement(d, "会员协议", "2");
    }

    private void assertAgreement(Device d, String title, String kind) {
        assertEquals(title, d.text("tv_title"));
        String page = Device.webText((WebView) d.find("web_introduction"));
        // The page text must equal the stored HTML with tags turned into spaces, whitespace
        // collapsed and the ends trimmed: "<p>a</p> b" becomes "a b".
        assertEquals(st.agreements.get(kind).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim(), page);
        // Going back returns to the screen that opened the agreement, ready for the next tap.
        d.back();
    }

    @Test
    public void forgotPasswordWithTheSmsCodeSetsANewOne() throws Exception {
        Store.User u = user("13800000004");
        try {
            Device d = new Device().launch(Loging_Mian.class, new Intent());
            d.tap("忘记密码");
            d.type("edit_phone", "13800000004");
            d.tap("btn_hqyzm");
            // Takes the last SMS log line for this phone and uses its final six characters as the
            // code, so a code sent earlier in the run is not picked up.
            String line = Device.server().log().stream().filter(l -> l.startsWith("SMS code for 13800000004"))
                    .reduce((a, b) -> b).get();
            d.type("edit_yzm", line.substring(line.length() - 6));
            d.type("edit_mima", "xyz789");
            d.type("edit_mima_sure", "xyz789");
            d.tap("btn_sure");
            assertEquals(Loging_Mian.class, d.top().getClass());
            Device.login("13800000004", "222222");
            assertEquals("", Device.token());
            Device.login("13800000004", "xyz789");
            assertFalse(Device.token().isEmpty());
        } finally {
            u.password = "222222";
        }
    }

    @Test
    public void forgotPasswordRefusesAWrongCode() {
        Device d = new Device().launch(Loging_wjmm.class, new Intent());
        d.type("edit_phone", "13800000004");
        d.tap("btn_hqyzm");
        String code = st.smsCodes.get("13800000004");
        // Chooses a code that cannot match the one sent.
        d.type("edit_yzm", code.equals("000000") ? "111111" : "000000");
        d.type("edit_mima", "xyz789");
        d.type("edit_mima_sure", "xyz789");
        d.tap("btn_sure");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Loging_wjmm.class, d.top().getClass());
        assertEquals("222222", user("13800000004").password);
    }

    @Test
    public void feedbackIsStored() {
        Device.login("13800000002", "654321");
        assertFalse(Device.token().isEmpty());
        Device d = meTab();
        d.tap("意见反馈");
        d.type("edit_title", "闪退");
        d.type("edit_wenti", "打开视频时闪退");
        // The count is taken just before submitting, so the new entry is read at that index.
        int before = st.feedback.size();
        d.tap("tv_tj");
        assertEquals(before + 1, st.feedback.size());
        Store.Feedback f = st.feedback.get(before);
        assertEquals(user("13800000002").id, f.user);
        assertEquals("闪退", f.title);
        assertEquals("打开视频时闪退", f.content);
        assertEquals(MainActivity.class, d.top().getClass());
    }

    @Test
    public void feedbackRefusesEmptyFields() {
        Device.login("13800000002", "654321");
        assertFalse(Device.token().isEmpty());
        Device d = new Device().launch(Acvity_wtfk.class, new Intent());
        int before = st.feedback.size();
        d.tap("tv_tj");
        // The title is checked first, so with both fields empty only the title message shows.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        d.type("edit_title", "闪退");
        d.tap("tv_tj");
        assertEquals("请描述问题详情", ShadowToast.getTextOfLatestToast());
        assertEquals(before, st.feedback.size());
        assertEquals(Acvity_wtfk.class, d.top().getClass());
    }

    /** A token the backend does not know: "1000" inline, "2" through App.Loging_Fail. */
    @Test
    public void anUnknownTokenGoesBackToTheLogin() {
        for (Class<? extends android.app.Activity> screen : new Class[]{Person_Grxx.class, perxon_xgmm.class, Acvity_wtfk.class,
                Acvity_home_zcsp_xq.class}) {
            // Before each launch, writes a token the server does not know straight into the
            // preferences.
            RuntimeEnvironment.getApplication().getSharedPreferences("isloading", Context.MODE_PRIVATE).edit()
                    .putString("token", "0123456789abcdef").commit();
            // The material detail reads its String "id"; the others take no extras.
            Device d = new Device().launch(screen, new Intent().putExtra("id", "1"));
            // These two screens call the server only on submit, so they fill their fields and
            // submit. The other two are checked right after launch.
            if (screen == perxon_xgmm.class || screen == Acvity_wtfk.class) {
                d.type(screen == perxon_xgmm.class ? "edit_ymm" : "edit_title", "123456");
                d.type(screen == perxon_xgmm.class ? "edit_new_pass" : "edit_wenti", "654321");
                d.tap(screen == perxon_xgmm.class ? "tv_bc" : "tv_tj");
            }
            // Every screen must end on login with the token cleared.
            assertEquals(screen.getName(), Loging_Mian.class, d.top().getClass());
            assertEquals("", Device.token());
        }
    }
}
