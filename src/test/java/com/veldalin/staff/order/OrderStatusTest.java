/*
 * Checks OrderStatusActivity for a shop manager (user 1005, role 5). Each test opens the orders
 * tab, waits for a tile counter, taps the tile and opens the status screen from the Intent the
 * tile started. list waits until the RecyclerView holds the expected row count, and row binds a
 * single row through the adapter directly. Goods orders are shipped and then confirmed received,
 * which changes the order status in the backend and the tile counts. Service rows open the detail,
 * closing, bill, warranty or payment screen according to their status.
 */
package com.veldalin.staff.order;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.CloseWarrantiedActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.activity.OrderStatusActivity;
import com.veldalin.staff.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.order.OrderKit.next;
import static com.veldalin.staff.order.OrderKit.status;
import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 店长按状态查看订单：商品订单发货（选送达时间）与确认收货；服务订单点行打开对应页面；返回首页订单 */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1005", 5);
    }

    /** 看板上点的格子 */
    private static Intent tile(MainActivity main, int tileId) {
        // The tap only records the start, so the returned Intent is used to create the status
        // screen with the tile's extras.
        main.findViewById(tileId).performClick();
        return next(main, OrderStatusActivity.class);
    }

    private static RecyclerView list(OrderStatusActivity a, int rows) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        // The wait is for the exact count, so a list that is still loading or holds leftover rows
        // keeps waiting until the limit.
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == rows, 10);
        return rv;
    }

    /** 列表第 i 行（由列表的适配器绑定） */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A fresh holder is created and bound for position i, as the list would for a visible row.
        // Clicks on the returned view therefore reach what the adapter set up while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void shipGoodsThenConfirmReceipt() {
        MainActivity main = OrderKit.openOrders();
        // Waiting for the to-ship counter to read 1 ensures the tile's data has loaded before it
        // is tapped.
        Backend.idleUntil(() -> "1".equals(text(main, R.id.text_seven)), 10);
        OrderStatusActivity toShip = OrderKit.open(OrderStatusActivity.class, tile(main, R.id.order_seven));
        assertEquals("待发货商品订单", text(toShip, R.id.title));
        View row = row(list(toShip, 1), 0);
        assertEquals("编号 G20261220301", text(row, R.id.text_one));
        assertEquals("需安装", text(row, R.id.install));
        // The row shows one item totalling 959.0, marked as needing installation.
        assertEquals("共1件商品,  合计: 959.0", text(row, R.id.total));
        assertEquals("发货", text(row, R.id.submit));

        // Shipping opens a time picker, and withText finds its confirm button by text in the
        // dialog's decor view. Confirming the default selection stores an arrival time of one hour
        // and moves order 8301 to status 2.
        row.findViewById(R.id.submit).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OrderKit.withText(picker, "确定").performClick();
        Backend.idleUntil(() -> "发货成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(2, status("8301"));
        assertEquals("01小时00分", OrderKit.order("8301").get("arriveIn").getAsString());
        // 广播让看板重新取数；列表重取后为空（旧行留着）
        Backend.idleUntil(() -> "0".equals(text(main, R.id.text_seven)) && "3".equals(text(main, R.id.text_eight)), 10);

        // After the shipment the shipping tile holds three orders. Rows are matched by number
        // because their order is not fixed. Only the row ending 0302 shows the extra action block
        // and the finish button, while 0303 hides that block. done proves exactly one row was
        // clicked.
        OrderStatusActivity shipping = OrderKit.open(OrderStatusActivity.class, tile(main, R.id.order_eight));
        RecyclerView rv = list(shipping, 3);
        int done = 0;
        for (int i = 0; i < 3; i++) {
            View r = row(rv, i);
            if (text(r, R.id.text_one).equals("编号 G20261220302")) {
                assertEquals(View.VISIBLE, r.findViewById(R.id.fun).getVisibility());
                assertEquals("完成", text(r, R.id.submit));
                r.findViewById(R.id.submit).performClick();
                done++;
            } else if (text(r, R.id.text_one).equals("编号 G20261220303")) {
                assertEquals(View.GONE, r.findViewById(R.id.fun).getVisibility());
            }
        }
        assertEquals(1, done);
        Backend.idleUntil(() -> "收货成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        // Confirming receipt moves order 8302 to status 5.
        assertEquals(5, status("8302"));

        // The back button starts MainActivity on tab 1 and finishes the status screen.
        OrderKit.tap(shipping.findViewById(R.id.back));
        assertEquals(1, OrderKit.mainTab(shipping));
        assertTrue(shipping.isFinishing());
    }

    @Test
    public void serviceRowsOpenByFlagAndStatus() {
        MainActivity main = OrderKit.openOrders();
        Backend.idleUntil(() -> "1".equals(text(main, R.id.text_five)), 10);

        OrderStatusActivity toVisit = OrderKit.open(OrderStatusActivity.class, tile(main, R.id.order_five));
        View visit = row(list(toVisit, 1), 0);
        // The row shows the customer with their phone number. The call button dials that number,
        // and a click on the row itself opens the detail screen.
        assertEquals("下单人 杨女士-13900003202", text(visit, R.id.text_three));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        visit.findViewById(R.id.call).performClick();
        assertEquals("tel:13900003202", shadowOf(toVisit).getNextStartedActivity().getDataString());
        visit.performClick();
        Intent detail = next(toVisit, OrderDetailInstallActivity.class);
        assertEquals("8202", detail.getStringExtra("orderId"));
        // Here cartSize is read as a String extra, whereas fromList in OrderDetailInstallTest puts
        // it as an int.
        assertEquals("1", detail.getStringExtra("cartSize"));

        OrderStatusActivity serving = OrderKit.open(OrderStatusActivity.class, tile(main, R.id.order_six));
        // The three serving rows are told apart by the last digits of their number. 0204 opens the
        // bill screen and 0208 the closing screen, and the other row opens the closing screen
        // carrying its root goods name and customer.
        RecyclerView rv = list(serving, 3);
        for (int i = 0; i < 3; i++) {
            View r = row(rv, i);
            String sn = text(r, R.id.text_one);
            // The row is clicked before the branch, so each branch reads the one Intent that this
            // click queued.
            r.performClick();
            if (sn.endsWith("0204")) {
                assertEquals("8204", next(serving, CloseFinishActivity.class).getStringExtra("orderId"));
            } else if (sn.endsWith("0208")) {
                // 纯服务订单没有商品：显示服务名称，不显示合计
                assertEquals("上门检测", text(r, R.id.goods_name));
                assertEquals(View.GONE, r.findViewById(R.id.total_linear).getVisibility());
                assertEquals("8208", next(serving, CloseInstallActivity.class).getStringExtra("orderId"));
            } else {
                Intent close = next(serving, CloseInstallActivity.class);
                assertEquals("灯具安装", close.getStringExtra("rootGoodsName"));
                assertEquals("3203", close.getStringExtra("personalUserId"));
            }
        }

        // In the after-sale tile, the row ending 0206 opens the warranty screen with status 8 and
        // the other row opens payment with status 10.
        OrderStatusActivity afterSale = OrderKit.open(OrderStatusActivity.class, tile(main, R.id.order_nine));
        rv = list(afterSale, 2);
        for (int i = 0; i < 2; i++) {
            View r = row(rv, i);
            boolean repair = text(r, R.id.text_one).endsWith("0206");
            r.performClick();
            Intent next = OrderKit.next(afterSale, repair ? CloseWarrantiedActivity.class : PayActivity.class);
            assertEquals(repair ? 8 : 10, next.getIntExtra("status", 0));
        }

        OrderStatusActivity finished = OrderKit.open(OrderStatusActivity.class, tile(main, R.id.order_one));
        // The finished tile has one row, which opens the warranty screen with status 5.
        row(list(finished, 1), 0).performClick();
        assertEquals(5, next(finished, CloseWarrantiedActivity.class).getIntExtra("status", 0));
    }
}
