/*
 * Drives the install-order detail screen under Robolectric, with user 1001 logged in as role 1.
 * Each test builds the launch Intent, either the one the order list sends (fromList) or a
 * hand-built one, and opens the screen through loaded, which waits until the order number has been
 * filled in. It then clicks buttons and checks the next started activity, the latest dialog or
 * toast, and the rows the backend stores. Status numbers are read back through OrderKit.status: 2
 * after accepting and 0 after refusing.
 */
package com.veldalin.staff.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.order.OrderKit.status;
import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 订单详情（安装类）：显示订单，接单进入结算，拒单（选原因）回到抢单池，导航，拨打电话 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailInstallTest {

    @Before
    public void setUp() {
        // Backend.start comes before the login because OrderKit.loggedIn passes the user on to
        // Backend.loggedIn.
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    /** 订单页点一行“待上门”的订单时发出的 Intent */
    static Intent fromList(String orderId, String personalUserId, String goodsId, int cartSize) {
        // isFromRob is fixed to false and cityId to 1 here. The robbed-order test builds its own
        // Intent with isFromRob true and without goodsId, cartSize or cityId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailInstallActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("personalUserId", personalUserId);
        intent.putExtra("cartSize", cartSize);
        intent.putExtra("isFromRob", false);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", 1);
        return intent;
    }

    static OrderDetailInstallActivity loaded(Intent intent) {
        OrderDetailInstallActivity a = OrderKit.open(OrderDetailInstallActivity.class, intent);
        // The order number TextView is empty until the detail has been loaded and bound, so checks
        // made before this wait would read empty text.
        Backend.idleUntil(() -> !text(a, R.id.tv_order_number).isEmpty(), 10);
        return a;
    }

    @Test
    public void showOrderThenAccept() {
        // Order 8101 with goods 11 and cart size 1 is the waiting-for-visit order that the list
        // test also opens.
        OrderDetailInstallActivity a = loaded(fromList("8101", "3101", "11", 1));
        assertEquals("S20261220101", text(a, R.id.tv_order_number));
        assertEquals("待上门", text(a, R.id.tv_order_state));
        assertEquals("30.0", text(a, R.id.tv_total_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gold).getVisibility());
        assertEquals("周女士", text(a, R.id.tv_callname));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_callname).getVisibility());
        assertEquals("拒绝订单", text(a, R.id.btn_refuse_order));

        // 本机没有地图应用
        a.findViewById(R.id.btn_navigation).performClick();
        // The navigation click ends in a toast rather than a started activity, so no Intent is
        // queued for it.
        assertEquals("请您先安装百度地图", ShadowToast.getTextOfLatestToast());
        // CALL_PHONE is granted before the contact click. The next started activity must then be
        // an ACTION_CALL to the customer's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.ll_contact_callname).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900003102", call.getDataString());

        // Accepting goes through the backend, so awaitNext waits for the closing screen to start.
        // Its extras carry root goods id 1 and that goods name, not the goodsId 11 passed in.
        // Status 2 is the state that OrderRulesTest later sees labelled as in service.
        a.findViewById(R.id.btn_receive_order).performClick();
        Intent close = OrderKit.awaitNext(a, CloseInstallActivity.class);
        assertEquals("8101", close.getStringExtra("orderId"));
        assertEquals("1", close.getStringExtra("rootGoodsId"));
        assertEquals("龙头管件", close.getStringExtra("rootGoodsName"));
        assertEquals("3101", close.getStringExtra("personalUserId"));
        assertEquals(1, close.getIntExtra("cityId", 0));
        assertEquals(2, status("8101"));
    }

    @Test
    public void refuseWithReasonReturnsOrderToPool() {
        OrderDetailInstallActivity a = loaded(fromList("8101", "3101", "11", 1));
        // The refuse button opens a reasons dialog, and clicking a reason sends the refusal. The
        // wait ends when the latest dialog is a different one, the result dialog.
        a.findViewById(R.id.btn_refuse_order).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tv_reason_too_far).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != reasons, 10);
        Dialog done = ShadowDialog.getLatestDialog();
        // The first refusal shows a counter of 1 with the extra description hidden, while the
        // fifth-refusal rule test expects it visible. The order goes back to status 0 with an
        // empty staffId. The cancellogs row keyed by the order number stores the chosen reason
        // text.
        assertEquals("1", text(done, R.id.tv_refuse_times));
        assertEquals(View.GONE, done.findViewById(R.id.tv_describe).getVisibility());
        assertEquals(0, status("8101"));
        assertEquals("", OrderKit.order("8101").get("staffId").getAsString());
        assertEquals("用户离我太远，去不了", OrderKit.stored("cancellogs", "sn", "S20261220101").get("remark").getAsString());

        // Closing the result dialog starts MainActivity on tab 0.
        done.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, OrderKit.mainTab(a));
    }

    @Test
    public void serviceOnlyOrderStartsQuoting() {
        // Order 8102 has goods id "0" and cart size 0. It shows no refuse button, relabels the
        // receive button, shows the service block and hides the settle block. Clicking still leads
        // to the closing screen.
        OrderDetailInstallActivity a = loaded(fromList("8102", "3102", "0", 0));
        assertEquals(View.GONE, a.findViewById(R.id.btn_refuse_order).getVisibility());
        assertEquals("开始报价", text(a, R.id.btn_receive_order));
        assertEquals(View.VISIBLE, a.findViewById(R.id.server).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.settle).getVisibility());
        assertEquals("上门检测", text(a, R.id.server_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_if_company).getVisibility());
        a.findViewById(R.id.btn_receive_order).performClick();
        assertEquals("8102", OrderKit.awaitNext(a, CloseInstallActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void robbedOrderDialogCallsCustomer() {
        // The permission is granted before the screen opens, because the dialog is already showing
        // once loaded returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // This Intent has isFromRob true and carries only the order and customer ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailInstallActivity.class);
        intent.putExtra("orderId", "8101");
        intent.putExtra("personalUserId", "3101");
        intent.putExtra("isFromRob", true);
        OrderDetailInstallActivity a = loaded(intent);
        Dialog robbed = ShadowDialog.getLatestDialog();
        assertNotNull(robbed.findViewById(R.id.btn_i_know));
        // The confirm button dials the customer's own number.
        robbed.findViewById(R.id.btn_i_know).performClick();
        assertEquals("tel:13900003101", shadowOf(a).getNextStartedActivity().getDataString());
        // The second poll returns null, so the button started exactly one activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
