/*
 * Shared helpers for the “我的” tests. They record a login through Backend, open activities with
 * Robolectric, click views and follow the Intents those clicks start. They also read texts, toasts
 * and dialogs, read the Backend's JSON tables, and drive PullToRefreshListView rows and pull
 * gestures. Waits go through Backend.idleUntil with a condition and a limit. next takes the next
 * started Intent off the shadow's queue, so follow and a later next each see a different Intent.
 */
package com.veldalin.staff.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.Backend;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.fragment.ContentFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** “我的”各测试共用：登录后留下的缓存、打开“我的”标签、点击、跟随跳转、读替身的表 */
final class MyKit {
    /**
     * User ids of the seeded accounts; the tests pair STAFF with role 1, MEMBER with role 4 and
     * LEADER with role 5.
     */
    static final String STAFF = "1001";
    static final String LEADER = "1005";
    static final String MEMBER = "1004";

    private MyKit() {
    }

    /** 像密码登录成功后那样记下用户（种子账号，密码 123456，长沙市） */
    static void loggedIn(String userId, int role) {
        Backend.loggedIn(userId, mobile(userId), role);
    }

    static String mobile(String userId) {
        // Keeps the id's characters after the third and appends them to the prefix, so "1001" adds
        // "1"; an id shorter than three characters throws.
        return "1380000000" + userId.substring(3);
    }

    /** 打开首页的“我的”标签，等个人中心数据到 */
    static MainActivity openMy() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        i.putExtra(ContentFragment.CLICLK_INDEX, 2);
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        // Polls until the served-count text starts with 已服务, the sign that the personal-centre
        // data has been bound.
        Backend.idleUntil(() -> text(main, com.veldalin.staff.R.id.tv_server_num).startsWith("已服务"), 10);
        return main;
    }

    /** 照调用方发出的 Intent 打开一页 */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // With no Intent, an explicit one for cls is made; otherwise the caller's Intent and its
        // extras are used as they are.
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * 点一下某页上的视图。ButterKnife 的点击监听在一次点击后暂停（静态标志），靠主线程上的一个任务恢复；
     * 上一个测试结束时那个任务可能被丢掉，所以先确保它已恢复，点完再处理主线程消息。
     */
    static void click(Activity a, int id) {
        try {
            // The field is private and static, so it is set through reflection on null; if the
            // field cannot be found or set, the test fails with IllegalStateException.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 该页打开的下一页（没有时为 null） */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** 跟随该页打开的下一页 */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity a, Class<T> cls) {
        Intent i = next(a);
        // Fails with the Intent in the message if nothing was started or a different activity was;
        // the Intent has been taken off the queue either way.
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("没有打开 " + cls.getSimpleName() + "：" + i);
        }
        return open(cls, i);
    }

    static String text(Activity a, int id) {
        // Casts to TextView, so an id whose view is not a TextView throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 等到出现这条提示 */
    static void awaitToast(String s) {
        Backend.idleUntil(() -> s.equals(toast()), 10);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** 等到出现一个（新的）对话框 */
    static Dialog awaitDialog(Dialog before) {
        // Compares with the dialog seen before the action, so an older dialog that is still the
        // latest recorded one is not mistaken for the new one.
        Backend.idleUntil(() -> dialog() != null && dialog() != before && dialog().isShowing(), 10);
        return dialog();
    }

    /**
     * 等图形码图片显示出来，读出其中的码（如同人看图）。图片加载器解码时可能再取一次图，
     * 所以要等图显示后再读替身最后发出的码。
     */
    static String captcha(Activity a) {
        android.widget.ImageView iv = (android.widget.ImageView) a.findViewById(com.veldalin.staff.R.id.iv_img_code);
        Backend.idleUntil(() -> iv.getDrawable() != null, 10);
        return Backend.captcha();
    }

    /** 替身某表里 key 等于 value 的最后一行；没有为 null */
    static JsonObject stored(String table, String key, String value) {
        JsonObject found = null;
        // Reads the table as JSON of the form {table: [rows]}; each later matching row overwrites
        // found, so the last match wins.
        for (JsonElement e : JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Rows without the key are skipped, and values are compared through getAsString, so a
            // numeric field matches its string form.
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                found = o;
            }
        }
        return found;
    }

    static JsonObject user(String userId) {
        return stored("users", "userId", userId);
    }

    /** 在替身里添一行（如服务端发布新版本） */
    static void addRow(String table, String json) {
        try {
            // Loads standin.StandIn and the Gson classes through the system class loader, so the
            // row and its JsonElement type come from the classes that loader sees and not from the
            // test's own.
            ClassLoader sys = ClassLoader.getSystemClassLoader();
            Object standIn = sys.loadClass("standin.StandIn").getMethod("get").invoke(null);
            Object store = standIn.getClass().getMethod("store").invoke(standIn);
            Object rows = store.getClass().getMethod("table", String.class).invoke(store, table);
            Class<?> element = sys.loadClass("com.google.gson.JsonElement");
            Object row = sys.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class)
                    .invoke(null, json);
            rows.getClass().getMethod("add", element).invoke(rows, row);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 列表数据行数（不含头尾） */
    static int rows(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Subtracts the header and footer views PullToRefreshListView adds around the data; with
        // no adapter yet it counts 0 rows.
        return lv.getAdapter() == null ? 0
                : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** 列表第 i 个数据行（先滚到它） */
    static View row(ListView lv, int i) {
        // Adapter positions include headers, so data row i sits at i plus the header count.
        int pos = i + lv.getHeaderViewsCount();
        lv.setSelection(pos);
        layout();
        // Child views cover only the visible window, so the child index is the position minus the
        // first visible position.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** 让主线程的时钟走过几帧，滚动后的重新布局得以完成 */
    static void layout() {
        // Advances the main looper clock by 100 ms, then lets Backend settle for 0.1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Backend.settle(0.1);
    }

    /** 手指在列表上拉动：down 为真是下拉刷新，否则（先滚到底）上拉加载 */
    static void pull(PullToRefreshListView ptr, boolean down) {
        ListView lv = ptr.getRefreshableView();
        // 像手指那样先把列表滚到顶（底）端
        lv.setSelection(down ? lv.getHeaderViewsCount() : lv.getCount() - lv.getFooterViewsCount() - 1);
        // Each poll lays the list out and checks whether it is flush with its top or bottom; if
        // not, it scrolls half a height toward that end, and it gives up at the limit of 5.
        Backend.idleUntil(() -> {
            layout();
            int n = lv.getChildCount();
            boolean atEnd = n > 0 && (down ? lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0
                    : lv.getLastVisiblePosition() == lv.getCount() - 1 && lv.getChildAt(n - 1).getBottom() <= lv.getHeight());
            if (!atEnd) {
                lv.scrollListBy(down ? -lv.getHeight() / 2 : lv.getHeight() / 2);
            }
            return atEnd;
        }, 5);
        // 按下点须落在列表内；拉动距离要先小于、再大于头（脚）的高度
        float x = 100;
        float h = ptr.getHeight();
        // Going down, the points are 10, 50, 60, 300 and 1000 px from the top; going up, they are
        // the same distances measured back from the bottom h.
        float[] ys = down ? new float[]{10, 50, 60, 300, 1000} : new float[]{h - 10, h - 50, h - 60, h - 300, h - 1000};
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            // Moves are 20 ms apart and the up event comes at 200 ms, so the gesture spans 200 ms
            // from the down event.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }
}
