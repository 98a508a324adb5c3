/*
 * Robolectric tests for the wallet, payout account, withdrawal, invite, team and membership
 * screens drive each screen through Device, then check the backend's Store and its request log. st
 * is fetched before each test, and the test reads Store lists from it directly, sometimes under
 * st's monitor. records() gives the newest record first. requested() scans the log only from a
 * given index, so a test stores the log size before an action to tell whether that action sent a
 * request.
 */
package com.zalvorix.qixiu;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvorix.qixiu.stub.Store;
import com.zalvorix.qixiu.ui.Activity_Wdgk;
import com.zalvorix.qixiu.ui.Activity_fail;
import com.zalvorix.qixiu.ui.Activity_succse;
import com.zalvorix.qixiu.ui.Activity_xj_tx;
import com.zalvorix.qixiu.ui.Activity_yqhy;
import com.zalvorix.qixiu.ui.Acvity_cjhy;
import com.zalvorix.qixiu.ui.Acvity_home_zcsp;
import com.zalvorix.qixiu.ui.Acvity_home_zcsp_xq;
import com.zalvorix.qixiu.ui.Acvity_txgl;
import com.zalvorix.qixiu.ui.Person_wdqb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 我的 tab, money side: wallet, payout accounts, withdrawals, invitations, team and membership. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * OWNER has a payout account and invited users; NO_ACCOUNT's withdrawal is sent to the payout
     * account screen.
     */
    private static final String OWNER = "13800000001";
    private static final String NO_ACCOUNT = "13800000002";
    /**
     * Refreshed before each test; records(), the invite test and the paid-order test hold its
     * monitor while they touch it.
     */
    private Store st;

    @Before
    public void start() {
        st = Device.server().state();
    }

    private static String money(String phone) throws Exception {
        // The balance is kept as a string and compared as text with the screen, or parsed into
        // BigDecimal.
        return (String) Device.server().user(phone).get("money");
    }

    /** The user's wallet records, newest first, of one status (0 for all). */
    private List<Store.Record> records(String phone, int status) throws Exception {
        // The user map's id must be an Integer, or the cast throws.
        int id = (Integer) Device.server().user(phone).get("id");
        List<Store.Record> out = new ArrayList<>();
        // Iterates under st's monitor, the same lock the invite and paid-order tests take.
        synchronized (st) {
            for (Store.Record r : st.records) {
                if (r.user == id && (status == 0 || r.status == status)) {
                    // Inserting at 0 reverses the stored order, so the newest record comes first;
                    // a status of 0 keeps every record.
                    out.add(0, r);
                }
            }
        }
        return out;
    }

    private static boolean requested(int from, String path) throws Exception {
        List<String> log = Device.server().log();
        // from must not exceed the log's current size, or subList throws.
        for (String line : log.subList(from, log.size())) {
            if (line.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void walletShowsBalanceRecordsFilterPagesAndDetail() throws Exception {
        Device d = Device.login(OWNER, "123456").launch(Person_wdqb.class, new Intent());
        assertEquals(money(OWNER), d.text("tv_wdye"));
        int all = records(OWNER, 0).size();
        assertTrue(all > 10);
        assertEquals(10, d.count("recy_yy"));
        for (int i = 0; i < 10 && d.count("recy_yy") == 10; i++) {
            d.swipe("refreshLayout", true);
        }
        // After a second page, the count is min(all, 20).
        assertEquals(Math.min(all, 20), d.count("recy_yy"));
        // rbMan filters to status-1 records, and the first row's detail must name 收入 and that
        // record's value.
        d.tap("rbMan");
        List<Store.Record> income = records(OWNER, 1);
        assertEquals(Math.min(income.size(), 10), d.count("recy_yy"));
        d.item("recy_yy", 0);
        String detail = d.text("tv_cotent");
        assertTrue(detail, detail.contains("类型：收入") && detail.contains(income.get(0).value));
    }

    @Test
    public void payoutAccountImagesArePickedUploadedAndSaved() throws Exception {
        int id = (Integer) Device.server().user(OWNER).get("id");
        Store.Payout p = null;
        // Keeps the last payout entry of this user; with none, p stays null and the next assertion
        // throws.
        for (Store.Payout x : st.payouts) {
            p = x.user == id ? x : p;
        }
        Device d = Device.login(OWNER, "123456").launch(Acvity_txgl.class, new Intent());
        assertEquals(p.card_number, d.text("edit_card_number"));
        d.tap("img_zhifubao");
        d.tap("从相册选择");
        d.pick("stubs/server/files/purple.png");
        d.tap("img_weichar");
        d.tap("btn_photo");
        d.pick("stubs/server/files/orange.png");
        d.type("edit_card_number", "6222020000000000042");
        d.tap("tv_bc");
        d.tap("btn_sure");
        // After the save is confirmed, the screen closes and nothing is left on top.
        assertNull(d.top());
        assertTrue(p.alipay_pic.startsWith("uploads/") && p.weixin_pic.startsWith("uploads/"));
        assertEquals("6222020000000000042", p.card_number);
        // Both images are stored under uploads/ paths, and the uploaded bytes are not empty.
        assertTrue(st.uploads.get(p.weixin_pic).length > 0);
    }

    @Test
    public void withdrawalTakesTheAmountOffAndShowsInTheWallet() throws Exception {
        BigDecimal before = new BigDecimal(money(OWNER));
        Device d = Device.login(OWNER, "123456").launch(Person_wdqb.class, new Intent());
        d.tap("tv_tx");
        // The screen offers the whole balance as a plain decimal string.
        assertEquals("可提金额：" + before.toPlainString(), d.text("tv_all"));
        d.tap("relat_zfb");
        d.type("edit_tx", "12.5");
        d.tap("btn_sure");
        d.tap("btn_sure");
        assertEquals(Activity_succse.class, d.top().getClass());
        // "12.5" is taken off with two decimals: a balance of 100 gives 100 - 12.50 = "87.50", so
        // the backend must report the balance in that form.
        String after = before.subtract(new BigDecimal("12.50")).toPlainString();
        assertEquals(after, money(OWNER));
        Store.Record r = records(OWNER, 0).get(0);
        // The new record is a withdrawal to 支付宝 with status 2 and tx_status 0.
        assertEquals("提现到支付宝 2 0", r.value + " " + r.status + " " + r.tx_status);
        // compareTo ignores scale, so 12.5 and 12.50 count as equal.
        assertEquals(0, r.money.compareTo(new BigDecimal("12.50")));
        d.tap("完成");
        assertEquals(after, d.text("tv_wdye"));
        // The wallet row shows the withdrawal as -12.50 and marks it as under review.
        assertEquals("-12.50", d.text("tv_price"));
        assertEquals("提现审核中", d.text("tv_zt"));
    }

    @Test
    public void amountAboveTheBalanceIsCappedByTheScreenAndRefusedByTheBackend() throws Exception {
        String balance = money(OWNER);
        // Both screens get the same balance in the "All" extra, so the first keeps showing a
        // balance that goes stale.
        Intent intent = new Intent().putExtra("All", balance);
        Device first = Device.login(OWNER, "123456").launch(Activity_xj_tx.class, intent);
        // The log size is taken before the taps, so requested() sees only what they send.
        int from = Device.server().log().size();
        first.tap("btn_sure");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        first.type("edit_tx", "99999");
        // An amount above the balance is replaced by the balance, and no add_tixian request goes
        // out.
        assertEquals(balance, first.text("edit_tx"));
        assertFalse(requested(from, "add_tixian"));
        // A second screen opened with the same balance withdraws first.
        Device second = new Device().launch(Activity_xj_tx.class, intent);
        second.tap("relat_yhk");
        second.type("edit_tx", "1");
        second.tap("btn_sure");
        second.tap("btn_sure");
        second.tap("完成");
        String left = new BigDecimal(balance).subtract(BigDecimal.ONE).toPlainString();
        assertEquals(left, money(OWNER));
        int rows = records(OWNER, 0).size();
        // The first screen submits its stale full balance; the backend answers 余额不足, and neither
        // the balance nor the record count changes.
        first.tap("relat_yhk");
        first.tap("btn_sure");
        first.tap("btn_sure");
        assertEquals(Activity_fail.class, first.top().getClass());
        assertEquals("余额不足", first.text("tv_msg"));
        assertEquals(left, money(OWNER));
        assertEquals(rows, records(OWNER, 0).size());
    }

    @Test
    public void withdrawalWithoutAnAccountOpensTheAccountsAndIsRefused() throws Exception {
        String balance = money(NO_ACCOUNT);
        Device d = Device.login(NO_ACCOUNT, "654321").launch(Person_wdqb.class, new Intent());
        int from = Device.server().log().size();
        d.tap("tv_tx");
        assertEquals(Acvity_txgl.class, d.top().getClass());
        // With no payout account, 提现 opens the account screen with a toast, and back() reaches the
        // withdrawal screen.
        assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());
        d.back();
        assertEquals(Activity_xj_tx.class, d.top().getClass());
        d.type("edit_tx", "10");
        d.tap("btn_sure");
        // With no method picked, the refusal names the WeChat QR code; after relat_yhk it names
        // the bank card, and no add_tixian request is sent.
        assertEquals("请到提现管理添加微信二维码", ShadowToast.getTextOfLatestToast());
        d.tap("relat_yhk");
        d.tap("btn_sure");
        assertEquals("请到提现管理填写银行卡信息", ShadowToast.getTextOfLatestToast());
        assertFalse(requested(from, "add_tixian"));
        assertEquals(balance, money(NO_ACCOUNT));
    }

    @Test
    public void inviteShowsTheCodeCopiesTheLinkAndSavesTheQrImage() throws Exception {
        String code = (String) Device.server().user(OWNER).get("invite_code");
        Device d = Device.login(OWNER, "123456");
        int from = Device.server().log().size();
        d.launch(Activity_yqhy.class, new Intent());
        assertEquals("邀请码：" + code, d.text("tv_yqm"));
        // The QR image must be fetched as qr/<invite code>.png.
        assertTrue(requested(from, "GET qr/" + code + ".png"));
        d.tap("复制链接");
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the backend's base URL + "/invite/" + the invite code.
        assertEquals(Device.server().baseUrl() + "/invite/" + code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        d.tap("保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The user leaves before the reply comes (the backend answers once st is free).
        synchronized (st) {
            Robolectric.buildActivity(Activity_yqhy.class).setup().pause().stop().destroy();
        }
        // settle() runs after the lock is released, so the reply that waits for st can arrive.
        d.settle();
    }

    @Test
    public void teamListsTheUsersThisUserInvited() throws Exception {
        int id = (Integer) Device.server().user(OWNER).get("id");
        List<String> names = new ArrayList<>();
        for (Store.User u : st.users) {
            // Expected members are the users whose inviter is OWNER's id; each must appear among
            // the shown texts.
            if (u.inviter == id) {
                names.add(u.nickname);
            }
        }
        Device d = Device.login(OWNER, "123456").launch(Activity_Wdgk.class, new Intent());
        assertEquals(names.size(), d.count("recy_all"));
        for (String name : names) {
            assertTrue(d.show().contains(name));
        }
    }

    @Test
    public void membershipPaymentsEndUnpaid() throws Exception {
        Device d = Device.login(OWNER, "123456").launch(Acvity_cjhy.class, new Intent());
        // The button shows the yearly price from kt_money.
        assertEquals("¥" + st.kt_money + "/年 立即开通", d.text("tv_kaitong"));
        int orders = st.orders.size();
        d.tap("tv_kaitong");
        d.tap("支付宝支付");
        assertEquals("开通失败", ShadowToast.getTextOfLatestToast());
        d.tap("tv_kaitong");
        d.tap("微信支付");
        assertEquals(Acvity_cjhy.class, d.top().getClass());
        // Each payment attempt adds one order, and neither is paid, so the user stays a non-member
        // and the button stays visible.
        assertEquals(orders + 2, st.orders.size());
        for (Store.Order o : st.orders.subList(orders, orders + 2)) {
            assertFalse(o.paid);
        }
        assertEquals(0, Device.server().user(OWNER).get("is_kaitong"));
        assertEquals(View.VISIBLE, d.find("tv_kaitong").getVisibility());
    }

    @Test
    public void aPaidOrderMakesAMemberWhoIsLetThrough() throws Exception {
        String phone = "13800000007";
        // An order of this user's, paid by the test's own call; the user has no free views left.
        Store.Order order = new Store.Order();
        order.order_sn = "KT-TEST-7";
        order.user = (Integer) Device.server().user(phone).get("id");
        order.order_amount = st.kt_money;
        synchronized (st) {
            st.orders.add(order);
        }
        Device.server().markOrderPaid(order.order_sn);
        Device d = Device.login(phone, "555555").launch(Acvity_home_zcsp.class, new Intent().putExtra("id", 1));
        // The view count is read before a video opens; an unchanged count means the member is not
        // charged a view.
        int views = (Integer) Device.server().user(phone).get("video_times");
        d.item("recy_all", 0);
        assertEquals(Acvity_home_zcsp_xq.class, d.top().getClass());
        assertEquals(views, Device.server().user(phone).get("video_times"));
        Device tab = new Device().launch(MainActivity.class, new Intent());
        tab.tap("关闭");
        tab.tap("我的");
        // A fresh Device on the 我的 tab must show the member's level, unlimited counts, the
        // backend's end_time and 已开通.
        assertEquals("高级会员", tab.text("tv_huiyuan"));
        assertTrue(tab.text("tv_sp_number").contains("无限"));
        assertEquals("到期日期：" + Device.server().user(phone).get("end_time"), tab.text("tv_dqsj"));
        assertEquals("已开通", tab.text("tv_kaitong"));
        assertTrue(tab.text("tv_tw_number").contains("无限"));
    }
}
