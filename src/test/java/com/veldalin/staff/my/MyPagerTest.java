/*
 * Checks the “我的” tab of MainActivity for different logins: the staff profile and what it caches,
 * the rows each role sees, and the support call. setUp starts the Backend. Each test records its
 * own login with MyKit.loggedIn and then opens the tab with MyKit.openMy, which waits for the
 * personal-centre data.
 */
package com.veldalin.staff.my;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 首页“我的”标签：个人概况（按角色不同）与拨打客服 */
@RunWith(RobolectricTestRunner.class)
public class MyPagerTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void overviewOfStaff() {
        // STAFF with role 1 shows the seeded profile; the balance of 1280.5 and the card count of
        // 2 are the figures MoneyTest works from.
        MyKit.loggedIn(MyKit.STAFF, 1);
        MainActivity main = MyKit.openMy();
        assertEquals("张建国", text(main, R.id.account_nickname));
        assertEquals("13800000001", text(main, R.id.account_phonenum));
        assertEquals("1280.5", text(main, R.id.account_money));
        assertEquals("2", text(main, R.id.account_card_amount));
        assertEquals("已服务36单", text(main, R.id.tv_server_num));
        assertEquals("好评率98%", text(main, R.id.tv_good_rate));
        // The passed block and the team and goods rows are shown, and the fans row is hidden for
        // this role.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_passed).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_not_pass).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_team_goods).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_guan_zhu_count).getVisibility());
        // Opening the tab writes the profile's name, mobile and city into XxjCacheUtils.
        assertEquals("张建国", XxjCacheUtils.getString(main, "userName", ""));
        assertEquals("13800000001", XxjCacheUtils.getString(main, "userMobile", ""));
        assertEquals("长沙市", XxjCacheUtils.getString(main, "cityName", ""));
    }

    /** 团队成员没有团队与商品入口；店主的商品行改为“商品采购”，并有粉丝入口 */
    @Test
    public void rowsDependOnRole() {
        MyKit.loggedIn(MyKit.MEMBER, 4);
        MainActivity member = MyKit.openMy();
        assertEquals(View.GONE, member.findViewById(R.id.ll_team_goods).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.rl_guan_zhu_count).getVisibility());

        // A second login in the same test replaces the recorded one, so the newly opened tab is
        // built for the leader.
        MyKit.loggedIn(MyKit.LEADER, 5);
        MainActivity leader = MyKit.openMy();
        assertEquals("商品采购", text(leader, R.id.tv_goods_manager));
        assertEquals(View.GONE, leader.findViewById(R.id.goods_remark).getVisibility());
        assertEquals(View.VISIBLE, leader.findViewById(R.id.rl_guan_zhu_count).getVisibility());
        assertEquals(View.VISIBLE, leader.findViewById(R.id.ll_team_goods).getVisibility());
    }

    /** 拨打客服：有拨号权限才直接拨出，否则打开拨号盘 */
    @Test
    public void callSupport() {
        MyKit.loggedIn(MyKit.STAFF, 1);
        MainActivity main = MyKit.openMy();
        // Without CALL_PHONE granted, the click starts ACTION_DIAL.
        click(main, R.id.btn_call_support);
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());

        // Once the application holds the permission, the same click starts ACTION_CALL on the same
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main, R.id.btn_call_support);
        Intent call = next(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getData().toString());
    }
}
