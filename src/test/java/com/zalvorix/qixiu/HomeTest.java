/*
 * Drives the home tab screens end to end in Robolectric through Device, which runs activities,
 * taps views by id name or text and settles the looper, the network and app threads after each
 * step. All requests go to the one StubServer, whose Store holds the seeded materials, versions
 * and users. Expected values are read back from that Store or from the server's request log, not
 * hard-coded, except counts the seed fixes. Tests that change the Store do it under its lock and
 * put the old values back.
 */
package com.zalvorix.qixiu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.qixiu.stub.Store;
import com.zalvorix.qixiu.ui.Activity_Chaxun;
import com.zalvorix.qixiu.ui.Acvity_Chaxun_Xq;
import com.zalvorix.qixiu.ui.Acvity_cjhy;
import com.zalvorix.qixiu.ui.Acvity_home_serch;
import com.zalvorix.qixiu.ui.Acvity_home_zcsp;
import com.zalvorix.qixiu.ui.Acvity_home_zcsp_xq;
import com.zalvorix.qixiu.ui.Acvity_home_zczl;
import com.zalvorix.qixiu.ui.Acvity_home_zczl_tow;
import com.zalvorix.qixiu.ui.Acvity_home_zczl_xq;
import com.zalvorix.qixiu.ui.Person_home_tankuang;
import com.zalvorix.qixiu.ui.img_big;
import com.zalvorix.qixiu.ui.loging.Loging_Mian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: categories, banners, notice, version, search, material lists and details, fault codes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    // The user of this test only (seed.json): 1 free view of each type.
    private static final String VIEWER = "13800000005";

    @Before
    public void start() {
        // Device.server() starts the stub once per JVM and sets qixiu.server, so every screen
        // launched afterwards talks to it.
        Device.server();
    }

    @Test
    public void homeOpensNoticeBannerAndAd() throws Exception {
        // find searches the topmost window first, so the notice shown at launch answers tv_title
        // before anything beneath it.
        Device d = new Device().launch(MainActivity.class, new Intent());
        assertEquals("平台公告", d.text("tv_title"));
        // tap climbs from the text to its first clickable ancestor and settles, so the notice
        // screen is already on top when checked.
        d.tap("查看详情");
        assertEquals(Person_home_tankuang.class, d.top().getClass());
        assertEquals("平台公告", d.text("tv_title"));
        d.back();
        // The carousel opens the shown banner's material, by the material's type.
        d.touch("banner");
        // The banner's detail carries the material id as a string extra; type 1 maps to
        // Acvity_home_zcsp_xq and any other type to Acvity_home_zczl_xq.
        String id = d.top().getIntent().getStringExtra("id");
        assertEquals(type(id) == 1 ? Acvity_home_zcsp_xq.class : Acvity_home_zczl_xq.class, d.top().getClass());
        assertEquals(material(id).name, d.text("tv_titles"));
        // The detail asks to log in: Back closes that prompt first.
        d.back();
        d.back();
        // The seed ties this ad to material 25.
        d.tap("img_guanggao");
        assertEquals(Acvity_home_zczl_xq.class, d.top().getClass());
        assertEquals(material("25").name, d.text("tv_titles"));
    }

    @Test
    public void pullToRefreshReloadsTheGridsWithoutDoubling() throws Exception {
        Device d = new Device().launch(MainActivity.class, new Intent());
        d.tap("关闭");
        // Marks the log length so only requests made by the refresh are searched.
        int before = Device.server().log().size();
        d.swipe("refreshLayout", false);
        List<String> log = Device.server().log();
        assertTrue(log.subList(before, log.size()).toString().contains("weixiu_cate {type=1}"));
        // Both grids must hold the seeded 5 after reloading; a refresh that appended instead of
        // replacing would show 10.
        assertEquals(5, d.count("recy_title"));
        assertEquals(5, d.count("recy_title_tuwen"));
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        // The stub answers with version "1.0.1" and no forced update only while MainActivity
        // launches and settles.
        Device d = withVersion("1.0.1", 0);
        assertTrue(shadowOf(updateDialog()).isCancelable());
        d.tap("确定");
        // Device records any started intent without a component as "action data" in external.
        assertTrue(d.external.contains("android.intent.action.VIEW https://download.example/qixiu-1.0.apk"));
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndCancelLeaves() throws Exception {
        // With is_update 1 the dialog is built not cancelable.
        Device d = withVersion("9.0", 1);
        assertFalse(shadowOf(updateDialog()).isCancelable());
        d.tap("取消");
        // Cancel finishes MainActivity; route then destroys it and leaves the stack empty, so
        // top() is null.
        assertNull(d.top());
    }

    @Test
    public void searchFromHomeThenAgainFromItsOwnBox() throws Exception {
        Device d = new Device().launch(MainActivity.class, new Intent());
        // Closes the launch notice so the search box beneath it can be found.
        d.tap("关闭");
        d.type("edit_serch", "潍柴");
        // enter focuses the box, sets it as the shadow's current focus and sends Enter down and
        // up.
        d.enter("edit_serch");
        assertEquals(Acvity_home_serch.class, d.top().getClass());
        // The first page holds at most 10; matching counts materials whose name or content holds
        // the text.
        assertEquals(Math.min(10, matching("潍柴")), d.count("recy_all"));
        // This edit_serch is the search screen's own box, now the topmost window.
        d.type("edit_serch", "玉柴");
        d.swipe("refreshLayout", false);
        assertEquals(matching("玉柴"), d.count("recy_all"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyState() {
        Device d = new Device().launch(Acvity_home_serch.class, new Intent().putExtra("serch", "不存在的资料"));
        assertEquals(0, d.count("recy_all"));
        // Read through the activity rather than find, so the check works on the view's visibility
        // directly.
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.linner_no).getVisibility());
    }

    @Test
    public void videoCategoryBrandFilterNarrowsAndResetClears() {
        Device d = new Device().launch(Acvity_home_zcsp.class, new Intent().putExtra("id", 1));
        // 10 is one page of category 1.
        assertEquals(10, d.count("recy_all"));
        d.tap("linner_xzqc");
        assertEquals("玉柴", ((TextView) ((RecyclerView) d.find("recy_pinpai")).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // item scrolls to row 1 and clicks the first view with a click listener in it, else the
        // row itself.
        d.item("recy_pinpai", 1);
        assertEquals(4, d.count("recy_all"));
        // last() is the newest POST in the log, so it shows the filter that produced the 4 rows.
        assertTrue(last().contains("pinpai_id=2") && last().contains("type=1"));
        // The selector stays tappable beside its popup: a second tap replaces the popup.
        d.tap("linner_xzqc");
        d.tap("linner_xzqc");
        d.tap("重置");
        assertEquals(10, d.count("recy_all"));
        // After reset the brand id is sent empty, so the comma follows the equals sign.
        assertTrue(last().contains("pinpai_id=,"));
        // show dumps only shown views, so recy_pinpai is absent once the popup is gone.
        assertFalse(d.show().contains("recy_pinpai"));
    }

    @Test
    public void brandPopupClosedByBackUndimsTheScreen() {
        Device d = new Device().launch(Acvity_home_zczl.class, new Intent().putExtra("id", 6));
        d.tap("linner_xzqc");
        // The popup dims the window to half; the zero delta asks for exact values.
        assertEquals(0.5f, d.top().getWindow().getAttributes().alpha, 0f);
        // back skips windows flagged not focusable and hands the key to the popup if it takes
        // keys.
        d.back();
        assertFalse(d.show().contains("recy_pinpai"));
        assertEquals(1f, d.top().getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void failedRefreshLeavesNoStaleRowsToScroll() {
        // Scrolling on after a refresh that failed binds only rows the list still holds.
        Device d = new Device().launch(Acvity_home_serch.class, new Intent().putExtra("serch", "潍柴"));
        // offline points the app at port 1 for the refresh only, then restores the stub's address.
        Device.offline(() -> d.swipe("refreshLayout", false));
        d.swipe("recy_all", true);
        // The test passes if neither scroll throws.
        d.launch(Acvity_home_zcsp.class, new Intent().putExtra("id", 1));
        Device.offline(() -> d.swipe("refreshLayout", false));
        d.swipe("recy_all", true);
    }

    @Test
    public void leavingHomeBeforeItsAnswersCrashesNothing() {
        // The backend answers only after the user has left the app.
        int before = Device.server().log().size();
        // The activity is created and torn down directly, outside any Device, while the test holds
        // the Store's monitor.
        synchronized (Device.server().state()) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        // A new Device only settles: it waits until no call is queued or running, so the late
        // answers reach the destroyed screen.
        new Device().settle();
        List<String> log = Device.server().log();
        assertTrue(log.subList(before, log.size()).toString().contains("banner {type=2}"));
    }

    @Test
    public void pictureTextCategoryPagingAppendsTheNextPage() {
        // Category 6 holds 11 picture-text materials: 10, then 1 more.
        Device d = new Device().launch(Acvity_home_zczl_tow.class, new Intent().putExtra("id", 6));
        assertEquals(10, d.count("recy_all"));
        // Each upward drag may or may not trigger loading more; at most 5 tries, stopping once the
        // 11th row appears.
        for (int i = 0; i < 5 && d.count("recy_all") == 10; i++) {
            d.swipe("refreshLayout", true);
        }
        assertEquals(11, d.count("recy_all"));
        assertTrue(last().contains("page=2") && last().contains("cat_id=6") && last().contains("type=2"));
    }

    @Test
    public void freeViewsRunOutThenTheUpsellLeadsToMembership() throws Exception {
        // login clears the stored prefs, then signs in through Loging_Mian and settles.
        Device d = Device.login(VIEWER, "333333");
        assertFalse(Device.token().isEmpty());
        // The free views left come from the server's record for this user, not from the seed
        // directly.
        int left = (Integer) Device.server().user(VIEWER).get("video_times");
        d.launch(Acvity_home_zcsp.class, new Intent().putExtra("id", 1));
        // Each opened detail spends one view; back returns to the list for the next.
        for (int i = 0; i < left; i++) {
            d.item("recy_all", 0);
            assertEquals(Acvity_home_zcsp_xq.class, d.top().getClass());
            d.back();
        }
        assertEquals(0, Device.server().user(VIEWER).get("video_times"));
        // With no views left the list stays on top and offers the upgrade.
        d.item("recy_all", 0);
        assertEquals(Acvity_home_zcsp.class, d.top().getClass());
        d.tap("去开通");
        assertEquals(Acvity_cjhy.class, d.top().getClass());
        // The free picture-text view is counted apart: it opens a document of category 7.
        d.launch(Acvity_home_zczl_tow.class, new Intent().putExtra("id", 7));
        d.item("recy_all", 0);
        assertEquals(Acvity_home_zczl_xq.class, d.top().getClass());
    }

    @Test
    public void detailShowsTheServedPageAsksToLogInAndOpensTappedImages() throws Exception {
        Device d = new Device().launch(Acvity_home_zczl_xq.class, new Intent().putExtra("id", "22"));
        // Opened without a login, so the detail shows its login prompt.
        assertEquals("您还没有登录，确定去登录？", d.text("tv_title"));
        assertEquals(material("22").name, d.text("tv_titles"));
        assertEquals(material("22").add_time, d.text("tv_time"));
        page(d, "/page/weixiu/22");
        openImage(d);
        d.back();
        d.tap("确定");
        assertEquals(Loging_Mian.class, d.top().getClass());
    }

    @Test
    public void faultCodesByCodeSpnFmiAndTextOpenTheirDetail() throws Exception {
        Device d = new Device().launch(Activity_Chaxun.class, new Intent());
        d.type("edit_gzm", "P0101");
        d.tap("tv_serch_gzm");
        assertEquals(1, d.count("recy_all"));
        d.item("recy_all", 0);
        assertEquals(Acvity_Chaxun_Xq.class, d.top().getClass());
        page(d, "/page/guzhang/1");
        openImage(d);
        d.back();
        d.back();
        d.back();
        d.type("edit_spn", "100");
        d.type("edit_fmi", "1");
        d.tap("tv_serch_fmi");
        // SPN and FMI travel joined by a hyphen in gz_code1.
        assertTrue(last().contains("gz_code1=100-1"));
        assertEquals(1, d.count("recy_all"));
        assertTrue(d.show().contains("机油压力过低"));
        d.back();
        d.type("edit_zhongwen", "尿素");
        d.tap("tv_serch_zw");
        assertTrue(last().contains("search=尿素"));
        assertEquals(2, d.count("recy_all"));
    }

    // Helpers

    private static Device withVersion(String version, int isUpdate) {
        // Saves the old values first so finally can restore them even if launching throws.
        Store st = Device.server().state();
        Store.Version v = st.versions.get(0);
        String was = v.version;
        int wasUpdate = v.is_update;
        synchronized (st) {
            v.version = version;
            v.is_update = isUpdate;
        }
        try {
            // launch settles before returning, so the app has read the changed version before
            // finally restores it.
            return new Device().launch(MainActivity.class, new Intent());
        } finally {
            synchronized (st) {
                v.version = was;
                v.is_update = wasUpdate;
            }
        }
    }

    private static Dialog updateDialog() {
        // The shown list may keep dialogs already dismissed, hence the isShowing check; dialogs
        // without tv_title give null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_title);
            if (dialog.isShowing() && title != null && "立即前往更新".contentEquals(title.getText())) {
                return dialog;
            }
        }
        throw new AssertionError("no update dialog");
    }

    /** The screen's WebView was asked to load the backend's page at path. */
    private static void page(Device d, String path) throws Exception {
        // Compares with the last URL loaded, so a later load of another page fails the check.
        assertEquals(Device.server().baseUrl() + path, shadowOf((WebView) d.find("web_introduction")).getLastLoadedUrl());
    }

    /** The page script's window.imagelistener.openImage(src) opens img_big with the image. */
    private static void openImage(Device d) throws Exception {
        Object bridge = shadowOf((WebView) d.find("web_introduction")).getJavascriptInterface("imagelistener");
        assertNotNull(bridge);
        // The bridge's class belongs to the app, so its method is looked up and called by
        // reflection; setAccessible lets a non-public bridge class be invoked.
        Method open = bridge.getClass().getMethod("openImage", String.class);
        assertNotNull(open.getAnnotation(JavascriptInterface.class));
        open.setAccessible(true);
        String img = Device.server().baseUrl() + "/files/gray.png";
        open.invoke(bridge, img);
        // The bridge starts img_big through the app; settle routes that start onto the stack.
        d.settle();
        assertEquals(img_big.class, d.top().getClass());
        assertEquals(img, d.top().getIntent().getStringExtra("img"));
    }

    private static String last() {
        List<String> log = Device.server().log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("POST")) {
                return log.get(i);
            }
        }
        // "" when no POST was logged, so every contains check on it fails.
        return "";
    }

    private static Store.Material material(String id) {
        for (Store.Material m : Device.server().state().materials) {
            // Ids are compared as strings because screens receive them as string extras.
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        throw new AssertionError("no material " + id);
    }

    private static int type(String id) {
        return material(id).type;
    }

    private static int matching(String text) {
        int n = 0;
        for (Store.Material m : Device.server().state().materials) {
            // Each material counts once, whether the text is in its name, its content or both.
            n += m.name.contains(text) || m.content.contains(text) ? 1 : 0;
        }
        return n;
    }
}
