/*
 * Shared helpers for the rob-order and exam tests. They log in, open the main page, locate and
 * scroll rows of the pull-to-refresh list, simulate pull gestures, answer exam questions by list
 * position, read text, and read rows from the Backend's table dumps. The row helpers scroll first
 * and then settle, so the wanted row has a child view. They index children relative to the first
 * visible position, because the list only holds views for visible rows.
 */
package com.veldalin.staff.rob;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.MainActivity;

import org.robolectric.Robolectric;

/** 抢单、考试测试共用：登录后留下的缓存、打开首页抢单页、拉动列表、替身表里的行 */
final class RobKit {
    private RobKit() {
    }

    /** 像登录页成功后那样记下用户（rob.json 里的种子账号，长沙市） */
    static void loggedIn(String userId, int role) {
        // The phone is "138000000" plus the id after its first two characters, so "1062" gives
        // "13800000062"; an id shorter than two characters would throw.
        Backend.loggedIn(userId, "138000000" + userId.substring(2), role);
    }

    /** 启动首页（默认第 0 个标签“抢单”） */
    static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PullToRefreshListView ptr(Activity a) {
        return (PullToRefreshListView) a.findViewById(R.id.lv_refresh);
    }

    /** 抢单列表里的订单行（不含下拉头） */
    static int rows(Activity a) {
        ListView lv = ptr(a).getRefreshableView();
        // Header and footer views are counted by the adapter, so they are subtracted; with no
        // adapter yet the count is 0, which lets callers poll before loading without a null
        // pointer.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** 列表第 i 个订单行（先滚到它） */
    static View row(Activity a, int i) {
        ListView lv = ptr(a).getRefreshableView();
        // Index i counts order rows, so adding the header count turns it into a list position; the
        // child index then subtracts the first visible position, e.g. position 8 with position 4
        // first visible gives child 4.
        int pos = i + lv.getHeaderViewsCount();
        lv.setSelection(pos);
        Backend.settle(0.2);
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** 手指在列表上拉动：down 为真是（先滚到顶）下拉刷新，否则（先滚到底）上拉加载 */
    static void pull(Activity a, boolean down) {
        PullToRefreshListView ptr = ptr(a);
        ListView lv = ptr.getRefreshableView();
        // Down scrolls to the first order row and up to the last one before the footers, so the
        // list sits at the edge the gesture pulls from.
        lv.setSelection(down ? lv.getHeaderViewsCount() : lv.getCount() - 1 - lv.getFooterViewsCount());
        Backend.settle(0.2);
        float x = 100;
        // Down drags from y 20 to 900 and up drags from 340 to -500, moving a long way past the
        // edge.
        float[] ys = down ? new float[]{20, 60, 70, 300, 900} : new float[]{340, 300, 290, 60, -500};
        long t = SystemClock.uptimeMillis();
        // Every event shares the down time t; the moves follow at 20 ms steps, and the release
        // comes at t+200 at the last y.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }

    /** 答题页：第 n 题（1..10）选 letters；多选题在第 8 行之后（第 7 行是多选题说明） */
    static void answer(Activity exam, int n, String letters) {
        ListView lv = (ListView) exam.findViewById(R.id.lv_exam);
        // Questions 1 to 7 sit at positions 0 to 6 and position 7 holds the multi-choice note, so
        // from question 8 on, question n sits at position n.
        int pos = n <= 7 ? n - 1 : n;
        lv.setSelection(pos);
        Backend.settle(0.1);
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        for (char c : letters.toCharArray()) {
            // Any letter other than A, B or C clicks option D, and a repeated letter clicks the
            // same option again.
            int id = c == 'A' ? R.id.rb_a : c == 'B' ? R.id.rb_b : c == 'C' ? R.id.rb_c : R.id.rb_d;
            row.findViewById(id).performClick();
        }
    }

    /** 全部答对 */
    static final String[] RIGHT = {"B", "B", "B", "A", "B", "C", "C", "ABD", "ACD", "AC"};

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 替身表里 key 等于 value 的最后一行；没有为 null */
    static JsonObject stored(String table, String key, String value) {
        JsonObject found = null;
        // The dump is a JSON object that holds the table's rows in an array under the table's own
        // name.
        for (JsonElement e : JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Values are compared as strings, so a numeric field matches its text form; rows
            // without the key are skipped, and a later match replaces an earlier one.
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                found = o;
            }
        }
        return found;
    }
}
