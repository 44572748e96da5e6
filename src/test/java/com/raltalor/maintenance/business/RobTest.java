/*
 * Checks the grab-order list and the order-take flow against the seeded orders. The list loads in
 * the background, so every test first waits until the adapter holds three rows. Row views are
 * built directly with getView so each row's snatch button text and clickability can be inspected.
 * Broadcasts with the JPush notification action and the package category drive refreshes. One test
 * makes the list change by taking an order as a second staff account through OldLogin.post.
 */
package com.raltalor.maintenance.business;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalor.maintenance.business.ui.NewSnatchFragment;
import com.raltalor.maintenance.business.ui.OrderDetailsActivity;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 抢单列表（NewSnatchFragment）与抢单 */
@RunWith(RobolectricTestRunner.class)
public class RobTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void listThenTakeAnOrder() {
        FragmentActivity host = OldLogin.host(new NewSnatchFragment());
        ListView list = host.findViewById(R.id.order_listview);
        // Condition-based wait, because the rows arrive only after the request completes.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 10);
        // 5003、5002、5001；5002 已被别人抢走
        View taken = list.getAdapter().getView(1, null, list);
        assertEquals("此单已被抢", ((TextView) taken.findViewById(R.id.snatch)).getText().toString());
        // A row taken by someone else shows the taken label, and its button cannot be clicked.
        assertFalse(taken.findViewById(R.id.snatch).isClickable());

        View free = list.getAdapter().getView(0, null, list);
        assertEquals("V1-5003", ((TextView) free.findViewById(R.id.tv_order_sn)).getText().toString());
        // Sends the take request; success is seen through the toast, after which the screen opens
        // the order details.
        free.findViewById(R.id.snatch).performClick();
        Backend.idleUntil(() -> "恭喜您！抢单成功！".equals(ShadowToast.getTextOfLatestToast()), 10);
        Intent details = OldLogin.next(host, OrderDetailsActivity.class);
        assertEquals(5003, details.getIntExtra("orderId", 0));
        // The server row now names 2001, the logged-in staff, as the order's holder.
        assertEquals(2001, OldLogin.row("old_orders", "id", 5003).get("staffId").getAsInt());

        // 同一行再点一次（列表还没刷新）：服务器说已被抢
        free.findViewById(R.id.snatch).performClick();
        // The stale row still has a working button, so only the server answer stops the second
        // take.
        Backend.idleUntil(() -> "抱歉，此单已被抢".equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    /** 推送 type 3（有订单变动）时刷新列表：别人抢走的单显示为已被抢 */
    @Test
    public void pushType3Refreshes() {
        FragmentActivity host = OldLogin.host(new NewSnatchFragment());
        ListView list = host.findViewById(R.id.order_listview);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 10);
        JsonObject login = new JsonObject();
        login.addProperty("mobile", "13900000002");
        login.addProperty("password", "123456");
        JsonObject take = new JsonObject();
        // Logs in a second staff account straight through the HTTP API to get a token for
        // order.take, without involving the app.
        take.addProperty("token", OldLogin.post("/staff/v1/user.login", login).get("token").getAsString());
        take.addProperty("orderId", 5001);
        take.addProperty("staffId", 2002);
        // Order 5001 now belongs to staff 2002, and the app's list does not know it yet.
        OldLogin.post("/staff/v1/order.take", take);

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // Adds the package name as category so a receiver filtering on this app's category matches
        // the broadcast.
        push.addCategory(host.getPackageName());
        // Puts the type "3" payload in the custom extra that the refresh depends on.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\"}");
        host.sendBroadcast(push);
        // Position 2 is order 5001, the last row in the 5003, 5002, 5001 order.
        Backend.idleUntil(() -> "此单已被抢".equals(((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.snatch)).getText().toString()), 10);
    }

    /** 不带自定义内容的通知：列表照常 */
    @Test
    public void pushWithoutExtraIsIgnored() {
        FragmentActivity host = OldLogin.host(new NewSnatchFragment());
        ListView list = host.findViewById(R.id.order_listview);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 10);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.addCategory(host.getPackageName());
        // Only an alert text is set, with no EXTRA_EXTRA payload.
        push.putExtra("cn.jpush.android.ALERT", "有新订单");
        host.sendBroadcast(push);
        // Nothing is supposed to change, so there is no condition to wait on; a short fixed settle
        // gives any refresh time to show before the count is checked.
        Backend.settle(0.3);
        assertEquals(3, list.getAdapter().getCount());
    }
}
