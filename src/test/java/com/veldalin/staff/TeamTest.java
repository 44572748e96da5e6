/*
 * Tests team management end to end: the member list and detail screen, adding an already
 * registered member, adding a new member over two steps, and the refusals along the way. setUp
 * starts Backend for every test. login writes a logged-in user into the cache, and screens are
 * built and followed with helpers shared from QuickLoginRegisterTest. fillStepA reads the image
 * code and SMS code back from Backend to fill the first step as a person would. waitMembers and
 * position then check the list by exact count and by mobile. Backend.state lets a test inspect
 * stored users once the screens are done.
 */
package com.veldalin.staff;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.TeamAddMemberAActivity;
import com.veldalin.staff.activity.TeamAddMemberBActivity;
import com.veldalin.staff.activity.TeamManageActivity;
import com.veldalin.staff.activity.TeamMemberDetailActivity;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.TeamMembersBean;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.QuickLoginRegisterTest.build;
import static com.veldalin.staff.QuickLoginRegisterTest.clickNow;
import static com.veldalin.staff.QuickLoginRegisterTest.next;
import static com.veldalin.staff.QuickLoginRegisterTest.pickAndUpload;
import static com.veldalin.staff.QuickLoginRegisterTest.pickRegion;
import static com.veldalin.staff.QuickLoginRegisterTest.type;
import static com.veldalin.staff.QuickLoginRegisterTest.waitImage;
import static com.veldalin.staff.QuickLoginRegisterTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 团队：成员列表与详情、添加成员（已注册的直接加入；新成员填照片和服务项目） */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /**
     * addNewMember expects this mobile to end up both in the list and in Backend's users state.
     */
    private static final String NEW_MEMBER = "13900000077";

    @Before
    public void setUp() {
        Backend.start();
    }

    /** 负责人在“我的”里点团队管理：列出成员；点一个成员看详情，切换标签，点电话拨号 */
    @Test
    public void leaderSeesMembers() {
        // User 1005 with role 5 acts as the leader; the result is the intent that rl_team started.
        Intent toTeam = fromMyTab("1005", 5);
        assertEquals(TeamManageActivity.class.getName(), toTeam.getComponent().getClassName());
        TeamManageActivity team = build(TeamManageActivity.class, toTeam);
        // This leader's team is expected to have exactly 3 members.
        ListView lv = waitMembers(team, 3);
        int at = position(lv, "13800000051");
        // Builds a separate row for that position to read its texts; the click passes that row and
        // uses the position as the id too.
        View row = lv.getAdapter().getView(at, null, lv);
        assertEquals("王建军", text(row, R.id.tv_member_name));
        assertEquals("98%", text(row, R.id.tv_member_goodrate));
        lv.performItemClick(row, at, at);

        TeamMemberDetailActivity d = build(TeamMemberDetailActivity.class, next(team));
        assertEquals("王建军", text(d.getWindow().getDecorView(), R.id.tv_member_name));
        assertEquals("37", text(d.getWindow().getDecorView(), R.id.tv_member_complete_order));
        assertEquals("湖南省长沙市开福区湘江北路88号", text(d.getWindow().getDecorView(), R.id.tv_member_addr));
        // Switching to the ordered tab shows line_ed and hides line_ing.
        clickNow(d, R.id.rl_ordered);
        assertEquals(View.VISIBLE, d.findViewById(R.id.line_ed).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.line_ing).getVisibility());
        // The permission is granted before the click, so the dial goes straight to an ACTION_CALL
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickNow(d, R.id.iv_call_member);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI carries the same mobile that position found above.
        assertEquals("tel:13800000051", call.getData().toString());
    }

    /** 没有成员时显示提示文字；团队成员在“我的”里点团队管理被拦下 */
    @Test
    public void emptyTeamAndMemberRefused() {
        // User 1001 with role 1 has no members.
        login("1001", 1);
        TeamManageActivity team = build(TeamManageActivity.class, new Intent().putExtra("isFromAddA", false));
        // ListView hides itself when its adapter is empty and an empty view is set, so GONE means
        // the empty view has taken over.
        Backend.idleUntil(() -> team.findViewById(R.id.lv_team_members).getVisibility() == View.GONE, 10);
        ListView lv = team.findViewById(R.id.lv_team_members);
        TextView empty = (TextView) lv.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("您还没有成员哦!\n点击右上角添加新成员", empty.getText().toString());

        // A role 4 user gets no new screen from rl_team, only the toast checked next.
        assertNull(fromMyTab("1004", 4));
        assertEquals("抱歉，团队成员暂不允许添加成员", ShadowToast.getTextOfLatestToast());
    }

    /** 添加已注册的师傅：填信息、取短信码，直接加入团队，回到成员列表并弹出提示 */
    @Test
    public void addRegisteredMember() {
        login("1005", 5);
        // The extra is false here. The intent that comes back from step A carries true, and that
        // makes the screen show the dialog checked later.
        TeamManageActivity team = build(TeamManageActivity.class, new Intent().putExtra("isFromAddA", false));
        waitMembers(team, 3);
        team.findViewById(R.id.tv_add_member).performClick();
        TeamAddMemberAActivity a = build(TeamAddMemberAActivity.class, shadowOf(team).getNextStartedActivity());
        fillStepA(a, "张建国", "13800000001");
        clickNow(a, R.id.btn_next_step);

        // A registered mobile skips step B and goes straight back to TeamManageActivity.
        Intent back = next(a);
        assertEquals(TeamManageActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isFromAddA", false));
        TeamManageActivity again = build(TeamManageActivity.class, back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_i_know must dismiss the success dialog.
        dialog.findViewById(R.id.btn_i_know).performClick();
        assertFalse(dialog.isShowing());
        // The team grows from 3 to 4 members.
        ListView lv = waitMembers(again, 4);
        assertTrue(position(lv, "13800000001") >= 0);
    }

    /** 添加新成员：第一步后进入第二步，传三张照片、选服务项目，建成员账号后回到成员列表 */
    @Test
    public void addNewMember() throws Exception {
        login("1005", 5);
        TeamAddMemberAActivity a = build(TeamAddMemberAActivity.class, new Intent());
        fillStepA(a, "陈新", NEW_MEMBER);
        clickNow(a, R.id.btn_next_step);
        Intent toB = next(a);
        assertEquals(TeamAddMemberBActivity.class.getName(), toB.getComponent().getClassName());
        // The full address joins the picked region and the street that fillStepA typed.
        assertEquals("湖南省长沙市开福区湘江北路1号", toB.getStringExtra("addrAll"));

        TeamAddMemberBActivity b = build(TeamAddMemberBActivity.class, toB);
        ListView cats = b.findViewById(R.id.lv_big_category);
        // Waits until the category list has more than one entry before using it.
        Backend.idleUntil(() -> cats.getAdapter() != null && cats.getAdapter().getCount() > 1, 10);
        Backend.settle(0.5); // 第二次分类请求与上传令牌
        // Each call pairs a tap area with the image view that must show the uploaded photo.
        pickAndUpload(b, R.id.ll_default01, R.id.iv_upload_avatar);
        pickAndUpload(b, R.id.ll_default02, R.id.iv_upload_fore);
        pickAndUpload(b, R.id.ll_default03, R.id.iv_upload_reverse);
        tickFirstService(cats);
        // Confirm is only pressed after all three photos and one service are set.
        clickNow(b, R.id.btn_add_sure);

        Intent back = next(b);
        assertEquals(TeamManageActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("新成员添加成功", ShadowToast.getTextOfLatestToast());
        TeamManageActivity team = build(TeamManageActivity.class, back);
        assertTrue(position(waitMembers(team, 4), NEW_MEMBER) >= 0);
        // Checks the raw JSON text of Backend's users state for the new mobile.
        assertTrue(Backend.state("users").contains("\"mobile\":\"" + NEW_MEMBER + "\""));
    }

    /** 添加成员的检查：第一步缺项、缺校验码，企业用户不能加入，已是成员的不能再加；第二步缺照片或服务项目 */
    @Test
    public void addMemberRefusals() {
        login("1005", 5);
        TeamAddMemberAActivity a = build(TeamAddMemberAActivity.class, new Intent());
        // The image code must be loaded before the first click can be judged.
        waitImage(a, R.id.iv_show_img_code);
        type(a, R.id.et_mobile, "13800000053");
        // Without an image code, both the code request and the next step are refused.
        assertEquals("请输入手机号和验证码", clickNow(a, R.id.btn_get_verify_code));
        assertEquals("请输入完整的注册信息", clickNow(a, R.id.btn_next_step));

        fillStepA(a, "孙丽", "13800000053");
        clickNow(a, R.id.btn_next_step);
        // 13800000053 belongs to an enterprise user.
        assertEquals("企业用户不能成为服务商成员", ShadowToast.getTextOfLatestToast());
        // The refusal still starts a screen, and its isFromAddA must be false. A default of true
        // makes a missing extra fail here.
        assertFalse(next(a).getBooleanExtra("isFromAddA", true));

        TeamAddMemberAActivity a2 = build(TeamAddMemberAActivity.class, new Intent());
        fillStepA(a2, "赵小龙", "13800000004");
        clickNow(a2, R.id.btn_next_step);
        // 13800000004 is already on this team; the refusal arrives in a reply, so the test waits
        // for its toast.
        waitToast("该师傅已是您的团队成员");
        assertNull(shadowOf(a2).peekNextStartedActivity());

        // Builds step B from step A's extras with no photos or service chosen, so confirm must be
        // refused.
        Intent toB = new Intent(RuntimeEnvironment.getApplication(), TeamAddMemberBActivity.class)
                .putExtra("realName", "陈新").putExtra("addrAll", "长沙").putExtra("strMobile", NEW_MEMBER).putExtra("code", "1");
        TeamAddMemberBActivity b = build(TeamAddMemberBActivity.class, toB);
        assertEquals("请输入完整的注册信息", clickNow(b, R.id.btn_add_sure));
    }

    // ---- 帮助 ----

    private static void login(String userId, int role) {
        // Writes the same four cache keys the login screen stores; cityId is always 1 here.
        XxjCacheUtils.setString(RuntimeEnvironment.getApplication(), "userid", userId);
        XxjCacheUtils.setInt(RuntimeEnvironment.getApplication(), "role", role);
        XxjCacheUtils.setInt(RuntimeEnvironment.getApplication(), "cityId", 1);
        XxjCacheUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogined", true);
    }

    /** 登录后打开首页“我的”，等个人信息到了点“团队管理”；返回打开的页面（没有打开时为 null） */
    private static Intent fromMyTab(String userId, int role) {
        login(userId, role);
        // CLICLK_INDEX 2 opens home on the "我的" tab.
        MainActivity main = build(MainActivity.class, new Intent().putExtra(ContentFragment.CLICLK_INDEX, 2));
        TextView phone = main.findViewById(R.id.account_phonenum);
        // rl_team is clicked only after the profile reply has filled account_phonenum.
        Backend.idleUntil(() -> phone.getText().length() > 0, 10);
        clickNow(main, R.id.rl_team);
        // Null when rl_team was refused.
        return shadowOf(main).getNextStartedActivity();
    }

    /** 第一步：选地区、填姓名街道手机号，看图填校验码取短信码，填上收到的码 */
    private static void fillStepA(Activity a, String name, String mobile) {
        waitImage(a, R.id.iv_show_img_code);
        pickRegion(a, "湖南省", "长沙市", "开福区");
        type(a, R.id.et_real_name, name);
        type(a, R.id.et_addr_detail, "湘江北路1号");
        type(a, R.id.et_mobile, mobile);
        type(a, R.id.et_img_code, Backend.captcha());
        Button get = a.findViewById(R.id.btn_get_verify_code);
        clickNow(a, R.id.btn_get_verify_code);
        // Waits while Backend.sms(mobile) still returns the text "null", then lets the remaining
        // reply work run.
        Backend.idleUntil(() -> !"null".equals(Backend.sms(mobile)), 10);
        Backend.settle(0.3);
        type(a, R.id.et_verify_code, Backend.sms(mobile));
        // The get-code button must stay disabled after a code was sent.
        assertFalse(get.isEnabled());
    }

    /** 展开第一个大类，点它的第一个二级分类 */
    private static void tickFirstService(ListView cats) {
        // Uses separate views from getView; the clicks act on these views and their listeners, not
        // on rows inside the list.
        View big = cats.getAdapter().getView(0, null, cats);
        big.findViewById(R.id.rl_big_category).performClick();
        GridView gv = big.findViewById(R.id.gv_second_category);
        View sec = gv.getAdapter().getView(0, null, gv);
        sec.findViewById(R.id.tv_sec_category_name).performClick();
        // Lets work posted by the service click run before confirm.
        Backend.settle(0.1);
    }

    private static ListView waitMembers(Activity a, int count) {
        ListView lv = a.findViewById(R.id.lv_team_members);
        // Waits for an exact count, not a minimum, so one member too many also fails.
        Backend.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count, 10);
        return lv;
    }

    private static int position(ListView lv, String mobile) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Adapter items must be StaffsBean, or the cast throws.
            if (mobile.equals(((TeamMembersBean.DataBean.StaffsBean) ad.getItem(i)).getMobile())) {
                return i;
            }
        }
        // -1 when no member has this mobile; callers assert on >= 0.
        return -1;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
