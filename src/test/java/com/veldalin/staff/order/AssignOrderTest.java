/*
 * Covers the leader's reassignment page, reached from a waiting-for-visit order's detail page. The
 * shared helper opens the detail with the extras the list would send, presses the assign button
 * and follows the started intent into AssignOrderActivity. It returns once the member list has an
 * adapter. The tests then assign to a named member and check the order's staff id in the backend.
 * They also refuse with a reason plus a note and check the stored cancel log, and check the
 * empty-team hint for a leader with no members. The last test checks that back returns to the
 * detail for the same order.
 */
package com.veldalin.staff.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AssignOrderActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 店长改派订单：从订单详情点“指派订单”，选成员确认后指派；或拒绝订单（选原因并补充说明） */
@RunWith(RobolectricTestRunner.class)
public class AssignOrderTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1005", 5);
    }

    /** 待上门列表里成员 1004 的订单 8202 → 订单详情 → “指派订单” */
    private static AssignOrderActivity openFromDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailInstallActivity.class);
        intent.putExtra("orderId", "8202");
        intent.putExtra("cartSize", "1");
        intent.putExtra("isFromRob", false);
        intent.putExtra("goodsId", "21");
        intent.putExtra("cityId", 1);
        // Reuses the detail test's loading helper so the detail's button text is ready before it
        // is read.
        OrderDetailInstallActivity detail = OrderDetailInstallTest.loaded(intent);
        assertEquals("指派订单", text(detail, R.id.btn_refuse_order));
        detail.findViewById(R.id.btn_refuse_order).performClick();
        Intent assign = OrderKit.next(detail, AssignOrderActivity.class);
        // The personal user id is not among the extras set above, so it has to come from the
        // loaded order detail.
        assertEquals("3202", assign.getStringExtra("personalUserId"));
        assertEquals("21", assign.getStringExtra("goodsId"));
        AssignOrderActivity a = OrderKit.open(AssignOrderActivity.class, assign);
        ListView lv = (ListView) a.findViewById(R.id.lv_team_members);
        // A non-null adapter is taken as the sign that the member list has arrived.
        Backend.idleUntil(() -> lv.getAdapter() != null, 10);
        return a;
    }

    @Test
    public void assignToMember() {
        AssignOrderActivity a = openFromDetail();
        ListView lv = (ListView) a.findViewById(R.id.lv_team_members);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_assign_tips).getVisibility());
        // The member is found by name so the test does not depend on list order.
        int row = -1;
        for (int i = 0; i < 3; i++) {
            if ("王建军".equals(text(lv.getAdapter().getView(i, null, lv), R.id.tv_member_name))) {
                row = i;
            }
        }
        assertEquals("98%", text(lv.getAdapter().getView(row, null, lv), R.id.tv_member_goodrate));
        OrderKit.clickRow(lv, row);
        // Tapping a member shows a confirm dialog carrying that member's mobile.
        Dialog ensure = ShadowDialog.getLatestDialog();
        assertEquals("13800000051", text(ensure, R.id.tv_member_mobile));
        ensure.findViewById(R.id.btn_i_know).performClick();
        // The confirm dialog being replaced marks the assign request as finished; only then is the
        // backend order's staff id read.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != ensure, 10);
        assertEquals("1051", OrderKit.order("8202").get("staffId").getAsString());
        // 提示两秒后回到首页订单
        Intent main = OrderKit.awaitNext(a, MainActivity.class);
        // Index 1 is the order tab, the same value ManagerDashboardTest passes to open it.
        assertEquals(1, main.getIntExtra(ContentFragment.CLICLK_INDEX, -1));
    }

    @Test
    public void refuseWithReasonAndNote() {
        AssignOrderActivity a = openFromDetail();
        // This view opens the refusal dialog, where a reason is picked and a note typed.
        a.findViewById(R.id.tv_add_member).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rb_reason_b).performClick();
        ((EditText) d.findViewById(R.id.et_suggest_reason)).setText("下雨");
        // The counter shows the note's length: the two-character note gives "2".
        assertEquals("2", text(d, R.id.tv_txt_count));
        d.findViewById(R.id.btn_i_know).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != d, 10);
        Dialog done = ShadowDialog.getLatestDialog();
        // The result dialog reports this as the first refusal.
        assertEquals("1", text(done, R.id.tv_refuse_times));
        assertEquals(0, OrderKit.status("8202"));
        // The stored remark is the chosen reason text and the note joined by a semicolon, found in
        // the cancellogs records by the order's sn.
        assertEquals("用户离我太远，去不了;下雨", OrderKit.stored("cancellogs", "sn", "S20261220202").get("remark").getAsString());
        done.findViewById(R.id.iv_delete).performClick();
        // Closing the result dialog is expected to leave the main page on tab 0.
        assertEquals(0, OrderKit.mainTab(a));
    }

    /** 还没有成员的队长：不显示提示，列表位置显示去添加成员的说明 */
    @Test
    public void noMembersShowsHint() {
        // Logs in as another leader, replacing the session set up in setUp.
        OrderKit.loggedIn("1072", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignOrderActivity.class);
        intent.putExtra("orderId", "8211");
        intent.putExtra("personalUserId", "3211");
        intent.putExtra("goodsId", "41");
        AssignOrderActivity a = OrderKit.open(AssignOrderActivity.class, intent);
        ListView lv = (ListView) a.findViewById(R.id.lv_team_members);
        // With no members, the list gets an empty view instead of rows, so the test waits for
        // that.
        Backend.idleUntil(() -> lv.getEmptyView() != null, 10);
        assertEquals(View.GONE, a.findViewById(R.id.tv_assign_tips).getVisibility());
        assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
        assertTrue(((TextView) lv.getEmptyView()).getText().toString().startsWith("暂无团队成员"));
    }

    @Test
    public void backReturnsToDetail() {
        AssignOrderActivity a = openFromDetail();
        a.findViewById(R.id.btn_back).performClick();
        Intent back = OrderKit.next(a, OrderDetailInstallActivity.class);
        assertEquals("8202", back.getStringExtra("orderId"));
        // The default is true, so this passes only if the extra is present and false.
        assertEquals(false, back.getBooleanExtra("isFromRob", true));
    }
}
