/*
 * Checks the rob-order pool on the main page for worker 1061. The first page loads 5 rows with the
 * loading view hidden and no exam prompt, and its first rows show the service time, distance and
 * order number formats. A pull up appends a second page to reach 8 rows, and a pull down reloads
 * back to the first 5. Rows are reached through RobKit.row, which scrolls to each row before
 * reading it.
 */
package com.veldalin.staff.rob;

import android.view.View;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.veldalin.staff.rob.RobKit.row;
import static com.veldalin.staff.rob.RobKit.rows;
import static com.veldalin.staff.rob.RobKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 首页“抢单”：本城市的订单池，每页 5 条，上拉加载下一页，下拉刷新 */
@RunWith(RobolectricTestRunner.class)
public class RobListTest {

    @Before
    public void setUp() {
        Backend.start();
        RobKit.loggedIn("1061", 1);
    }

    @Test
    public void browsePoolPageByPage() {
        MainActivity main = RobKit.openMain();
        Backend.idleUntil(() -> rows(main) == 5, 10);
        assertEquals(View.GONE, main.findViewById(R.id.ll_loading).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        View first = row(main, 0);
        // Row 0 has a booked time window and a known distance, row 1 is an order for now with
        // customer pictures, and row 2 has no usable location.
        assertEquals("上门时间:12月18日 09:00-11:00", text(first, R.id.tv_service_time));
        assertEquals("1.25公里", text(first, R.id.tv_distance));
        assertEquals("R20261217001", text(first, R.id.tv_order_sn));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_roborder).getVisibility());
        View second = row(main, 1);
        assertEquals("预约时间(现在)", text(second, R.id.tv_service_time));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_userimgs).getVisibility());
        assertEquals("定位失败", text(row(main, 2), R.id.tv_distance));

        RobKit.pull(main, false);
        Backend.idleUntil(() -> rows(main) == 8, 10);
        // Row 7 comes from the second page and is already taken, so its rob button is hidden and
        // the taken marker is shown.
        View taken = row(main, 7);
        assertEquals("R20261217008", text(taken, R.id.tv_order_sn));
        assertEquals(View.GONE, taken.findViewById(R.id.btn_roborder).getVisibility());
        assertEquals(View.VISIBLE, taken.findViewById(R.id.iv_robed_old).getVisibility());

        RobKit.pull(main, true);
        // Refresh replaces the list with the first page rather than adding to it, so the count
        // drops from 8 back to 5.
        Backend.idleUntil(() -> rows(main) == 5, 10);
    }
}
