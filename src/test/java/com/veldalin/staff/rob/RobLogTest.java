/*
 * Checks the two history lists: the rob log for worker 1063 and the decline log for worker 1061.
 * open builds the page and waits until its list has an adapter and exactly the expected number of
 * child rows. backTo presses back and checks that the main page is started on the right tab and
 * that the log page finishes. Each test logs in before opening, since each list shows only its own
 * user's records.
 */
package com.veldalin.staff.rob;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.HistoryDeclineActivity;
import com.veldalin.staff.activity.HistoryRobActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldalin.staff.rob.RobKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 抢单日志（抢单页标题栏的日志图标打开）与拒单日志（订单页打开）：自己的记录，新的在前；返回回到对应标签 */
@RunWith(RobolectricTestRunner.class)
public class RobLogTest {

    @Before
    public void setUp() {
        // Login is left to each test because the two lists belong to different users.
        Backend.start();
    }

    private static <T extends Activity> T open(Class<T> c, int listId, int count) {
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
        ListView lv = (ListView) a.findViewById(listId);
        // Waiting on the child view count means the rows are laid out before the tests read them
        // by child index.
        Backend.idleUntil(() -> lv.getAdapter() != null && lv.getChildCount() == count, 10);
        return a;
    }

    private static void backTo(Activity a, int tab) {
        a.findViewById(R.id.btn_back).performClick();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // With a default of -1, this check fails when no tab index is passed; the rob log returns
        // to tab 0 and the decline log to tab 1.
        assertEquals(tab, back.getIntExtra(ContentFragment.CLICLK_INDEX, -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void robLogListsMyRobs() {
        RobKit.loggedIn("1063", 1);
        HistoryRobActivity log = open(HistoryRobActivity.class, R.id.lv_display_rob_history, 1);
        View row = ((ListView) log.findViewById(R.id.lv_display_rob_history)).getChildAt(0);
        assertEquals("水箱安装", text(row, R.id.tv_goods_name));
        assertEquals("R20261217008", text(row, R.id.tv_order_sn));
        // Only the pattern of the time is checked: three slash-separated two-digit groups, then
        // hours and minutes.
        assertTrue(text(row, R.id.tv_service_time).matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        backTo(log, 0);
    }

    @Test
    public void declineLogListsMyRefusalsNewestFirst() {
        RobKit.loggedIn("1061", 1);
        HistoryDeclineActivity log = open(HistoryDeclineActivity.class, R.id.lv_display_decline_history, 2);
        ListView lv = (ListView) log.findViewById(R.id.lv_display_decline_history);
        // Newest first puts 下水疏通 at child 0 and the older refusal C20261201101 at child 1.
        assertEquals("下水疏通", text(lv.getChildAt(0), R.id.tv_goods_name));
        assertEquals("C20261201101", text(lv.getChildAt(1), R.id.tv_order_sn));
        backTo(log, 1);
    }
}
