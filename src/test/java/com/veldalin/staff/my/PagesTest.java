/*
 * Tests the pages reached from the “我的” tab: about us, the three service rules, invite rules and
 * invite history, and a shop owner's poster and fans pages. A page is reached by clicking a row
 * and following the started Intent with MyKit.follow. Web pages are checked through the URL their
 * WebView last loaded, and local pages also through their asset text. List pages are polled until
 * the expected row count, then read through MyKit.row and paged with MyKit.pull.
 */
package com.veldalin.staff.my;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.GuanZhuActivity;
import com.veldalin.staff.activity.HaiBaoActivity;
import com.veldalin.staff.activity.InviteActivity;
import com.veldalin.staff.activity.InviteHistoryActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.MyAboutUsActivity;
import com.veldalin.staff.activity.RuleInviteActivity;
import com.veldalin.staff.activity.RuleOneActivity;
import com.veldalin.staff.activity.RuleThreeActivity;
import com.veldalin.staff.activity.RuleTwoActivity;
import com.veldalin.staff.activity.ServiceRuleActivity;
import com.veldalin.staff.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.row;
import static com.veldalin.staff.my.MyKit.rows;
import static com.veldalin.staff.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于我们、服务规则、邀请有奖（规则与记录）、店主的推广海报与粉丝 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** 页面里的网页地址；本地页须在 assets 里且有标题 */
    private static String page(android.app.Activity a, int webId, String title) throws Exception {
        // Takes the last URL the shadow WebView was asked to load.
        String url = shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
        // Only local pages get their content checked; any other URL is returned as it is.
        if (url.startsWith("file:///android_asset/")) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                    .open(url.substring("file:///android_asset/".length()))) {
                // Strips the asset prefix to open the file, then asserts its UTF-8 text contains
                // the title, with the URL as the failure message.
                assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(title));
            }
        }
        return url;
    }

    /**
     * Records the login and opens the “我的” tab in one step.
     */
    private static MainActivity my(String userId, int role) {
        MyKit.loggedIn(userId, role);
        return MyKit.openMy();
    }

    @Test
    public void aboutUs() throws Exception {
        MainActivity main = my(MyKit.STAFF, 1);
        click(main, R.id.rl_about_us);
        MyAboutUsActivity about = MyKit.follow(main, MyAboutUsActivity.class);
        assertEquals("file:///android_asset/about.html", page(about, R.id.web_about_us, "关于我们"));
    }

    /** 服务规则菜单打开三页规则，本页留着；返回到“我的” */
    @Test
    public void serviceRules() throws Exception {
        MainActivity main = my(MyKit.STAFF, 1);
        click(main, R.id.rl_help);
        ServiceRuleActivity menu = MyKit.follow(main, ServiceRuleActivity.class);
        click(menu, R.id.rl_rule_one);
        assertEquals("file:///android_asset/rules.html",
                page(MyKit.follow(menu, RuleOneActivity.class), R.id.web_rule_one, "接单规范"));
        click(menu, R.id.rl_rule_two);
        assertEquals("file:///android_asset/commNorm.html",
                page(MyKit.follow(menu, RuleTwoActivity.class), R.id.web_rule_two, "服务规范"));
        click(menu, R.id.rl_rule_three);
        assertEquals("file:///android_asset/serviceNorm.html",
                page(MyKit.follow(menu, RuleThreeActivity.class), R.id.web_rule_three, "服务标准"));
        // Each rule page opens on top of the menu, and the menu is still running after all three.
        assertFalse(menu.isFinishing());
        click(menu, R.id.btn_back);
        // Back from the menu starts the tab again at CLICLK_INDEX 2.
        assertEquals(2, next(menu).getIntExtra(ContentFragment.CLICLK_INDEX, -1));
    }

    /** 邀请有奖：奖励规则（网页）与邀请记录（每页 10 条，上拉加载） */
    @Test
    public void inviteRulesAndHistory() throws Exception {
        MainActivity main = my(MyKit.STAFF, 1);
        click(main, R.id.rl_push);
        InviteActivity invite = MyKit.follow(main, InviteActivity.class);
        click(invite, R.id.rl_invite_rule);
        RuleInviteActivity rule = MyKit.follow(invite, RuleInviteActivity.class);
        assertEquals("http://www.staffapp.example/wap/activity/inviteRulesByStaff.html",
                page(rule, R.id.web_rule_one, ""));
        click(rule, R.id.btn_back);
        // Back from the rule page starts InviteActivity again, and the test goes on with that new
        // instance.
        invite = MyKit.follow(rule, InviteActivity.class);

        click(invite, R.id.rl_invite_history);
        InviteHistoryActivity history = MyKit.follow(invite, InviteHistoryActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) history.findViewById(R.id.lv_ptr);
        // The first page of the invite history holds 10 rows.
        Backend.idleUntil(() -> rows(ptr) == 10, 10);
        ListView lv = ptr.getRefreshableView();
        View newest = row(lv, 0);
        assertEquals("2016-10-12 10:00", text(newest, R.id.tv_order_time));
        assertEquals("服务中", text(newest, R.id.tv_orderstatus));
        assertEquals("0.0", text(newest, R.id.tv_rebate_money));
        View paid = row(lv, 1);
        assertEquals("已付款", text(paid, R.id.tv_orderstatus));
        assertEquals("8.0", text(paid, R.id.tv_rebate_money));
        assertEquals("35.0", text(paid, R.id.tv_parts_fee));
        View pack = row(lv, 2);
        assertEquals(View.VISIBLE, pack.findViewById(R.id.ll_rootname).getVisibility());
        assertEquals("空调清洗套餐", text(pack, R.id.tv_rootgoodsname));
        // 差价行（服务中，最低收费 80，项目合计 60）复用给套餐行时不留差价
        View shortfall = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("20.0", text(shortfall, R.id.tv_differ_fee));
        View reused = lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, shortfall, lv);
        assertEquals(View.GONE, reused.findViewById(R.id.rl_differ_fee).getVisibility());
        // Pulling up loads the next page, so the 10 rows grow to 12.
        MyKit.pull(ptr, false);
        Backend.idleUntil(() -> rows(ptr) == 12, 10);
    }

    /** 没有邀请记录时显示空页 */
    @Test
    public void inviteHistoryEmpty() {
        MyKit.loggedIn(MyKit.MEMBER, 4);
        InviteHistoryActivity history = MyKit.open(InviteHistoryActivity.class, null);
        // With no records, the empty view is shown while the list view itself stays visible.
        Backend.idleUntil(() -> history.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE, 10);
        assertEquals(View.VISIBLE, history.findViewById(R.id.lv_ptr).getVisibility());
    }

    /** 店主：推广海报；粉丝按月分组（总计在前），展开看每天 */
    @Test
    public void posterAndFans() {
        MainActivity main = my(MyKit.LEADER, 5);
        click(main, R.id.rl_push);
        // For LEADER with role 5, the same push row that opened the invite page for staff opens
        // the poster page.
        HaiBaoActivity poster = MyKit.follow(main, HaiBaoActivity.class);
        click(poster, R.id.btn_back);
        assertEquals(2, next(poster).getIntExtra(ContentFragment.CLICLK_INDEX, -1));

        MainActivity again = MyKit.openMy();
        click(again, R.id.rl_guan_zhu);
        GuanZhuActivity fans = MyKit.follow(again, GuanZhuActivity.class);
        ExpandableListView elv = (ExpandableListView) fans.findViewById(R.id.elv_guan_zhu);
        Backend.idleUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 3, 10);
        // Lets the list lay out so its group views exist before getChildAt reads them.
        Backend.settle(0.2);
        // Visible views come in order: the 总计 group first with 7 and no expand indicator, then
        // 2016-09 with 4.
        assertEquals("总计", text(elv.getChildAt(0), R.id.group));
        assertEquals("7", text(elv.getChildAt(0), R.id.count));
        assertEquals(View.GONE, elv.getChildAt(0).findViewById(R.id.exe_pand).getVisibility());
        assertEquals("2016-09", text(elv.getChildAt(1), R.id.group));
        assertEquals("4", text(elv.getChildAt(1), R.id.count));
        // Expanding group 1 inserts its days as views 2 and 3, the later day first, and moves
        // 2016-08 to view 4.
        elv.expandGroup(1);
        Backend.settle(0.2);
        assertEquals("2016-09-18", text(elv.getChildAt(2), R.id.child));
        assertEquals("2016-09-03", text(elv.getChildAt(3), R.id.child));
        assertEquals("3", text(elv.getChildAt(3), R.id.count));
        assertEquals("2016-08", text(elv.getChildAt(4), R.id.group));
    }
}
