/*
 * Tests the service-hour picker and leave requests for the seeded staff. The hour list shows 24
 * rows whose checked state comes from the server. The test flips two hours, saves through the
 * title button and reads the old_stime row. The leave screen checks date order locally and relies
 * on the server to refuse overlaps; leave() fills its three fields and submits.
 */
package com.raltalor.maintenance.business;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.raltalor.maintenance.business.ui.LeaveTimeActivity;
import com.raltalor.maintenance.business.ui.TimeListActivity;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 服务时间与请假 */
@RunWith(RobolectricTestRunner.class)
public class StaffTimeTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void serviceHours() {
        TimeListActivity a = Robolectric.buildActivity(TimeListActivity.class).setup().get();
        ListView hours = a.findViewById(R.id.lv_hours);
        // Twenty-four rows, one per hour of the day, so a row's position is its hour.
        Backend.idleUntil(() -> hours.getAdapter().getCount() == 24, 10);
        assertTrue(hours.isItemChecked(8));
        assertFalse(hours.isItemChecked(20));
        // Unchecks hour 8 and checks hour 20 before saving.
        hours.setItemChecked(8, false);
        hours.setItemChecked(20, true);
        a.findViewById(R.id.title_right).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        JsonArray open = OldLogin.row("old_stime", "staffId", 2001).getAsJsonArray("hours");
        // Eleven open hours, with 9 first and 20 last: hour 8 dropped from the front and hour 20
        // added at the end.
        assertEquals(11, open.size());
        assertEquals(9, open.get(0).getAsInt());
        assertEquals(20, open.get(open.size() - 1).getAsInt());
    }

    /** 日期格式、先后由界面检查；与已有请假重叠由服务器拒绝 */
    @Test
    public void askForLeave() {
        LeaveTimeActivity a = Robolectric.buildActivity(LeaveTimeActivity.class).setup().get();
        ListView history = a.findViewById(R.id.lv_leave_history);
        // The history starts with the one leave already on record.
        Backend.idleUntil(() -> history.getAdapter().getCount() == 1, 10);
        leave(a, "2016-06-02", "2016-06-01", "家里有事");
        // An end date earlier than the start is refused on the screen, so the toast is already
        // there without waiting.
        assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
        leave(a, "2016-05-03", "2016-05-04", "家里有事");
        // These dates overlap the existing leave, so the server refuses them and the answer
        // arrives asynchronously.
        Backend.idleUntil(() -> "与已有的请假时间重叠".equals(ShadowToast.getTextOfLatestToast()), 10);
        leave(a, "2016-06-01", "2016-06-02", "家里有事");
        Backend.idleUntil(() -> history.getAdapter().getCount() == 2, 10);
        // The accepted leave is appended as the second history row, formatted as start, end and
        // reason.
        assertEquals("2016-06-01 至 2016-06-02  家里有事", history.getAdapter().getItem(1));
    }

    /**
     * Only fills and submits; callers decide whether and what to wait for.
     */
    private static void leave(LeaveTimeActivity a, String start, String end, String reason) {
        ((EditText) a.findViewById(R.id.et_leave_start)).setText(start);
        ((EditText) a.findViewById(R.id.et_leave_end)).setText(end);
        ((EditText) a.findViewById(R.id.et_leave_reason)).setText(reason);
        a.findViewById(R.id.btn_leave_submit).performClick();
    }
}
