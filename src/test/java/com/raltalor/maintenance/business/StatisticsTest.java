/*
 * Walks the income statistics from the list of all completed orders to the monthly summary and
 * into one month's detail. At each step the test clicks, takes the intent the current screen
 * started through OldLogin.next, and builds the next activity from it. Extras therefore pass
 * between screens as they would in the app. The login happens inside the test because there is no
 * @Before.
 */
package com.raltalor.maintenance.business;

import android.content.Intent;
import android.widget.ListView;

import com.raltalor.maintenance.business.ui.StatisticsActivity;
import com.raltalor.maintenance.business.ui.StatisticsMonthActivity;
import com.veldalin.staff.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** 收入统计：全部已完成订单 → 按月统计 → 某月的明细 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void incomeByMonth() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
        StatisticsActivity all = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        ListView list = all.findViewById(R.id.order_listview);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 10);
        assertEquals("收入统计", OldLogin.text(all, R.id.title));

        all.findViewById(R.id.title_right).performClick();
        // Built from the intent the statistics screen started, so any extras it set are kept.
        StatisticsMonthActivity months = Robolectric.buildActivity(StatisticsMonthActivity.class,
                OldLogin.next(all, StatisticsMonthActivity.class)).setup().get();
        ListView monthList = months.findViewById(R.id.lv_month);
        Backend.idleUntil(() -> monthList.getAdapter().getCount() == 2, 10);
        // The first month row shows the month's total and its order count, two of the three
        // completed orders.
        assertEquals("2016年05月  ￥339.0（2单）", monthList.getAdapter().getItem(0));

        monthList.performItemClick(null, 0, 0);
        Intent toMay = OldLogin.next(months, StatisticsActivity.class);
        // The month extra is the year followed by the two-digit month, and the detail screen is
        // built from that same intent.
        assertEquals("201605", toMay.getStringExtra("month"));
        StatisticsActivity may = Robolectric.buildActivity(StatisticsActivity.class, toMay).setup().get();
        ListView mayList = may.findViewById(R.id.order_listview);
        Backend.idleUntil(() -> mayList.getAdapter().getCount() == 2, 10);
        // The detail screen's title switches to the chosen month, and its list keeps only that
        // month's two orders.
        assertEquals("2016年05月", OldLogin.text(may, R.id.title));
    }
}
