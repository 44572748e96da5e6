/*
 * Tests the warranty page, which takes an order id, a status and an IS_FROM_PAY flag. loaded opens
 * it and waits until the order number and real price are filled. One test starts and then finishes
 * a warranty service: the backend status moves from 8 to 9 and then to 5, and the page returns to
 * the main order tab. Another test checks the read-only in-warranty and expired bills. The last
 * test checks that the payment-success tip, shown when the page is opened from payment, closes by
 * itself.
 */
package com.veldalin.staff.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseWarrantiedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.veldalin.staff.order.OrderKit.status;
import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 保修页：保修期 / 过保的账单；用户申请保修后师傅开始服务、完成服务（订单回到保修期）；支付成功的提示 */
@RunWith(RobolectricTestRunner.class)
public class CloseWarrantiedTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    /** 订单页点一行保修相关的订单时发出的 Intent */
    static CloseWarrantiedActivity loaded(String orderId, int status, boolean fromPay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseWarrantiedActivity.class);
        intent.putExtra("orderId", orderId);
        // In these tests the status extra matches the order's backend status: 8 shows the
        // start-warranty button, 5 the in-warranty label and 6 the expired label.
        intent.putExtra("status", status);
        intent.putExtra("IS_FROM_PAY", fromPay);
        CloseWarrantiedActivity a = OrderKit.open(CloseWarrantiedActivity.class, intent);
        Backend.idleUntil(() -> !text(a, R.id.tv_order_number).isEmpty() && !text(a, R.id.tv_realprice).isEmpty(), 10);
        return a;
    }

    @Test
    public void startAndFinishWarrantyService() {
        CloseWarrantiedActivity a = loaded("8105", 8, false);
        assertEquals("保修开始服务", text(a, R.id.btn_statustxt));
        assertEquals("申请保修", text(a, R.id.tv_order_state));
        a.findViewById(R.id.btn_statustxt).performClick();
        // The finish button appearing marks the start request as done.
        Backend.idleUntil(() -> a.findViewById(R.id.btn_doneafter).getVisibility() == View.VISIBLE, 10);
        assertEquals(View.GONE, a.findViewById(R.id.btn_statustxt).getVisibility());
        // Starting moves the backend order to status 9.
        assertEquals(9, status("8105"));

        a.findViewById(R.id.btn_doneafter).performClick();
        // Finishing returns to MainActivity on tab 1; awaitNext is used because this follows a
        // backend call.
        Intent main = OrderKit.awaitNext(a, com.veldalin.staff.activity.MainActivity.class);
        assertEquals(1, main.getIntExtra(com.veldalin.staff.fragment.ContentFragment.CLICLK_INDEX, -1));
        // Finishing puts the order back to status 5, in warranty.
        assertEquals(5, status("8105"));
    }

    @Test
    public void warrantyAndExpiredBills() {
        CloseWarrantiedActivity inWarranty = loaded("8108", 5, false);
        assertEquals("保修期", text(inWarranty, R.id.btn_statustxt));
        assertEquals("￥120.0", text(inWarranty, R.id.tv_realprice));
        // The in-warranty label is shown but cannot be clicked.
        assertFalse(inWarranty.findViewById(R.id.btn_statustxt).isClickable());
        CloseWarrantiedActivity expired = loaded("8109", 6, false);
        assertEquals("过保", text(expired, R.id.btn_statustxt));
        // An expired order offers no finish button.
        assertEquals(View.GONE, expired.findViewById(R.id.btn_doneafter).getVisibility());
    }

    @Test
    public void paySuccessTipCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseWarrantiedActivity.class);
        intent.putExtra("orderId", "8108");
        intent.putExtra("status", 5);
        intent.putExtra("IS_FROM_PAY", true);
        // The page is opened directly, without loaded's waits, so the tip can be caught as soon as
        // the page opens.
        CloseWarrantiedActivity a = OrderKit.open(CloseWarrantiedActivity.class, intent);
        Dialog tip = ShadowDialog.getLatestDialog();
        // withText finds the view in the dialog's window by its text.
        assertEquals("支付成功", ((android.widget.TextView) OrderKit.withText(tip.getWindow().getDecorView(), "支付成功")).getText());
        // The tip must close without any tap within the limit.
        Backend.idleUntil(() -> !tip.isShowing(), 5);
        assertEquals("保修期", text(a, R.id.btn_statustxt));
    }
}
