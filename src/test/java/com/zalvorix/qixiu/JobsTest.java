/*
 * Robolectric tests drive the jobs screens through Device and compare what the lists show with
 * what the backend's Store holds. Expected lists come from jobs(), which walks Store's jobs from
 * last to first and keeps those that pass a predicate, so every expectation lists later-added
 * posts first. The shown side comes from titles(RecyclerView), which binds every adapter position
 * into a fresh holder and reads its tv_title. The device field is reassigned by jobsTab() or
 * Device.login(...) at the start of a test and sometimes partway through it, and the helpers that
 * read it act on whichever device it last held.
 */
package com.zalvorix.qixiu;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvorix.qixiu.stub.Store;
import com.zalvorix.qixiu.ui.zhaopin.Activity_Zhaopin_order;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_add;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_serch;
import com.zalvorix.qixiu.ui.zhaopin.Acvity_zhaopin_xq;
import com.zalvorix.qixiu.ui.zhaopin.Fragment_shz;
import com.zalvorix.qixiu.ui.zhaopin.Fragment_wtg;
import com.zalvorix.qixiu.ui.zhaopin.Fragment_ytg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The jobs tab: list, filters, search, posting, my posts, editing, detail and delete. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Assigned by jobsTab() or Device.login(...); rows(), shown() and tab() read it, so they must
     * not run before the test sets it.
     */
    private Device device;

    @Before
    public void start() throws Exception {
        // Reached before any test step; the result is not kept, and later code calls
        // Device.server() again for state() and log().
        Device.server();
    }

    @Test
    public void listPagesRefreshesAndOpensDetailFromRowAndBanner() throws Exception {
        jobsTab();
        // Approved posts are those with status 1; more than 10 are needed so that a second page
        // exists to load.
        List<String> approved = titles(j -> j.status == 1);
        assertTrue(approved.size() > 10);
        // The first page holds exactly 10 rows.
        assertEquals(approved.subList(0, 10), shown());
        // Swipe up to the end for the next page, then back to the top and pull to reload page 1.
        for (int i = 0; i < 10 && device.count("recy_all") == 10; i++) {
            // The loop stops once the count leaves 10, or after 10 swipes, so a page that never
            // arrives fails the next assertion instead of looping forever.
            device.swipe("refreshLayout", true);
        }
        // Two pages give the first 20 approved titles, or all of them when fewer exist; with 14
        // approved, min(20, 14) expects all 14.
        assertEquals(approved.subList(0, Math.min(20, approved.size())), shown());
        // Swipes down until the count is back to 10, that is, until the reload has replaced both
        // pages with page 1.
        for (int i = 0; i < 10 && device.count("recy_all") != 10; i++) {
            device.swipe("refreshLayout", false);
        }
        assertEquals(approved.subList(0, 10), shown());

        // Row 0 is approved.get(0), so the detail title must be that post's title, and on this
        // device from jobsTab() the linner_caozuo block must not show.
        device.item("recy_all", 0);
        assertEquals(Acvity_zhaopin_xq.class, device.top().getClass());
        assertEquals(approved.get(0), device.text("tv_title_xq"));
        assertFalse(device.top().findViewById(R.id.linner_caozuo).isShown());
        device.back();

        // The banner links to its post unless its weixiu_id is "0".
        ViewPager pager = (ViewPager) ((ViewGroup) device.find("banner")).getChildAt(0);
        // Each pager page is matched to banners().get(i), so the pager order must follow the
        // stored order of the position-3 banners.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            Store.BannerItem b = banners().get(i);
            device.touch("banner");
            // A weixiu_id of "0" leaves MainActivity on top; any other value is parsed as a job
            // id, the detail must show that job's title, and back() returns for the next page.
            if (b.weixiu_id.equals("0")) {
                assertEquals(MainActivity.class, device.top().getClass());
            } else {
                assertEquals(job(Integer.parseInt(b.weixiu_id)).title, device.text("tv_title_xq"));
                device.back();
            }
        }
    }

    @Test
    public void eachFilterNarrowsTheListAndUnlimitedClearsIt() throws Exception {
        jobsTab();
        // The baseline is only the rows loaded at this point, which is at most the first page.
        int all = shown().size();
        // Region 广东省 / 深圳市 / 南山区
        device.tap("relat_dqxz");
        // Indexes 2, 1 and 1 pick the province, city and district named above; the expectation
        // tests district code 440305.
        device.item("recy_all", 2);
        device.item("recy_xz_shi", 1);
        device.item("recy_xz_qu", 1);
        device.tap("tv_sure");
        List<String> region = titles(j -> j.status == 1 && j.district.equals("440305"));
        assertEquals(region, shown());
        // Being strictly smaller proves that the region filter removed something.
        assertTrue(region.size() < all);
        // Job type 机修工
        device.tap("relat_gzxz");
        device.item("recy_all", 0);
        device.tap("tv_sure");
        // Filters stack: the job type result still holds the region condition.
        List<String> type = titles(j -> j.status == 1 && j.district.equals("440305") && j.gonzhong_id.equals("1"));
        assertEquals(type, shown());
        assertTrue(type.size() < region.size());
        // Salary 3k-5k: nothing left, the empty view shows
        device.tap("relat_xz");
        device.item("recy_all", 1);
        device.tap("tv_sure");
        // The salary condition is an overlap of ranges, see overlaps(); here nothing remains, so
        // linner_no must be visible.
        assertEquals(titles(j -> j.status == 1 && j.district.equals("440305") && j.gonzhong_id.equals("1")
                && overlaps(j, 3000, 5000)), shown());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.linner_no).getVisibility());
        // 不限 salary, reset job type, an empty region: each gives back the wider list
        device.tap("relat_xz");
        device.item("recy_all", 0);
        device.tap("tv_sure");
        assertEquals(type, shown());
        device.tap("relat_gzxz");
        // tv_cz clears the job type choice before confirming, which brings back the region-only
        // list.
        device.tap("tv_cz");
        device.tap("tv_sure");
        assertEquals(region, shown());
        // Confirming the region picker with nothing picked clears the region. Only the count is
        // compared with the baseline.
        device.tap("relat_dqxz");
        device.tap("tv_sure");
        assertEquals(all, shown().size());
    }

    @Test
    public void pickingAnotherProvinceDropsTheCityAndDistrictPickedBefore() throws Exception {
        jobsTab();
        device.tap("relat_dqxz");
        device.item("recy_all", 2);
        device.item("recy_xz_shi", 1);
        device.item("recy_xz_qu", 1);
        // After district 440305 is picked, linner_sheng returns to the province list, and province
        // index 0 must replace the whole choice: the list is filtered by province 110000 alone,
        // not by the old city or district.
        device.tap("linner_sheng");
        device.item("recy_all", 0);
        device.tap("tv_sure");
        assertEquals(titles(j -> j.status == 1 && j.province.equals("110000")), shown());
        // The same check runs on the posting screen, which needs a logged-in device. The empty
        // "id" extra opens it for a new post, as in the other posting tests.
        device = Device.login("13800000002", "654321");
        device.launch(Acvity_zhaopin_add.class, new Intent().putExtra("id", ""));
        device.tap("relat_dqxz");
        device.item("recy_all", 0);
        device.item("recy_xz_shi", 0);
        device.item("recy_xz_qu", 2);
        device.tap("linner_sheng");
        device.item("recy_all", 1);
        device.tap("tv_sure");
        // After the province is switched to index 1, tv_dizhi shows only that province, with no
        // city or district from the first pick.
        assertEquals("上海市", device.text("tv_dizhi"));
    }

    @Test
    public void aReloadThatFailsLeavesNoOldRowsShown() throws Exception {
        jobsTab();
        // Each reload runs inside Device.offline; after a failed reload no row may still be drawn
        // from before, on the list, on search and on the in-review tab.
        Device.offline(() -> device.swipe("refreshLayout", false));
        assertEquals(0, rows());
        device.type("edit_serch", "电工");
        // The first search runs normally to reach the search screen; the repeat on that screen is
        // the one that fails.
        device.enter("edit_serch");
        Device.offline(() -> device.enter("edit_serch"));
        assertEquals(0, rows());
        device = Device.login("13800000001", "123456");
        device.launch(Activity_Zhaopin_order.class, new Intent());
        ((ViewPager) device.find("vp_goods")).setCurrentItem(1, false);
        assertEquals(titles(j -> j.user == 1 && j.status == 0), shown());
        Device.offline(() -> device.swipe("refreshLayout", false));
        assertEquals(0, rows());
    }

    @Test
    public void customSalaryRangeFiltersByOverlap() throws Exception {
        jobsTab();
        device.tap("relat_xz");
        // The last entry of the salary list opens the custom range bar.
        device.item("recy_all", device.count("recy_all") - 1);
        // Drag the thumbs of the 0-50000 bar to about 9400 and 10500; on lifting, the labels show thousands.
        device.drag("bar1", 0, 21);
        device.drag("bar1", 99, 23);
        String labels = device.text("tv_star") + device.text("tv_end");
        device.tap("tv_sure");
        // The two labels joined together must read 9k-10k, and after confirming, tv_xinxi must
        // show the same text.
        assertEquals("9k-10k", labels);
        assertEquals(labels, device.text("tv_xinxi"));
        // The list asks for the exact range that the labels round down.
        String sent = Device.server().log().stream().filter(l -> l.contains("zhaopin_list")).reduce((a, b) -> b).get();
        Matcher m = Pattern.compile("salary_start=(\\d+).*salary_end=(\\d+)").matcher(sent);
        assertTrue(sent, m.find());
        int min = Integer.parseInt(m.group(1)), max = Integer.parseInt(m.group(2));
        // Integer division rounds the sent values down to thousands: 9400 / 1000 = 9 and 10500 /
        // 1000 = 10 give "9k-10k".
        assertEquals(labels, min / 1000 + "k-" + max / 1000 + "k");
        // Posts count when their range overlaps [min, max], not only when it lies inside it.
        List<String> expected = titles(j -> j.status == 1 && overlaps(j, min, max));
        // No post lies within that range, so only an overlap finds any.
        assertTrue(expected.size() > 1);
        // Only the first page of 10 is loaded, so only that prefix is compared.
        assertEquals(expected.subList(0, Math.min(10, expected.size())), shown());
    }

    @Test
    public void searchShowsApprovedPostsMatchingTitleOrContent() throws Exception {
        jobsTab();
        device.type("edit_serch", "电工");
        device.enter("edit_serch");
        assertEquals(Acvity_zhaopin_serch.class, device.top().getClass());
        // The search screen's full adapter is compared, with no page limit, against approved posts
        // whose title or content holds the word.
        assertEquals(titles(j -> j.status == 1 && (j.title.contains("电工") || j.content.contains("电工"))),
                titles((RecyclerView) device.find("recy_all")));
        // Again from its own box: 钣金工 is only in the content of 钣金喷漆师傅.
        device.type("edit_serch", "钣金工");
        device.enter("edit_serch");
        List<String> shown = titles((RecyclerView) device.find("recy_all"));
        assertEquals(titles(j -> j.status == 1 && (j.title.contains("钣金工") || j.content.contains("钣金工"))), shown);
        assertTrue(shown.contains("钣金喷漆师傅"));
    }

    @Test
    public void postingAsksForLoginThenStoresThePostInReview() throws Exception {
        jobsTab();
        // Taps go by visible text. The first tap, made with no login, is answered with 确定 and the
        // login form; the second tap opens the posting screen.
        device.tap("发布招聘");
        device.tap("确定");
        device.type("edit_phone", "13800000003");
        device.type("edit_password", "111111");
        device.tap("btn_login");
        device.tap("发布招聘");
        assertEquals(Acvity_zhaopin_add.class, device.top().getClass());
        device.type("edit_title", "招聘汽车电工 小张");
        device.type("edit_xz_min", "6000");
        device.type("edit_xz_max", "8000");
        // The assertions below fix how these picks are stored: recy_zylx index 1 becomes "全职", job
        // type index 1 becomes gonzhong_id "2", and region 0/0/2 becomes district "110105".
        device.item("recy_zylx", 1);
        device.tap("relat_gonghzhong");
        device.item("recy_all", 1);
        device.tap("tv_sure");
        device.item("recy_gzjy", 0);
        device.type("edit_zhize", "电路检修");
        device.type("edit_lxr", "小张");
        device.type("edit_lx_phone", "13800000003");
        device.tap("relat_dqxz");
        device.item("recy_all", 0);
        device.item("recy_xz_shi", 0);
        device.item("recy_xz_qu", 2);
        device.tap("tv_sure");
        device.type("edit_addes", "汽配城3号");
        // The count is taken before submitting, so exactly one new post must appear.
        int before = Device.server().state().jobs.size();
        device.tap("tv_sure");
        device.tap("btn_sure");
        assertEquals("提交成功，进入审核状态", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, device.top().getClass());
        List<Store.Job> jobs = Device.server().state().jobs;
        assertEquals(before + 1, jobs.size());
        // The new post is the last one in Store, owned by user 3 (the account logged in above),
        // and starts in review with status 0.
        Store.Job j = jobs.get(jobs.size() - 1);
        assertEquals(3, j.user);
        assertEquals(0, j.status);
        assertEquals("招聘汽车电工 小张", j.title);
        assertEquals("全职", j.worker_leixing);
        assertEquals("2", j.gonzhong_id);
        assertEquals("110105", j.district);
        assertEquals("13800000003", j.contact_tel);
    }

    @Test
    public void postingWithAnEmptyRequiredFieldIsRefused() throws Exception {
        device = Device.login("13800000002", "654321");
        device.launch(Acvity_zhaopin_add.class, new Intent().putExtra("id", ""));
        int before = Device.server().state().jobs.size();
        // Every required field except the title is filled, so the refusal must name the title and
        // nothing may be stored.
        device.type("edit_xz_min", "5000");
        device.type("edit_xz_max", "7000");
        device.type("edit_lxr", "李师傅");
        device.type("edit_lx_phone", "13800000002");
        device.tap("tv_sure");
        device.tap("btn_sure");
        assertEquals("请填写招聘标题", ShadowToast.getTextOfLatestToast());
        assertEquals(Acvity_zhaopin_add.class, device.top().getClass());
        assertEquals(before, Device.server().state().jobs.size());
    }

    @Test
    public void myPostsShowThreeTabsAndTheReason() throws Exception {
        device = Device.login("13800000001", "123456");
        device.launch(MainActivity.class, new Intent());
        device.tap("关闭");
        device.tap("我的");
        device.tap("我的招聘");
        assertEquals(Activity_Zhaopin_order.class, device.top().getClass());
        // The three tabs are the user's posts with status 1 (approved), 0 (in review) and 2
        // (rejected).
        assertEquals(titles(j -> j.user == 1 && j.status == 1), titles(tab(Fragment_ytg.class)));
        device.tap("审核中");
        assertEquals(titles(j -> j.user == 1 && j.status == 0), titles(tab(Fragment_shz.class)));
        device.tap("未通过");
        List<Store.Job> rejected = jobs(j -> j.user == 1 && j.status == 2);
        assertEquals(titles(j -> j.user == 1 && j.status == 2), titles(tab(Fragment_wtg.class)));
        Store.Job first = rejected.get(0);
        TextView salary = tab(Fragment_wtg.class).getChildAt(0).findViewById(R.id.tv_xinzi);
        // Salary strings are parsed as doubles and divided by 1000, so "5000" and "7000" give
        // "5.0k-7.0k薪".
        assertEquals(Double.valueOf(first.salary_start) / 1000 + "k-" + Double.valueOf(first.salary_end) / 1000 + "k薪",
                salary.getText().toString());
        device.tap("查看原因");
        // 查看原因 belongs to the first rejected row, whose reason is that of rejected.get(0), the
        // latest rejected post.
        assertEquals(first.reason, device.text("tv_cotent"));
        device.tap("知道了");
        device.tap("新增");
        assertEquals(Acvity_zhaopin_add.class, device.top().getClass());
        // 新增 opens the posting screen with an empty form.
        assertEquals("", device.text("edit_title"));
    }

    @Test
    public void resubmittingARejectedPostUpdatesItAndPutsItBackInReview() throws Exception {
        device = Device.login("13800000001", "123456");
        device.launch(Activity_Zhaopin_order.class, new Intent());
        device.tap("未通过");
        // j is the Store's own object, so the checks after saving pass only if the backend updates
        // this object in place.
        Store.Job j = jobs(x -> x.user == 1 && x.status == 2).get(0);
        // The province is saved first, to show that a resubmit keeps the fields it did not edit.
        String province = j.province;
        device.tap("重新提交");
        assertEquals(j.title, device.text("edit_title"));
        assertEquals(j.contact_tel, device.text("edit_lx_phone"));
        device.type("edit_title", "招聘修理工 月结");
        device.tap("tv_sure");
        device.tap("btn_sure");
        assertEquals(Activity_Zhaopin_order.class, device.top().getClass());
        assertEquals("招聘修理工 月结", j.title);
        assertEquals(0, j.status);
        // A resubmit clears the rejection reason to "" and returns the post to status 0.
        assertEquals("", j.reason);
        assertEquals(province, j.province);
        assertEquals(1, j.user);
        device.tap("审核中");
        assertTrue(titles(tab(Fragment_shz.class)).contains("招聘修理工 月结"));
    }

    @Test
    public void deletingOwnPostRemovesItAndReloadsTheList() throws Exception {
        device = Device.login("13800000001", "123456");
        device.launch(Activity_Zhaopin_order.class, new Intent());
        device.tap("审核中");
        // The latest in-review post is opened by tapping its title text.
        Store.Job j = jobs(x -> x.user == 1 && x.status == 0).get(0);
        device.tap(j.title);
        assertEquals(Acvity_zhaopin_xq.class, device.top().getClass());
        assertEquals(j.title, device.text("tv_title_xq"));
        device.tap("删除");
        assertEquals(Activity_Zhaopin_order.class, device.top().getClass());
        // The post must be gone from Store, and the in-review tab must match what remains.
        assertFalse(Device.server().state().jobs.contains(j));
        assertEquals(titles(x -> x.user == 1 && x.status == 0), titles(tab(Fragment_shz.class)));
    }

    private void jobsTab() {
        // A fresh Device is launched on MainActivity with no login call, and then 关闭 and 招聘 are
        // tapped.
        device = new Device().launch(MainActivity.class, new Intent());
        device.tap("关闭");
        device.tap("招聘");
    }

    /** The rows that the shown list draws. */
    private int rows() {
        // getChildCount counts the row views attached to the list, not the adapter's items, so 0
        // means that nothing is drawn.
        return ((RecyclerView) device.find("recy_all")).getChildCount();
    }

    /** The titles of the jobs tab's list. */
    private List<String> shown() {
        return titles((RecyclerView) device.find("recy_all"));
    }

    /** The list of one tab of 我的招聘. */
    private RecyclerView tab(Class<? extends Fragment> cls) {
        // Returns the list of the first fragment of the top activity that is an instance of cls;
        // it throws when no such fragment exists.
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(R.id.recy_all);
            }
        }
        throw new IllegalStateException("no tab " + cls);
    }

    /** The title each row of the list shows. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView r) {
        List<String> out = new ArrayList<>();
        // Every adapter position is bound, including rows off screen, so the result is the whole
        // adapter content; each row layout must hold a tv_title.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = r.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The backend's posts that match, newest first. */
    private static List<Store.Job> jobs(Predicate<Store.Job> p) throws Exception {
        List<Store.Job> all = Device.server().state().jobs;
        List<Store.Job> out = new ArrayList<>();
        // Walks from the end, so later-added posts come first.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (p.test(all.get(i))) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    private static List<String> titles(Predicate<Store.Job> p) throws Exception {
        List<String> out = new ArrayList<>();
        for (Store.Job j : jobs(p)) {
            out.add(j.title);
        }
        return out;
    }

    private static Store.Job job(int id) throws Exception {
        // get(0) throws if no post has this id.
        return jobs(j -> j.id == id).get(0);
    }

    private static List<Store.BannerItem> banners() throws Exception {
        List<Store.BannerItem> out = new ArrayList<>();
        for (Store.BannerItem b : Device.server().state().banners) {
            // Only banners with position 3 are kept, in stored order, and the loop above indexes
            // them by pager page.
            if (b.position == 3) {
                out.add(b);
            }
        }
        return out;
    }

    private static boolean overlaps(Store.Job j, int min, int max) {
        // The two closed ranges overlap: a job paying 4000-6000 matches 3000-5000 because 4000 <=
        // 5000 and 6000 >= 3000, while 6000-8000 fails because 6000 > 5000.
        return Double.parseDouble(j.salary_start) <= max && Double.parseDouble(j.salary_end) >= min;
    }
}
