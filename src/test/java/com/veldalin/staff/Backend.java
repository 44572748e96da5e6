/*
 * Gives tests shared helpers. start() launches the backend held in the system class loader once
 * per JVM, resets its data and re-enables ButterKnife's click debouncer. loggedIn writes the cache
 * keys the login screen writes on success. captcha, sms and state read the backend's debug
 * endpoints over HTTP through get. idleUntil and settle pump the Robolectric main looper while
 * background requests complete.
 */
package com.veldalin.staff;

import android.os.Looper;

import com.veldalin.staff.utils.XxjCacheUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 测试用：启动后台替身（每个 JVM 一次，放在系统类加载器里），读它发出的验证码，驱动主线程直到条件成立 */
public final class Backend {
    private Backend() {
    }

    /** 启动替身并把数据恢复成种子 */
    public static void start() {
        try {
            // The class is loaded through the system class loader, not the per-test Robolectric
            // loader, so one running instance serves every test. ensureStarted is called by
            // reflection.
            ClassLoader.getSystemClassLoader().loadClass("standin.StandIn").getMethod("ensureStarted").invoke(null);
        } catch (Exception e) {
            // Any failure to start stops the test at once, with the cause attached.
            throw new IllegalStateException("后台替身启动失败", e);
        }
        get("/standin/reset");
        try {
            // ButterKnife 的防连击开关是静态的：上一个测试结束时若还没恢复，下一个测试的第一次点击会被吞掉
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the null target sets it for every listener.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 像登录页成功后那样记下用户（种子账号，密码 123456，长沙市） */
    public static void loggedIn(String userId, String mobile, int role) {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        XxjCacheUtils.setString(ctx, "userid", userId);
        XxjCacheUtils.setString(ctx, "pwd", "123456");
        XxjCacheUtils.setString(ctx, "mobile", mobile);
        // Stores city 1 and the given role, which pages read as the current user's settings.
        XxjCacheUtils.setInt(ctx, "cityId", 1);
        XxjCacheUtils.setInt(ctx, "role", role);
        XxjCacheUtils.setBoolean(ctx, "isLogined", true);
    }

    /** 最后发出的图形验证码（如同人看图） */
    public static String captcha() {
        return get("/standin/captcha");
    }

    /** 最后发给该手机号的短信码（如同人看短信） */
    public static String sms(String mobile) {
        return get("/standin/sms?mobile=" + mobile);
    }

    /** 替身某张表的当前内容（JSON） */
    public static String state(String table) {
        return get("/standin/state?table=" + table);
    }

    static String get(String path) {
        try {
            // Plain HTTP to the local machine on the default port. The 5 s connect and 10 s read
            // timeouts make a stuck backend fail the test instead of hanging it.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any error, including a non-success status, is rethrown with the path as its message.
            throw new IllegalStateException(path, e);
        }
    }

    /** 反复处理主线程上的消息，直到条件成立（最多 seconds 秒） */
    public static void idleUntil(BooleanSupplier done, double seconds) {
        // For example, seconds = 10 gives a deadline 10,000,000,000 ns from now.
        long deadline = System.nanoTime() + (long) (seconds * 1e9);
        while (true) {
            // Runs every task queued on the main thread, including replies posted by background
            // requests.
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each pass, so a condition that is already true returns after a single
            // pass.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                // fail throws an AssertionError, which ends the loop.
                fail("等待超时");
            }
            try {
                // A 10 ms pause lets background threads deliver their answers before the next
                // pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt it returns without checking the condition again, keeping the
                // interrupt flag set.
                return;
            }
        }
    }

    /** 处理主线程消息约 seconds 秒（等网络回答与其后的界面变化） */
    public static void settle(double seconds) {
        // Used when there is no condition to wait on. For example, 0.3 seconds gives about 30
        // passes of idle plus a 10 ms pause.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
