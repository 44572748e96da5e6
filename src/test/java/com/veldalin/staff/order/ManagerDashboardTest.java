/*
 * Checks the leader's order dashboard on the main page's order tab. MainActivity is built with the
 * order-tab index, and the test waits for the counts, then checks all nine tiles. Each status tile
 * is clicked in turn to check the flag and title in the OrderStatusActivity intent, and the
 * balance tile must open the account page. Finally the activity is destroyed to check that the
 * order-update broadcast receiver has been unregistered.
 */
package com.veldalin.staff.order;

import android.content.Intent;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AccMoneyActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.OrderStatusActivity;
import com.veldalin.staff.base.impl.OrderPager;
import com.veldalin.staff.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.veldalin.staff.order.OrderKit.next;
import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页“订单”（店长）：九宫格的各状态订单数与余额；点格子打开按状态的订单列表，点余额打开账户 */
@RunWith(RobolectricTestRunner.class)
public class ManagerDashboardTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1005", 5);
    }

    @Test
    public void countsAndTilesOpenListsByFlag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        // The controller is kept so the lifecycle can be driven to destroy at the end.
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = page.get();
        // Tile four is 1 in the seeded data, so its leaving 0 marks the counts as loaded.
        Backend.idleUntil(() -> !"0".equals(text(main, R.id.text_four)), 10);
        // 团队（队长 1005 与成员 1004）：已完成服务单 8205；已完成商品单 8304；余额 5320
        assertEquals("1", text(main, R.id.text_one));
        assertEquals("1", text(main, R.id.text_two));
        assertEquals("5320.0", text(main, R.id.text_three));
        assertEquals("1", text(main, R.id.text_four));   // 待指派：8201
        assertEquals("1", text(main, R.id.text_five));   // 待上门（成员）：8202
        assertEquals("3", text(main, R.id.text_six));    // 服务中：8203 8204 8208
        assertEquals("1", text(main, R.id.text_seven));  // 待发货：8301
        assertEquals("2", text(main, R.id.text_eight));  // 配送中：8302 8303
        assertEquals("2", text(main, R.id.text_nine));   // 售后：8206 8207

        // Tile three is left out here because it is the balance and opens the account page
        // instead.
        int[] tiles = {R.id.order_one, R.id.order_two, R.id.order_four, R.id.order_five, R.id.order_six,
                R.id.order_seven, R.id.order_eight, R.id.order_nine};
        // The flags do not follow tile order: tile four, pending assignment, uses flag 7, while
        // tiles five to nine use flags 2 to 6.
        int[] flags = {0, 1, 7, 2, 3, 4, 5, 6};
        String[] titles = {"已完成服务单", "已完成商品单", "待指派服务单", "待上门订单", "服务中订单", "待发货商品订单",
                "配送中订单", "售后订单"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent list = next(main, OrderStatusActivity.class);
            assertEquals(flags[i], list.getIntExtra("flag", -1));
            assertEquals(titles[i], list.getStringExtra("title"));
        }
        main.findViewById(R.id.order_three).performClick();
        // The default is 0, so this passes only if backNo 1 was sent.
        assertEquals(1, next(main, AccMoneyActivity.class).getIntExtra("backNo", 0));

        // 首页关掉后不再留着刷新订单数的广播接收者
        Intent update = new Intent(OrderPager.UPDATE_ORDER);
        // The receiver is registered while the page is alive, so its removal can be seen after
        // destroy.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(update));
        // The lifecycle is driven through pause and stop before destroy, in the order the platform
        // uses.
        page.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(update));
    }
}
