/*
 * Checks the orders tab of MainActivity for an ordinary staff user (1001, role 1). Each test opens
 * the tab, waits for the in-progress ListView to get an adapter, then reads rows by order number
 * through rowOf and row. It taps rows through clickRow to see which screen starts and with which
 * extras, since the screen chosen depends on the order's status. Tapping the finished header swaps
 * which list is visible.
 */
package com.veldalin.staff.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.CloseWarrantiedActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.veldalin.staff.order.OrderKit.clickRow;
import static com.veldalin.staff.order.OrderKit.next;
import static com.veldalin.staff.order.OrderKit.rowOf;
import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 首页“订单”（普通师傅）：进行中的订单与角标，已完成的订单；点一行按状态打开对应的页面 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    private static View row(ListView lv, String sn) {
        // This builds a detached row view. If the number is not listed, rowOf returns -1 and
        // getView is asked for position -1.
        return lv.getAdapter().getView(rowOf(lv, R.id.tv_order_sn, sn), null, lv);
    }

    private static Intent tap(MainActivity main, ListView lv, String sn, Class<?> cls) {
        // Each call consumes one queued start, so consecutive taps are checked in order.
        clickRow(lv, rowOf(lv, R.id.tv_order_sn, sn));
        return next(main, cls);
    }

    @Test
    public void inProgressOrdersOpenByStatus() {
        MainActivity main = OrderKit.openOrders();
        ListView lv = (ListView) main.findViewById(R.id.lv_ordering);
        Backend.idleUntil(() -> lv.getAdapter() != null, 10);
        int count = lv.getAdapter().getCount();
        // The tab badge shows the in-progress row count, and the loading view is gone once the
        // list has filled.
        assertEquals(String.valueOf(count), text(main, R.id.tv_white_num));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_white_num).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());

        View waiting = row(lv, "S20261220101");
        assertEquals("待上门", text(waiting, R.id.tv_status));
        assertEquals("￥30.0", text(waiting, R.id.tv_all_price));
        // 100 元最低消费、项目 61 元：差 39 元为上门费
        View serving = row(lv, "S20261220103");
        assertEquals("￥39.0", text(serving, R.id.tv_door_amount));
        assertEquals("￥100.0", text(serving, R.id.tv_all_price));
        // The pay block shows on the pay-pending order ending 0107.
        assertEquals(View.VISIBLE, row(lv, "S20261220107").findViewById(R.id.rl_pay).getVisibility());

        // Each status opens a different screen. Waiting-for-visit opens the detail screen, and in
        // service opens the closing screen with the root goods id and name. The order ending 0104
        // opens the bill screen, 0105 the warranty screen with status 8, and 0107 payment keyed by
        // order number.
        Intent detail = tap(main, lv, "S20261220101", OrderDetailInstallActivity.class);
        assertEquals("8101", detail.getStringExtra("orderId"));
        assertEquals("3101", detail.getStringExtra("personalUserId"));
        assertEquals(1, detail.getIntExtra("cartSize", 0));
        assertEquals("11", detail.getStringExtra("goodsId"));
        Intent close = tap(main, lv, "S20261220103", CloseInstallActivity.class);
        assertEquals("8103", close.getStringExtra("orderId"));
        assertEquals("1", close.getStringExtra("rootGoodsId"));
        assertEquals("龙头管件", close.getStringExtra("rootGoodsName"));
        assertEquals("8104", tap(main, lv, "S20261220104", CloseFinishActivity.class).getStringExtra("orderId"));
        assertEquals(8, tap(main, lv, "S20261220105", CloseWarrantiedActivity.class).getIntExtra("status", 0));
        assertEquals("S20261220107", tap(main, lv, "S20261220107", PayActivity.class).getStringExtra("orderSn"));

        // Within the pay row, the pay button starts PayActivity and the response area starts
        // CloseFinishActivity. A new row is built for each click.
        row(lv, "S20261220107").findViewById(R.id.btn_pay).performClick();
        assertEquals("8107", next(main, PayActivity.class).getStringExtra("orderId"));
        row(lv, "S20261220107").findViewById(R.id.ll_for_responce).performClick();
        assertEquals("8107", next(main, CloseFinishActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void recycledPayRowFitsTheNewOrder() {
        MainActivity main = OrderKit.openOrders();
        ListView lv = (ListView) main.findViewById(R.id.lv_ordering);
        Backend.idleUntil(() -> lv.getAdapter() != null, 10);
        // 待支付行的视图被复用给同类型（listType 1）的待上门订单
        View reused = lv.getAdapter().getView(rowOf(lv, R.id.tv_order_sn, "S20261220102"), row(lv, "S20261220107"), lv);
        // Passing the pay row as convertView checks that binding the waiting-visit order ending
        // 0102 resets what the pay row showed. The pay block is hidden and the total shown.
        assertEquals(View.GONE, reused.findViewById(R.id.rl_pay).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.rl_all_price).getVisibility());
        reused.findViewById(R.id.ll_for_responce).performClick();
        // null here means the reused row's response area started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void finishedOrdersOpenWarranty() {
        MainActivity main = OrderKit.openOrders();
        // The in-progress list is awaited first, so its load is done before the header tap
        // switches lists.
        Backend.idleUntil(() -> ((ListView) main.findViewById(R.id.lv_ordering)).getAdapter() != null, 10);
        main.findViewById(R.id.rl_ordered).performClick();
        ListView lv = (ListView) main.findViewById(R.id.lv_ordered);
        Backend.idleUntil(() -> lv.getAdapter() != null, 10);
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_ordering).getVisibility());
        // The finished list holds two orders, and the one ending 0108 is labelled with the
        // warranty-period text.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("保修期", text(row(lv, "S20261220108"), R.id.tv_status));

        Intent warranty = tap(main, lv, "S20261220109", CloseWarrantiedActivity.class);
        assertEquals("8109", warranty.getStringExtra("orderId"));
        assertEquals(6, warranty.getIntExtra("status", 0));
        // The default of true in getBooleanExtra makes a missing IS_FROM_PAY extra fail this
        // check.
        assertEquals(false, warranty.getBooleanExtra("IS_FROM_PAY", true));
    }
}
