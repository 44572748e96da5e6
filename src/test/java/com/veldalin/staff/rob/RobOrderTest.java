/*
 * Robolectric tests of grabbing an order from the main screen's pool. Each test logs in through
 * RobKit as a user id and role, opens MainActivity, waits for the first page and clicks one row's
 * rob button through robRow. Results are checked on the started intent, the latest toast or
 * dialog, and the order and rob-log records read back with stored.
 */
package com.veldalin.staff.rob;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ExamQuesActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.activity.OrderStatusActivity;
import com.veldalin.staff.view.RobDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.rob.RobKit.row;
import static com.veldalin.staff.rob.RobKit.rows;
import static com.veldalin.staff.rob.RobKit.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 抢单：服务订单进订单详情，商品订单进待发货；已被抢、未考试（201）、拒单过多（202）、团队成员无权 */
@RunWith(RobolectricTestRunner.class)
public class RobOrderTest {

    @Before
    public void setUp() {
        // Runs before every test. refusedRobsShowTheirOwnAnswer expects order 7001 at status 0,
        // although robServiceOrderOpensItsDetail sets it to 1, so each test needs the backend data
        // as it starts.
        Backend.start();
    }

    /** 打开首页抢单页，等第一页出来 */
    private static MainActivity poolAs(String userId, int role) {
        RobKit.loggedIn(userId, role);
        MainActivity main = RobKit.openMain();
        // Rows arrive asynchronously. The tests click rows 0 and 2, so this waits for the full
        // first page of 5 rows.
        Backend.idleUntil(() -> rows(main) == 5, 10);
        return main;
    }

    /**
     * Returns the intent the click started, or null when the rob ended in a toast or dialog
     * instead. getNextStartedActivity removes the intent from the queue, so a later call sees only
     * newer starts.
     */
    private static Intent robRow(MainActivity main, int i) {
        // Cleared first so that shownToastCount counts only toasts from this click, and an older
        // toast cannot end the wait at once.
        ShadowToast.reset();
        row(main, i).findViewById(R.id.btn_roborder).performClick();
        Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void robServiceOrderOpensItsDetail() {
        MainActivity main = poolAs("1061", 1);
        Intent next = robRow(main, 0);
        assertEquals(OrderDetailInstallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("orderId"));
        assertEquals("3001", next.getStringExtra("personalUserId"));
        assertTrue(next.getBooleanExtra("isFromRob", false));
        JsonObject order = stored("orders", "orderId", "7001");
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("1061", order.get("staffId").getAsString());
        assertEquals("1061", stored("roblogs", "orderId", "7001").get("userId").getAsString());
    }

    /** 商品订单进“待发货商品订单”；列表不会自己刷新，再点同一单：替身拒绝，显示它的话 */
    @Test
    public void goodsOrderAndOrderAlreadyTaken() {
        MainActivity main = poolAs("1061", 1);
        Intent next = robRow(main, 2);
        assertEquals(OrderStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("flag", 0));
        assertEquals("待发货商品订单", next.getStringExtra("title"));
        assertTrue(next.getBooleanExtra("rob", false));
        assertEquals(1, stored("orders", "orderId", "7003").get("status").getAsInt());

        // The list is not refreshed after the first rob, so row 2 still offers 7003. The second
        // click gets the refusal toast and starts no activity.
        assertNull(robRow(main, 2));
        assertEquals("手慢了，该订单已被其他师傅抢走", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("orders", "orderId", "7003").get("status").getAsInt());
    }

    /** 没考过（201）→ 去答题框 → 答题页；拒单过多（202）→ 长提示；团队成员 → 无权抢单框。订单都还在池里 */
    @Test
    public void refusedRobsShowTheirOwnAnswer() {
        MainActivity main = poolAs("1062", 1);
        Dialog entry = ShadowDialog.getLatestDialog();
        assertTrue(entry.isShowing());
        entry.findViewById(R.id.iv_delete).performClick();
        // Forgets the entry dialog so that getLatestDialog below can only return a dialog opened
        // by the rob click.
        ShadowDialog.reset();
        assertNull(robRow(main, 0));
        Dialog exam = ShadowDialog.getLatestDialog();
        assertTrue(exam.isShowing());
        exam.findViewById(R.id.btn_i_know).performClick();
        // Confirming the exam dialog both starts the exam page and finishes MainActivity, hence a
        // fresh main screen for the next user.
        assertEquals(ExamQuesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        main = poolAs("1063", 1);
        assertNull(robRow(main, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已超过每月订单拒绝次数"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // For the same reason as before, only a dialog opened by the team member's click should be
        // found afterwards.
        ShadowDialog.reset();
        main = poolAs("1064", 4);
        assertNull(robRow(main, 0));
        Dialog noPower = ShadowDialog.getLatestDialog();
        assertTrue(noPower instanceof RobDialog && noPower.isShowing());
        noPower.findViewById(R.id.btn_rob_i_know).performClick();
        assertFalse(noPower.isShowing());

        // None of the refused robs changed order 7001, which stays in the pool at status 0.
        assertEquals(0, stored("orders", "orderId", "7001").get("status").getAsInt());
    }
}
