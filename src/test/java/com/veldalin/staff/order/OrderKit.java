/*
 * Helpers shared by the order tests. They record a login, open MainActivity on the orders tab or
 * any activity from a given Intent, and take the next started activity with an optional class
 * check. They also drive ListView rows, find text in view trees, and read rows from the backend's
 * JSON tables. The table readers parse Backend.state(table) afresh on every call, so they reflect
 * the last request. next removes the queued Intent, while awaitNext only peeks until one arrives
 * and then hands over to next.
 */
package com.veldalin.staff.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldalin.staff.Backend;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.fragment.ContentFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 订单测试共用：登录后留下的缓存、打开首页订单页、跟着跳转打开下一页、替身表里的订单、控件文字 */
final class OrderKit {
    private OrderKit() {
    }

    /** 像登录页成功后那样记下用户（长沙市） */
    static void loggedIn(String userId, int role) {
        // The phone number is "138000000" followed by the user id from its third character on. For
        // "1001" that gives "13800000001". An id shorter than two characters throws.
        Backend.loggedIn(userId, "138000000" + userId.substring(2), role);
    }

    /** 首页的第二个标签“订单” */
    static MainActivity openOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Index 1 selects the orders tab. setup runs the activity through create, start and
        // resume.
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** 这一页接着打开的页面（cls 为 null 时不看页面类，如拨号） */
    static Intent next(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the Intent from the queue, so each start can be checked
        // once and a further call yields the following start or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("没有打开下一页", next);
        if (cls != null) {
            // The check compares component class names. With cls null it is skipped, as for a dial
            // Intent, which names no component.
            assertEquals(cls.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** 等到这一页打开了下一页 */
    static Intent awaitNext(Activity a, Class<?> cls) {
        // Peeking leaves the Intent queued, so next can still take it and check its class.
        Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10);
        return next(a, cls);
    }

    /** 按调用方发出的 Intent 打开页面 */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 回到首页的跳转：标签序号 */
    static int mainTab(Activity a) {
        return next(a, MainActivity.class).getIntExtra(ContentFragment.CLICLK_INDEX, -1);
    }

    /** 点一下，再处理主线程（ButterKnife 绑定的点击要等主线程跑过才接受下一次点击） */
    static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 点列表的第 i 行 */
    static void clickRow(ListView lv, int i) {
        // A null convertView makes the adapter build a fresh row. Position i is passed as both
        // position and id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** 列表里订单号为 sn 的行号；没有为 -1 */
    static int rowOf(ListView lv, int snId, String sn) {
        // Rows are built through the adapter instead of read from the ListView's children, so rows
        // off screen are found too. The first match wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (sn.equals(text(lv.getAdapter().getView(i, null, lv), snId))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * All three text overloads cast to TextView. A missing id gives a NullPointerException, and a
     * view that is not a TextView gives a ClassCastException.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 视图树里文字为 text 的控件；没有为 null */
    static View withText(View root, String text) {
        // The search is depth-first in child order, and the first match is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 替身里的订单 */
    static JsonObject order(String orderId) {
        return stored("orders", "orderId", orderId);
    }

    static int status(String orderId) {
        // If order finds no row it returns null, and this call then throws.
        return order(orderId).get("status").getAsInt();
    }

    /** 替身表里 key 等于 value 的最后一行；没有为 null */
    static JsonObject stored(String table, String key, String value) {
        JsonObject found = null;
        // Each later matching row replaces an earlier one, so the last match is returned. Rows
        // without the key are skipped.
        for (JsonElement e : JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                found = o;
            }
        }
        return found;
    }
}
