/*
 * Robolectric tests of OrderDetailsActivity for staff 2001. open starts the page for an order id
 * and waits for its views. commitUntil taps a button and waits until the commit button shows the
 * next label, because each status change updates the page asynchronously. The tests walk order
 * 5101 through accept, start and suspend, and refuse it back to the pool. They also check that
 * order 5105 has no bottom buttons, then read its content tab and reply result.
 */
package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltalor.maintenance.business.ui.OrderDetailsActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** 订单详情：按状态显示的按钮与提交的新状态；订单内容页 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    /**
     * Package-visible so other tests can open the page too; it waits until tv_order_sn can be
     * found.
     */
    static OrderDetailsActivity open(int orderId) {
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        Backend.idleUntil(() -> a.findViewById(R.id.tv_order_sn) != null, 10);
        return a;
    }

    private static void commitUntil(OrderDetailsActivity a, int button, String nextLabel) {
        a.findViewById(button).performClick();
        // btn_commit's label names the next step, so a new label shows the status change has
        // reached the page.
        Backend.idleUntil(() -> nextLabel.equals(OldLogin.text(a, R.id.btn_commit)), 10);
    }

    @Test
    public void acceptStartSuspendResume() {
        OrderDetailsActivity a = open(5101);
        assertEquals("订单详情", OldLogin.text(a, R.id.title));
        assertEquals("拒绝订单", OldLogin.text(a, R.id.btn_cancel));
        commitUntil(a, R.id.btn_commit, "开始服务");
        // After accepting, the order row has status 103 and the button offers to start service.
        assertEquals(103, OldLogin.status(5101));
        assertEquals("已接单", OldLogin.text(a, R.id.tv_order_status)); // 订单确认页随之更新
        commitUntil(a, R.id.btn_commit, "选择收费项目");
        assertEquals("订单挂起", OldLogin.text(a, R.id.btn_cancel));
        // Suspending goes through btn_cancel; afterwards the cancel button is gone and the status
        // is 305.
        commitUntil(a, R.id.btn_cancel, "继续服务");
        assertEquals(View.GONE, a.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(305, OldLogin.status(5101));
        assertEquals("已挂起", OldLogin.text(a, R.id.tv_order_status));
        // The content view is the grandparent of the confirmation layout, and its photo pager is
        // looked up there.
        View content = (View) a.findViewById(R.id.order_confirmation_layout).getParent().getParent();
        ViewPager photos = content.findViewById(R.id.viewpager);
        Backend.idleUntil(() -> photos.getAdapter().getCount() > 0, 10);
        assertEquals(1, photos.getAdapter().getCount()); // 每次重新加载后照片查看页仍只一份
    }

    /** 拒绝：订单回到抢单池（服务器回答 99），提示“操作成功”并关闭；已完成的订单没有底部按钮 */
    @Test
    public void rejectReturnsToPoolAndDoneOrderHasNoButtons() {
        OrderDetailsActivity a = open(5101);
        a.findViewById(R.id.btn_cancel).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The refused order's staffId is 0.
        assertEquals(0, OldLogin.row("old_orders", "id", 5101).get("staffId").getAsInt());

        OrderDetailsActivity done = open(5105);
        assertEquals(View.GONE, done.findViewById(R.id.ll_bottom_container).getVisibility());
    }

    /** 订单内容页：评价星数、商家回复、日志、照片；回复评价回来后显示我的回复 */
    @Test
    public void contentTabAndReplyResult() {
        OrderDetailsActivity a = open(5105);
        assertEquals("已完成", OldLogin.text(a, R.id.tv_order_status));
        assertEquals("微信支付", OldLogin.text(a, R.id.tv_pay_way));
        assertEquals("(新客立减20元)", OldLogin.text(a, R.id.tv_promotion));
        // Star 4 uses the on drawable and star 5 the off one, so four stars are shown.
        assertEquals(R.drawable.ic_star_on, shadowOf(((ImageView) a.findViewById(R.id.iv_order_star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.biz_ic_star_off, shadowOf(((ImageView) a.findViewById(R.id.iv_order_star5)).getDrawable()).getCreatedFromResId());
        assertEquals("感谢支持", OldLogin.text(a, R.id.tv_bg_reply));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_order_images).getVisibility());

        a.findViewById(R.id.btn_write_log).performClick();
        // Both write log and reply pass order id 5105 in the data extra.
        assertEquals(5105, OldLogin.next(a, WorkLogAddActivity.class).getIntExtra("data", 0));
        a.findViewById(R.id.btn_reply).performClick();
        Intent toReply = OldLogin.next(a, ReplyAddActivity.class);
        assertEquals(5105, toReply.getIntExtra("data", 0));

        ReplyAddActivity reply = Robolectric.buildActivity(ReplyAddActivity.class, toReply).setup().get();
        ((android.widget.EditText) reply.findViewById(R.id.content)).setText("感谢好评");
        reply.findViewById(R.id.commit).performClick();
        Backend.idleUntil(reply::isFinishing, 10);
        // The reply result is delivered by hand; the page then shows the reply text and hides the
        // reply button.
        shadowOf(a).receiveResult(toReply, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        assertEquals("感谢好评", OldLogin.text(a, R.id.tv_my_reply));
        assertEquals(View.GONE, a.findViewById(R.id.btn_reply).getVisibility());
    }
}
