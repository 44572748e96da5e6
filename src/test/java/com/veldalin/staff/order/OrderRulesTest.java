/*
 * Checks order rules across screens, reusing the launch helpers of the other test classes. setUp
 * only starts the backend, and each test logs in its own user. User 1005 with role 5 views orders
 * assigned to others, while users 1071 and 1001 with role 1 act on their own orders. A refusal is
 * seen as a toast plus no started activity, and state changes are read from the backend's order
 * and user rows.
 */
package com.veldalin.staff.order;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ChargeInstallActivity;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.CloseWarrantiedActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.order.OrderKit.rowOf;
import static com.veldalin.staff.order.OrderKit.status;
import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 订单的规则：只有接单的师傅能操作、没有项目不能结算、拒单次数的警告、订单状态随操作前进（过时的页面操作被拒） */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * This is the toast shown when someone other than the assigned staff member acts on an order.
     */
    private static final String ASSIGNED = "订单已经指派给成员，请由成员进行操作!";

    @Before
    public void setUp() {
        // Unlike the other test classes, setUp logs no one in, because each test needs a different
        // user and role.
        Backend.start();
    }

    private static void assertRefused(android.app.Activity a, int buttonId) {
        // Resetting first ensures the toast checked comes from this tap and not an earlier one.
        ShadowToast.reset();
        // tap idles the main looper after the click, which lets assertRefused be called several
        // times on one screen.
        OrderKit.tap(a.findViewById(buttonId));
        assertEquals(ASSIGNED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** 店长从看板打开成员接的订单：结算、支付、保修的操作都提示由成员操作，订单不变 */
    @Test
    public void onlyAssignedStaffMayOperate() {
        OrderKit.loggedIn("1005", 5);
        CloseInstallActivity close = CloseInstallTest.loaded(CloseInstallTest.fromList("8203", "3203", "4", "灯具安装"));
        // For a viewer who is not the assignee, the parts fee field cannot take focus and shows 0.
        assertFalse(close.findViewById(R.id.et_parts_fee).isFocusable());
        assertEquals("0", text(close, R.id.et_parts_fee));
        assertRefused(close, R.id.tv_editor);
        assertRefused(close, R.id.ll_clickchange);
        assertRefused(close, R.id.btn_create_order);

        // The pay button on the bill screen of order 8204 is refused in the same way.
        assertRefused(CloseFinishTest.loaded("8204"), R.id.btn_pay);

        CloseWarrantiedActivity warranty = CloseWarrantiedTest.loaded("8206", 8, false);
        warranty.findViewById(R.id.btn_statustxt).performClick();
        assertEquals(ASSIGNED, ShadowToast.getTextOfLatestToast());
        // Backend.settle runs before the checks, giving the click's effects time to land. The
        // status must still be 8 and the done-after button hidden.
        Backend.settle(0.5);
        assertEquals(8, status("8206"));
        assertEquals(View.GONE, warranty.findViewById(R.id.btn_doneafter).getVisibility());
    }

    /** 没有选任何项目：结算详情不能生成订单，选择项目页不能结算 */
    @Test
    public void emptyCartCannotProceed() {
        OrderKit.loggedIn("1005", 5);
        // With goods id "0", order 8208 has nothing selected. The closing screen's create button
        // and the charge screen's account button both refuse with the same toast.
        CloseInstallActivity close = CloseInstallTest.loaded(CloseInstallTest.fromList("8208", "3208", "0", "检测服务"));
        OrderKit.tap(close.findViewById(R.id.btn_create_order));
        assertEquals("您还没有选择任何服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(close).getNextStartedActivity());

        ChargeInstallActivity charge = OrderKit.open(ChargeInstallActivity.class,
                ChargeInstallTest.fromClose("8208", "3208", "0", "检测服务"));
        ListView left = (ListView) charge.findViewById(R.id.lv_leftlist);
        // The account button is tapped only after the left list has rows, so the refusal comes
        // from the empty selection and not from an unloaded screen.
        Backend.idleUntil(() -> left.getAdapter().getCount() > 0, 10);
        ShadowToast.reset();
        OrderKit.tap(charge.findViewById(R.id.btn_account));
        assertEquals("您还没有选择任何服务", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(charge).getNextStartedActivity());
    }

    /** 第 5 次拒单：成功提示里多一句警告 */
    @Test
    public void fifthRefusalWarns() {
        OrderKit.loggedIn("1071", 1);
        OrderDetailInstallActivity a = OrderDetailInstallTest.loaded(OrderDetailInstallTest.fromList("8111", "3111", "21", 1));
        a.findViewById(R.id.btn_refuse_order).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tv_reason_no_skill).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != reasons, 10);
        Dialog done = ShadowDialog.getLatestDialog();
        // After this single refusal, the counter in the dialog and refuseNum on the user row both
        // read 5, and the description line becomes visible.
        assertEquals("5", text(done, R.id.tv_refuse_times));
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_describe).getVisibility());
        assertEquals(5, OrderKit.stored("users", "userId", "1071").get("refuseNum").getAsInt());
    }

    /** 接单后订单在列表里变成服务中、点开是结算详情；另一个还开着的详情页再接单或拒单都被拒 */
    @Test
    public void acceptedOrderMovesOnAndStaleScreensAreRefused() {
        OrderKit.loggedIn("1001", 1);
        // Two detail screens are open on the same order. Accepting on the first moves it to status
        // 2, so the second, stale screen is refused on both accept and refuse, each with its own
        // toast.
        OrderDetailInstallActivity first = OrderDetailInstallTest.loaded(OrderDetailInstallTest.fromList("8101", "3101", "11", 1));
        OrderDetailInstallActivity stale = OrderDetailInstallTest.loaded(OrderDetailInstallTest.fromList("8101", "3101", "11", 1));
        first.findViewById(R.id.btn_receive_order).performClick();
        OrderKit.awaitNext(first, CloseInstallActivity.class);

        stale.findViewById(R.id.btn_receive_order).performClick();
        // The refusal answer comes back from the backend, so the test waits for the toast text
        // instead of asserting at once.
        Backend.idleUntil(() -> "订单状态已改变，请刷新".equals(ShadowToast.getTextOfLatestToast()), 10);
        stale.findViewById(R.id.btn_refuse_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reason_no_time).performClick();
        Backend.idleUntil(() -> "订单已开始服务，不能拒单".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(2, status("8101"));

        // A new MainActivity loads the list again. The accepted order now carries the in-service
        // label and opens the closing screen instead of the detail screen.
        MainActivity main = OrderKit.openOrders();
        ListView lv = (ListView) main.findViewById(R.id.lv_ordering);
        Backend.idleUntil(() -> lv.getAdapter() != null, 10);
        int row = rowOf(lv, R.id.tv_order_sn, "S20261220101");
        assertEquals("服务中", text(lv.getAdapter().getView(row, null, lv), R.id.tv_status));
        OrderKit.clickRow(lv, row);
        assertEquals("8101", OrderKit.next(main, CloseInstallActivity.class).getStringExtra("orderId"));
    }

    /** 保修服务完成后，订单从进行中移到已完成 */
    @Test
    public void finishedWarrantyMovesToFinishedList() {
        OrderKit.loggedIn("1001", 1);
        // Order 8106's warranty screen opens with status 9, and the done-after button returns to
        // MainActivity.
        CloseWarrantiedActivity w = CloseWarrantiedTest.loaded("8106", 9, false);
        w.findViewById(R.id.btn_doneafter).performClick();
        OrderKit.awaitNext(w, MainActivity.class);

        MainActivity main = OrderKit.openOrders();
        ListView ing = (ListView) main.findViewById(R.id.lv_ordering);
        Backend.idleUntil(() -> ing.getAdapter() != null, 10);
        // Afterwards the order is missing from the in-progress list (-1) but present in the
        // finished list with the warranty label. It opens the warranty screen with status 5.
        assertEquals(-1, rowOf(ing, R.id.tv_order_sn, "S20261220106"));
        main.findViewById(R.id.rl_ordered).performClick();
        ListView ed = (ListView) main.findViewById(R.id.lv_ordered);
        Backend.idleUntil(() -> ed.getAdapter() != null, 10);
        int row = rowOf(ed, R.id.tv_order_sn, "S20261220106");
        assertEquals("保修期", text(ed.getAdapter().getView(row, null, ed), R.id.tv_status));
        OrderKit.clickRow(ed, row);
        assertEquals(5, OrderKit.next(main, CloseWarrantiedActivity.class).getIntExtra("status", 0));
    }
}
