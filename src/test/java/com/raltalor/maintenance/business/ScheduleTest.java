/*
 * Covers two schedule screens, each a five-day date strip above an order list, against the seeded
 * orders. Days are switched with performItemClick on the date grid. After each switch the test
 * waits until the list shows the expected count, since orders load in the background. A click on
 * an order is checked through the orderId extra of the next started intent.
 */
package com.raltalor.maintenance.business;

import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.raltalor.maintenance.business.ui.NewScheduleFragment;
import com.raltalor.maintenance.business.ui.OrderDetailsActivity;
import com.raltalor.maintenance.business.ui.ScheduleContainerFragment;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** 日程（NewScheduleFragment）与旧的预定页（ScheduleContainerFragment）：今天起 5 天，点日期换天，点订单看详情 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void scheduleByDay() {
        FragmentActivity host = OldLogin.host(new NewScheduleFragment());
        GridView days = host.findViewById(R.id.new_gv_date);
        ExpandableListView list = host.findViewById(R.id.exlv);
        // The five dates are present right after setup, before any order request finishes.
        assertEquals(5, days.getAdapter().getCount());
        // 今天：5101、5102、5104
        Backend.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3, 10);
        // 第四天没有订单，之后的第二天（5103）仍要显示出来
        days.performItemClick(null, 3, 3);
        // Position 3 is the fourth day, which has no orders.
        Backend.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 0, 10);
        // Position 1 is the second day, holding order 5103.
        days.performItemClick(null, 1, 1);
        Backend.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1, 10);
        list.performItemClick(null, 1, 0);
        assertEquals(5103, OldLogin.next(host, OrderDetailsActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void oldScheduleByDay() {
        FragmentActivity host = OldLogin.host(new ScheduleContainerFragment());
        GridView days = host.findViewById(R.id.gv_date);
        ListView list = host.findViewById(R.id.lv_list);
        // The adapter may still be null until the first answer arrives, so the condition checks it
        // before counting.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10);
        assertEquals(5, days.getAdapter().getCount());
        // Position 2 is the third day, which should list only order 5107.
        days.performItemClick(null, 2, 2);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1, 10);
        list.performItemClick(null, 0, 0);
        assertEquals(5107, OldLogin.next(host, OrderDetailsActivity.class).getIntExtra("orderId", 0));
        // 回到今天：用缓存的列表
        days.performItemClick(null, 0, 0);
        // Checked right after the click with no waiting, which holds only if today's list is
        // served without a new request.
        assertEquals(3, list.getAdapter().getCount());
    }
}
