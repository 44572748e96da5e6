/*
 * Robolectric test of the message screens: it waits for three messages and opens the first in
 * MessageInfoActivity, then checks that it is marked read in old_messages. It then tries deleting
 * with no row checked and with the second row checked.
 */
package com.raltalor.maintenance.business;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.raltalor.maintenance.business.ui.MessageInfoActivity;
import com.raltalor.maintenance.business.ui.MessgaeActivity;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 消息：列表、看详情（标为已读）、勾选删除 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void readAndDeleteMessages() {
        MessgaeActivity a = Robolectric.buildActivity(MessgaeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.message_lv);
        // The adapter fills asynchronously; three rows are expected for staff 2001.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 10);

        list.performItemClick(null, 0, 0);
        Intent toInfo = OldLogin.next(a, MessageInfoActivity.class);
        // Row 0 holds message 7003, and its Intent carries both the message id and staff id 2001.
        assertEquals(7003, toInfo.getIntExtra("id", 0));
        assertEquals(2001, toInfo.getIntExtra("staffid", 0));
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, toInfo).setup().get();
        assertEquals("您有一个新订单待接收。", OldLogin.text(info, R.id.tv_msg_content));
        // Opening the detail sets the read field of message 7003 to 1 in old_messages, which
        // happens later, so it is polled.
        Backend.idleUntil(() -> OldLogin.row("old_messages", "id", 7003).get("read").getAsInt() == 1, 10);

        // 没勾选时不删除
        a.findViewById(R.id.title_right).performClick();
        assertEquals(a.getString(R.string.msg_select_is_null), ShadowToast.getTextOfLatestToast());
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_check)).setChecked(true);
        a.findViewById(R.id.title_right).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2, 10);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(OldLogin.row("old_messages", "id", 7001));
    }
}
