/*
 * Shared test helpers for the old screens. as starts Backend, runs the app's O2OService.initConfig
 * and waits for ConfigInfo, then posts user.login with the saved token and saves the reply as the
 * old login did. The other helpers read Backend state tables, host a fragment, check the next
 * started activity and read a TextView. as must run before any screen that reads the saved user,
 * token, key or staff id.
 */
package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltalor.maintenance.business.model.ConfigInfo;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.service.O2OService;
import com.veldalin.staff.Backend;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zongyou.library.util.storage.PreferenceUtils;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旧版的启动与登录留下的状态：O2OService.initConfig 取配置与 token（应用自己的代码），
 * 再像旧版登录页那样调用 user.login，保存 LocalUserInfo、token、key 与 "lzystaffid"
 */
public final class OldLogin {
    private OldLogin() {
    }

    /** 张师傅（2001），有银行卡、余额、订单 */
    public static final String STAFF = "13900000001";

    /**
     * Returns the logged-in user; every login uses the same password, so only the mobile decides
     * which staff is logged in.
     */
    public static LocalUserInfo as(Context context, String mobile) {
        Backend.start();
        O2OService.initConfig(context);
        // initConfig 在另一个线程里依次保存 service_tel、config、token、key，最后是 ConfigInfo
        Backend.idleUntil(() -> PreferenceUtils.getObject(context, ConfigInfo.class) != null, 10);
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", "123456");
        // The login body carries the token saved by initConfig, which is why the wait above must
        // come first.
        body.addProperty("token", PreferenceUtils.getValue(context, "token", ""));
        JsonObject reply = post("/staff/v1/user.login", body);
        LocalUserInfo user = new Gson().fromJson(reply.get("data"), LocalUserInfo.class);
        PreferenceUtils.setObject(context, user);
        // The token and key from the login reply overwrite the ones initConfig saved.
        PreferenceUtils.setValue(context, "token", reply.get("token").getAsString());
        PreferenceUtils.setValue(context, "key", reply.get("key").getAsString());
        // The staff id is stored through XxjCacheUtils under lzystaffid, apart from the
        // preferences used above.
        XxjCacheUtils.setInt(context, "lzystaffid", user.staff.id);
        return user;
    }

    /**
     * Posts body as UTF-8 JSON to path on the api host and parses the reply as a JSON object; any
     * I/O or parse failure becomes an IllegalStateException carrying the path, so the test fails
     * naming the call.
     */
    static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }

    /** 替身表 table 中 key 等于 value 的行 */
    public static JsonObject row(String table, String key, Object value) {
        // Backend.state returns JSON whose top-level object holds an array under the table's own
        // name.
        JsonArray rows = JsonParser.parseString(Backend.state(table)).getAsJsonObject().getAsJsonArray(table);
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            // Values compare as strings, so value 2001 matches a stored 2001 or "2001"; rows
            // lacking key are skipped, the first match wins and null means no match.
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Fails with NullPointerException if no old_orders row has that id.
     */
    public static int status(int orderId) {
        return row("old_orders", "id", orderId).get("status").getAsInt();
    }

    /** 旧版的主界面不在本版中：测试用一个空的 FragmentActivity 装上这个页面 */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** 下一个打开的界面，断言它是 cls */
    public static Intent next(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the Intent it returns, so repeated calls walk the started
        // activities in order; if nothing was started the next line fails with
        // NullPointerException.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
