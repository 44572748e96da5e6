/*
 * Exercises the two forms opened from an order's content page, the rating reply and the work log.
 * Each form receives the order id in the "data" extra. After logging in the seeded staff, each
 * test types text, clicks commit and waits until the activity finishes. It then checks RESULT_OK
 * and the stored order row. The last test also covers the local empty-text check and a server
 * rejection that keeps the screen open.
 */
package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.raltalor.maintenance.business.ui.ReplyAddActivity;
import com.raltalor.maintenance.business.ui.WorkLogAddActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** 回复评价、写工作日志（订单内容页打开，extra "data" 为订单号） */
@RunWith(RobolectricTestRunner.class)
public class ReplyAndLogTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void replyToRating() {
        // Order 5105 is the one with a rating; its orderRate object stores the reply.
        ReplyAddActivity a = Robolectric.buildActivity(ReplyAddActivity.class,
                new Intent().putExtra("data", 5105)).setup().get();
        assertEquals("回复评价", OldLogin.text(a, R.id.title));
        ((EditText) a.findViewById(R.id.content)).setText("谢谢您的评价");
        a.findViewById(R.id.commit).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        // Finishing is not enough on its own; the result code must also be OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("谢谢您的评价", OldLogin.row("old_orders", "id", 5105)
                .getAsJsonObject("orderRate").get("reply").getAsString());
    }

    @Test
    public void writeWorkLog() {
        WorkLogAddActivity a = Robolectric.buildActivity(WorkLogAddActivity.class,
                new Intent().putExtra("data", 5104)).setup().get();
        ((EditText) a.findViewById(R.id.content)).setText("已试机，运行正常");
        a.findViewById(R.id.commit).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new entry is read at index 1 of staffLog, so the order already has one entry and the
        // new one is appended after it.
        assertEquals("已试机，运行正常", OldLogin.row("old_orders", "id", 5104)
                .getAsJsonArray("staffLog").get(1).getAsJsonObject().get("content").getAsString());
    }

    /** 空内容不提交（提示输入回复内容）；已回复过的评价服务器拒绝，界面留着 */
    @Test
    public void emptyContentAndSecondReply() {
        ReplyAddActivity a = Robolectric.buildActivity(ReplyAddActivity.class,
                new Intent().putExtra("data", 5105)).setup().get();
        // Nothing has been typed, so the check happens at once and the toast can be read without
        // waiting.
        a.findViewById(R.id.commit).performClick();
        assertEquals(a.getString(R.string.add_reply_content_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.content)).setText("第一次");
        a.findViewById(R.id.commit).performClick();
        // The first reply must be stored before a second screen is opened on the same order.
        Backend.idleUntil(a::isFinishing, 10);

        ReplyAddActivity again = Robolectric.buildActivity(ReplyAddActivity.class,
                new Intent().putExtra("data", 5105)).setup().get();
        ((EditText) again.findViewById(R.id.content)).setText("第二次");
        again.findViewById(R.id.commit).performClick();
        // Waits on the toast instead of finishing, because a rejected reply leaves the screen
        // open.
        Backend.idleUntil(() -> "已经回复过了".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertFalse(again.isFinishing());
        // The stored reply is still the first one, so the rejected second reply changed nothing.
        assertEquals("第一次", OldLogin.row("old_orders", "id", 5105)
                .getAsJsonObject("orderRate").get("reply").getAsString());
    }
}
