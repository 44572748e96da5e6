/*
 * Shared helpers for the goods and payment tests. They cover a cached login, opening goods from
 * the "我的" tab, reading rows from Backend's per-table JSON state, and clicking or reading widgets.
 * count, rowsOf and row each parse Backend.state(table) on every call, so they show the state at
 * that moment. click idles the main looper after each tap, so clicks can follow one another.
 */
package com.veldalin.staff.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.MainActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** 商品、支付测试共用：登录后留下的缓存、替身表里的一行、控件文字 */
public final class GoodsKit {
    private GoodsKit() {
    }

    /** 像登录页成功后那样记下用户（种子账号） */
    public static void loggedIn(Context ctx, String userId, String mobile, int role) {
        // ctx is not used; the login is recorded through Backend.
        Backend.loggedIn(userId, mobile, role);
    }

    /** 从首页点“我的”，等个人中心加载完，再点“商品管理/商品采购”；返回它打开的界面的 Intent */
    public static Intent openGoodsFromMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(main, R.id.rb_my);
        // tv_server_num starting with "已服务" shows the profile has loaded before rl_goods is
        // clicked.
        Backend.idleUntil(() -> text(main, R.id.tv_server_num).startsWith("已服务"), 10);
        click(main, R.id.rl_goods);
        return shadowOf(main).getNextStartedActivity();
    }

    /** 替身表里 table 的行数 */
    public static int count(String table) {
        // The state must be an object with an array named after the table; for example
        // {"users":[{...},{...}]} gives 2.
        return JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table).size();
    }

    /** 替身表里 key 等于 value 的行数 */
    public static int rowsOf(String table, String key, String value) {
        int n = 0;
        for (JsonElement e : JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Rows without the key are skipped; getAsString compares numbers as text, so value "1"
            // matches a stored 1.
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** 替身表里 key 等于 value 的最后一行；没有为 null */
    public static JsonObject row(String table, String key, String value) {
        JsonObject found = null;
        for (JsonElement e : JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            // Each match overwrites found, so the last matching row is returned.
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                found = o;
            }
        }
        return found;
    }

    /** 点一下再处理主线程消息（ButterKnife 的点击要等上一次点击的消息处理完才再次生效） */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
