/*
 * Drives the app from its launcher intent through a real password login under Robolectric with
 * native graphics, then prints the visible home-screen text and saves a PNG of it. start opens
 * each screen with open and moves on by reading the next started activity from the shadow. Where a
 * screen waits on the main looper or a server reply, it waits through Backend. settle,
 * visibleTexts and collect form one chain that polls the view tree until its text stops changing,
 * and screenshot then draws the same decor view into a file. Backend.start must run before any
 * screen is opened.
 */
package com.veldalin.staff;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动程序（mvn test -Dtest=StartRunner）：启动后台替身，从桌面入口打开应用，像人一样用种子账号登录，
 * 等界面稳定后打印可见的文字，并把首页截图存到 target/start.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    /**
     * Seed account; the login below only reaches the home screen if Backend accepts this pair.
     */
    private static final String MOBILE = "13800000001";
    private static final String PASSWORD = "123456";

    @Test
    public void start() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("应用类应为 XiaoJiangApplication", app instanceof XiaoJiangApplication);

        // 桌面入口
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here when the manifest has no launcher activity, because open would otherwise
        // dereference a null intent.
        assertNotNull("没有桌面入口", launch);
        Activity screen = open(launch);
        System.out.println("启动：" + screen.getClass().getSimpleName());

        // 未登录：入口转到登录页
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Both checks are needed: a logged-out entry screen starts the login screen and finishes
        // itself, while a screen that starts something but stays open is kept.
        if (next != null && screen.isFinishing()) {
            screen = open(next);
            System.out.println("转到：" + screen.getClass().getSimpleName());
            // Lets pending main-thread work on the login screen run before its fields are filled.
            settle(screen);
        }

        // 像人一样登录：填手机号和密码，点“登录”
        ((EditText) screen.findViewById(R.id.et_phonenum)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.et_password)).setText(PASSWORD);
        screen.findViewById(R.id.btn_login).performClick();
        final Activity login = screen;
        // The login reply arrives later, so this waits up to 15 seconds; peek is used instead of
        // get so the intent stays for the next line to take.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 15);
        next = shadowOf(login).getNextStartedActivity();
        screen = open(next);
        System.out.println("登录后：" + screen.getClass().getSimpleName());
        // Home must open with the rob tab checked.
        assertEquals(R.id.rb_rob, ((android.widget.RadioGroup) screen.findViewById(R.id.rg_group))
                .getCheckedRadioButtonId());

        // Holds whatever was visible when the text stopped changing, or at the 20-second limit.
        List<String> texts = settle(screen);
        System.out.println("---- 可见的文字 ----");
        for (String t : texts) {
            System.out.println(t);
        }
        System.out.println("--------------------");
        File png = screenshot(screen, new File("target/start.png"));
        System.out.println("截图：" + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so the returned
        // activity has laid-out views.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 处理主线程消息直到可见文字 1.5 秒不再变化（最多 20 秒），返回这些文字 */
    private static List<String> settle(Activity a) {
        List<String> last = null;
        long stableSince = System.nanoTime();
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < deadline) {
            // last starts as null, so the first pass always counts as a change and restarts the
            // stable clock.
            Backend.settle(0.3);
            List<String> now = visibleTexts(a.getWindow().getDecorView());
            // Any difference resets the clock. For example, if the text changes at 0.3 s and at
            // 0.6 s and then stays, the loop breaks on the first pass after about 2.1 s.
            if (!now.equals(last)) {
                last = now;
                stableSince = System.nanoTime();
            } else if (System.nanoTime() - stableSince > 1_500_000_000L) {
                break;
            }
        }
        return last;
    }

    /** 遍历视图树，收集显示着的 TextView 的文字 */
    private static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view ends the walk for its whole subtree, so children of a GONE container are
        // never read.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // An empty field falls back to its hint in parentheses, so an empty phone box appears
            // as "(hint text)".
            if (text == null || text.length() == 0) {
                text = ((TextView) v).getHint();
                if (text != null && text.length() > 0) {
                    text = "(" + text + ")";
                }
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        // The text check runs before the child loop, so the list is in pre-order: a parent's text
        // comes before its children's.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static File screenshot(Activity a, File file) throws Exception {
        View decor = a.getWindow().getDecorView();
        // Width and height come from the layout done in setup; createBitmap throws if either is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent, so white is painted first to fill areas the
        // views leave unpainted.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // mkdirs returns false when target already exists, and that result is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
