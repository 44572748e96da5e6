/*
 * Tests the service-item picker and the feedback page for the STAFF login. ServiceTypeNewActivity
 * lists four big categories. tick opens one category, taps a second-level item and closes it
 * again. confirm saves through the dialog, then checks the toast and the return to tab 2. services
 * reads the saved ids back from the stored user. The feedback test covers the empty refusal and
 * the stored content.
 */
package com.veldalin.staff.my;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.FeedbackActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.ServiceTypeNewActivity;
import com.veldalin.staff.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.text;
import static com.veldalin.staff.my.MyKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 服务项目（勾选二级分类）与意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTypeTest {

    @Before
    public void setUp() {
        Backend.start();
        MyKit.loggedIn(MyKit.STAFF, 1);
    }

    /**
     * Waits for all four categories, then settles so their row views are laid out before
     * getChildAt is used.
     */
    private static ListView categories(ServiceTypeNewActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_big_category);
        Backend.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4, 10);
        Backend.settle(0.3);
        return lv;
    }

    /** 点开一个大类，点其中一个二级分类，再收起 */
    private static void tick(ListView lv, int big, int sec) {
        // getChildAt takes the visible index, which matches the category position while the first
        // category is at the top.
        View row = lv.getChildAt(big);
        row.findViewById(R.id.rl_big_category).performClick();
        Backend.settle(0.2);
        GridView grid = (GridView) row.findViewById(R.id.gv_second_category);
        // The item is tapped on its name view inside the grid.
        grid.getChildAt(sec).findViewById(R.id.tv_sec_category_name).performClick();
        row.findViewById(R.id.rl_big_category).performClick();
        Backend.settle(0.2);
    }

    private static List<String> services() {
        List<String> ids = new ArrayList<>();
        JsonArray a = MyKit.user(MyKit.STAFF).getAsJsonArray("services");
        a.forEach(e -> ids.add(e.getAsString()));
        // Sorts in natural string order so the checks do not depend on the saved order; "1" sorts
        // before "12".
        ids.sort(null);
        return ids;
    }

    private static void confirm(ServiceTypeNewActivity a) {
        // Remembers the current dialog and clears toasts, so the waits below match what this
        // confirm produces.
        android.app.Dialog before = MyKit.dialog();
        org.robolectric.shadows.ShadowToast.reset();
        click(a, R.id.btn_add_sure);
        MyKit.awaitDialog(before).findViewById(R.id.btn_ok).performClick();
        MyKit.awaitToast("恭喜，修改成功");
        assertEquals(2, next(a).getIntExtra(ContentFragment.CLICLK_INDEX, -1));
    }

    /** 先勾“热水器安装”（12）再勾“空调维修”（1）：两项都存下（1 是 12 的子串） */
    @Test
    public void chooseServiceItems() {
        MainActivity main = MyKit.openMy();
        click(main, R.id.rl_service);
        ServiceTypeNewActivity a = MyKit.follow(main, ServiceTypeNewActivity.class);
        ListView lv = categories(a);
        assertEquals("家电维修", text(lv.getChildAt(0), R.id.tv_big_category_name));
        assertEquals("家电安装", text(lv.getChildAt(2), R.id.tv_big_category_name));
        // Ticks category 2 item 1 before category 0 item 0, the order named above.
        tick(lv, 2, 1);
        tick(lv, 0, 0);
        confirm(a);
        assertEquals(List.of("1", "12"), services());
    }

    /** 再次进入时原有项目已勾上；不改动直接确定，原有项目不丢 */
    @Test
    public void confirmWithoutChangesKeepsItems() {
        ServiceTypeNewActivity first = MyKit.open(ServiceTypeNewActivity.class, null);
        tick(categories(first), 3, 0);
        confirm(first);
        // Category 3 item 0 saves id 13.
        assertEquals(List.of("13"), services());
        ServiceTypeNewActivity again = MyKit.open(ServiceTypeNewActivity.class, null);
        // Confirms with no taps; the already ticked items must be sent back and kept.
        categories(again);
        confirm(again);
        assertEquals(List.of("13"), services());
    }

    /** 点开最后一个大类：列表按展开后的行量高，它的二级分类摆出来、在列表之内 */
    @Test
    public void openedCategoryShowsItsItems() {
        ListView lv = categories(MyKit.open(ServiceTypeNewActivity.class, null));
        View last = lv.getChildAt(3);
        last.findViewById(R.id.rl_big_category).performClick();
        // Settles so the opened row's grid is laid out before its size and position are read.
        Backend.settle(0.3);
        GridView grid = (GridView) last.findViewById(R.id.gv_second_category);
        assertTrue(grid.getChildCount() > 0 && grid.getHeight() > 0);
        // The message shows both values when the opened row's bottom falls below the list height.
        assertTrue(last.getBottom() + " > " + lv.getHeight(), last.getBottom() <= lv.getHeight());
    }

    @Test
    public void feedback() {
        MainActivity main = MyKit.openMy();
        click(main, R.id.rl_suggestion);
        FeedbackActivity f = MyKit.follow(main, FeedbackActivity.class);
        // An empty suggestion is refused at once and starts no page.
        click(f, R.id.btn_push_suggestion);
        assertEquals("您还没有输入建议呢", MyKit.toast());
        assertNull(next(f));
        type(f, R.id.et_suggest, "希望增加夜间接单提醒");
        click(f, R.id.btn_push_suggestion);
        MyKit.awaitToast("感谢您的反馈，我们会认真聆听您的意见与建议");
        assertEquals(2, next(f).getIntExtra(ContentFragment.CLICLK_INDEX, -1));
        // The last stored feedback row for STAFF holds the typed text.
        assertTrue(MyKit.stored("feedbacks", "userId", MyKit.STAFF).get("content").getAsString().contains("夜间"));
    }
}
