/*
 * Robolectric tests that launch MainActivity after starting the backend, tap 关闭, and check the
 * home list, the jobs list, the signed-out label on 我的 and the home list again after 首页. A
 * separate test checks that Loging_Mian refuses a login with an empty password and with a wrong
 * one.
 */
package com.zalvorix.qixiu;

import android.content.Intent;

import com.zalvorix.qixiu.ui.loging.Loging_Mian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher shows the home tab from the backend, each tab, and a refused login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Device device;

    @Before
    public void start() throws Exception {
        Device.server();
        device = new Device().launch(MainActivity.class, new Intent());
        device.tap("关闭");
    }

    @Test
    public void launcherShowsHomeThenEachTab() {
        assertTrue(device.show().contains("发动机维修"));
        assertEquals(5, device.count("recy_title_tuwen"));
        device.tap("招聘");
        assertEquals(10, device.count("recy_all"));
        device.tap("我的");
        assertEquals("点击登录", device.text("tv_wdl"));
        device.tap("首页");
        assertEquals(5, device.count("recy_title"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() throws Exception {
        // Login runs on its own Device, apart from the launcher set up before each test.
        Device login = new Device().launch(Loging_Mian.class, new Intent());
        login.type("edit_phone", "13800000002");
        // Only the phone is filled in, so the first refusal is the missing-password toast.
        login.tap("btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login.type("edit_password", "000000");
        login.tap("btn_login");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After a refused login Loging_Mian is still on top and no token has been stored.
        assertEquals(Loging_Mian.class, login.top().getClass());
        assertEquals("", Device.token());
    }
}
