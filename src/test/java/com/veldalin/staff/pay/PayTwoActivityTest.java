/*
 * Covers the purchase-order flow for store order 80001, from the order detail page to the purchase
 * payment page, logged in as user 1005. openPay opens the detail page, checks that it offers
 * payment, presses pay and builds the payment page from the intent that was started; it keeps the
 * detail page in the settlement field. Each test then picks a channel and checks the storeOrders
 * state, the payments row, and which page is started or closed. WeChat success arrives as a
 * broadcast with errCode, Alipay answers cancel by itself, and the other channel confirms through
 * a dialog.
 */
package com.veldalin.staff.pay;

import android.content.Intent;
import android.view.View;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.MyOrderActivity;
import com.veldalin.staff.activity.PayTwoActivity;
import com.veldalin.staff.activity.SettlementActivity;
import com.veldalin.staff.goods.GoodsKit;
import com.veldalin.staff.model.Order;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 采购订单详情与支付（SettlementActivity → PayTwoActivity） */
@RunWith(RobolectricTestRunner.class)
public class PayTwoActivityTest {

    /**
     * Holds the detail page opened by openPay, so the WeChat test can wait for it to close after
     * payment.
     */
    private SettlementActivity settlement;

    @Before
    public void setUp() {
        Backend.start();
        GoodsKit.loggedIn(RuntimeEnvironment.getApplication(), "1005", "13800000005", 5);
    }

    /** 我的订单里点待付款订单 80001 → 详情 → 去支付 → 微信（默认选中）；微信回来的成功结果 → 到账，转到我的订单，详情页关闭 */
    @Test
    public void storeOrderPaidByWechatResult() {
        PayTwoActivity pay = openPay();
        // WeChat is preselected, so pressing pay without choosing a channel uses it.
        assertTrue(pay.findViewById(R.id.iv_weixin).isSelected());
        assertEquals("共2件商品,  合计: 161.0", GoodsKit.text(pay, R.id.total));

        GoodsKit.click(pay, R.id.pay);
        Backend.idleUntil(() -> row("payments", "orderId", "80001") != null
                && "unified".equals(row("payments", "orderId", "80001").get("status").getAsString()), 10);
        // After unification and with no WeChat reply, the order still reads state 0 and nothing
        // has been started.
        Backend.settle(0.5);
        assertEquals(0, row("storeOrders", "orderId", "80001").get("state").getAsInt());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // 微信支付结果（测试代替微信发出 errCode 0）
        Intent wx = new Intent("com.veldalin.staff.wx");
        // errCode 0 is the success value.
        wx.putExtra("errCode", 0);
        pay.sendBroadcast(wx);
        Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10);
        assertEquals(MyOrderActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // A success both starts the order list and finishes the payment page.
        assertTrue(pay.isFinishing());
        // State 2 is what a confirmed WeChat payment leaves on the store order.
        assertEquals(2, row("storeOrders", "orderId", "80001").get("state").getAsInt());
        // The detail page that started the payment must close as well; this wait fails if it does
        // not close within its bound of 5.
        Backend.idleUntil(settlement::isFinishing, 5);
    }

    /** 支付宝（替身总是取消）→ 仍未付（“支付未完成”，详情页仍有支付按钮）；其他方式 → 货到付款，回到订单详情 */
    @Test
    public void alipayCancelledThenPayOnDelivery() {
        PayTwoActivity pay = openPay();
        GoodsKit.click(pay, R.id.rl_zhifubao);
        GoodsKit.click(pay, R.id.pay);
        Backend.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 10);
        // A cancelled Alipay payment leaves state 1, unlike the 0 seen after a unified WeChat
        // payment, and the payment page stays open for another try.
        assertEquals(1, row("storeOrders", "orderId", "80001").get("state").getAsInt());
        assertEquals("failed", row("payments", "orderId", "80001").get("status").getAsString());
        assertFalse(pay.isFinishing());
        // A fresh detail page reads the order again, showing that a cancelled payment keeps the
        // pay button visible.
        SettlementActivity again = openSettlement();
        assertEquals("支付未完成", row("storeOrders", "orderId", "80001").get("stateName").getAsString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.pay).getVisibility());

        // The same payment page is reused for the second channel because it did not finish after
        // the cancel.
        GoodsKit.click(pay, R.id.rl_other);
        GoodsKit.click(pay, R.id.pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_other_pay_ok).performClick();
        Backend.idleUntil(pay::isFinishing, 10);
        // Paying on delivery reopens the detail page for the same order and passes only orderId.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("80001", next.getStringExtra("orderId"));
        assertEquals(3, row("storeOrders", "orderId", "80001").get("state").getAsInt());
        // Building the started intent and waiting until the pay button is gone and the order
        // number shows proves that state 3 hides payment.
        SettlementActivity after = Robolectric.buildActivity(SettlementActivity.class, next).setup().get();
        Backend.idleUntil(() -> after.findViewById(R.id.pay).getVisibility() == View.GONE
                && GoodsKit.text(after, R.id.text1).length() > 0, 10);
    }

    /** 订单卡片点开的详情（只带 orderId），等它显示出来 */
    private static SettlementActivity openSettlement() {
        // Only orderId is passed, as from an order card, and the page loads the rest itself; the
        // wait ends once the order number is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class);
        intent.putExtra("orderId", "80001");
        SettlementActivity s = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        Backend.idleUntil(() -> GoodsKit.text(s, R.id.text1).length() > 0, 10);
        return s;
    }

    /** 详情页“去支付”带着订单打开支付页 */
    private PayTwoActivity openPay() {
        settlement = openSettlement();
        assertEquals("CG2025010102532080001", GoodsKit.text(settlement, R.id.text1));
        assertEquals(View.VISIBLE, settlement.findViewById(R.id.pay).getVisibility());
        GoodsKit.click(settlement, R.id.pay);
        Intent toPay = shadowOf(settlement).getNextStartedActivity();
        assertEquals(PayTwoActivity.class.getName(), toPay.getComponent().getClassName());
        // The payment page receives the whole order as a Serializable extra.
        assertEquals("80001", ((Order) toPay.getSerializableExtra("order")).getOrderId());
        // Because the default here is true, this check fails unless the detail page explicitly
        // sends isShop false.
        assertFalse(toPay.getBooleanExtra("isShop", true));
        return Robolectric.buildActivity(PayTwoActivity.class, toPay).setup().get();
    }
}
