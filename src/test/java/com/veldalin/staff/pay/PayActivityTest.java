/*
 * Drives the service-order payment page end to end through the Backend helper. Each test logs in
 * worker 1001, opens the page for an unpaid order with open(), picks a channel and presses pay. It
 * then checks the payments and orders rows and which page is started next. WeChat results are
 * injected as a broadcast on the "com.veldalin.staff.wx" action carrying errCode, because no
 * WeChat app answers here, while the Alipay channel reports cancel by itself. Order status 10 is
 * the unpaid value the page is opened with, and 5 is the value reached after a completed payment.
 */
package com.veldalin.staff.pay;

import android.content.Intent;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseWarrantiedActivity;
import com.veldalin.staff.activity.PayActivity;
import com.veldalin.staff.goods.GoodsKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.goods.GoodsKit.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 服务订单收款（PayActivity）：微信、支付宝、其他方式 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() {
        // Backend.start comes before the login so that the login and every row lookup in the test
        // go through it.
        Backend.start();
        GoodsKit.loggedIn(RuntimeEnvironment.getApplication(), "1001", "13800000001", 1);
    }

    /** 订单页“去支付”（待支付 9001）：默认微信，建流水、统一下单、调起微信；微信回来的成功结果 → 到账 → 保修期页 */
    @Test
    public void wechatPayConfirmedOpensWarranty() {
        // No channel is clicked, so the payment below uses the page's preselected WeChat channel;
        // 150.0 total with a 0.0 difference is what order 9001 loads as.
        PayActivity pay = open("9001");
        assertEquals("￥150.0", GoodsKit.text(pay, R.id.tv_total_money));
        assertEquals("0.0", GoodsKit.text(pay, R.id.tv_differ_fee));

        GoodsKit.click(pay, R.id.btn_pay);
        // The null check comes first because the payment row only exists once the pay click has
        // been handled; the wait then ends when that row reaches "unified".
        Backend.idleUntil(() -> row("payments", "orderId", "9001") != null
                && "unified".equals(row("payments", "orderId", "9001").get("status").getAsString()), 10);
        // Settling gives any stray result time to arrive, so the unpaid status and empty start
        // queue below show that nothing moved without a WeChat answer.
        Backend.settle(0.5);
        // 本机没有微信：没有结果回来，订单仍待支付
        assertEquals(10, row("orders", "orderId", "9001").get("status").getAsInt());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // 微信支付结果（测试代替微信发出 errCode 0）
        Intent wx = new Intent("com.veldalin.staff.wx");
        // errCode 0 is the success value the page acts on; the next test sends -2 for cancel.
        wx.putExtra("errCode", 0);
        pay.sendBroadcast(wx);
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10);
        // getNextStartedActivity consumes the intent, unlike the peek used in the wait above.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(CloseWarrantiedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("orderId"));
        // The warranty page is handed the new status 5 and IS_FROM_PAY true, matching the order
        // row once the payment is marked paid.
        assertEquals(5, next.getIntExtra("status", 0));
        assertTrue(next.getBooleanExtra("IS_FROM_PAY", false));
        assertEquals(5, row("orders", "orderId", "9001").get("status").getAsInt());
        assertEquals("paid", row("payments", "orderId", "9001").get("status").getAsString());
    }

    /** 支付宝（替身总是回答取消）→ payerror、提示“支付取消”；微信没有确认或回答取消 → 订单都仍待支付 */
    @Test
    public void alipayCancelledAndWechatUnconfirmedStayUnpaid() {
        PayActivity pay = open("9001");
        GoodsKit.click(pay, R.id.rl_zhifubao);
        GoodsKit.click(pay, R.id.btn_pay);
        Backend.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("failed", row("payments", "orderId", "9001").get("status").getAsString());
        assertEquals("alipay", row("payments", "orderId", "9001").get("channel").getAsString());
        assertEquals(10, row("orders", "orderId", "9001").get("status").getAsInt());

        // The toast is cleared so that the later wait for "支付取消" can only be satisfied by the
        // WeChat cancel, not by the Alipay toast still on record.
        ShadowToast.reset();
        GoodsKit.click(pay, R.id.rl_weixin);
        GoodsKit.click(pay, R.id.btn_pay);
        // The row lookup reads "failed" at this point, so this wait only passes once the WeChat
        // retry has been unified.
        Backend.idleUntil(() -> "unified".equals(row("payments", "orderId", "9001").get("status").getAsString()), 10);
        Backend.settle(0.5);
        assertEquals(10, row("orders", "orderId", "9001").get("status").getAsInt());
        Intent wx = new Intent("com.veldalin.staff.wx");
        wx.putExtra("errCode", -2);
        pay.sendBroadcast(wx);
        Backend.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("failed", row("payments", "orderId", "9001").get("status").getAsString());
        assertEquals(10, row("orders", "orderId", "9001").get("status").getAsInt());
        // Neither a cancel nor a missing result opens any page.
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    /** 其他方式：确认框“确定”→ 线下收款，订单进入保修期，提示成功并关闭本页 */
    @Test
    public void otherPaySettlesOffline() {
        PayActivity pay = open("9002");
        // Order 9002 carries a 40.0 difference fee, unlike 9001's 0.0.
        assertEquals("40.0", GoodsKit.text(pay, R.id.tv_differ_fee));
        GoodsKit.click(pay, R.id.rl_other);
        GoodsKit.click(pay, R.id.btn_pay);
        // The other-payment choice asks for confirmation in a dialog, and only its OK button
        // settles the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_other_pay_ok).performClick();
        // The page finishing is the signal that the offline settlement has completed.
        Backend.idleUntil(pay::isFinishing, 10);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, row("orders", "orderId", "9002").get("status").getAsInt());
        assertEquals("offline", row("payments", "orderId", "9002").get("status").getAsString());
    }

    /** 订单页待支付一行带来的 Intent；等账单明细加载完 */
    private static PayActivity open(String orderId) {
        // The extras mirror an unpaid row on the order page: status 10 and an order number built
        // as "sn" plus the id, e.g. "sn9001".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("personalUserId", "2001");
        intent.putExtra("status", 10);
        intent.putExtra("orderSn", "sn" + orderId);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Returning only once the total is shown keeps the tests from clicking before the bill
        // details have loaded.
        Backend.idleUntil(() -> GoodsKit.text(pay, R.id.tv_total_money).length() > 0, 10);
        return pay;
    }
}
