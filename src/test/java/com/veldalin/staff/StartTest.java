/*
 * Tests the startup redirect and password login against Backend. They check where each screen goes
 * next and what login stores through XxjCacheUtils. Activities are built directly with
 * Robolectric, and each next started intent is followed by hand. Where a reply comes from Backend,
 * the tests wait with Backend.idleUntil; where only local input checks run, a single main-looper
 * idle is enough. clickLogin reads the toast each failed check shows. initedPages counts the
 * children added to each page's fl_content, which shows which tabs have been set up.
 */
package com.veldalin.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.veldalin.staff.activity.LoginActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 启动与密码登录 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** 未登录时启动首页转到登录页；用种子账号密码登录后记下用户，进入首页“抢单”标签 */
    @Test
    public void launchLoggedOutThenPasswordLogin() {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // With nothing in the cache, MainActivity finishes itself at once and points to
        // LoginActivity.
        assertTrue(main.isFinishing());
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.et_phonenum, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // Waits up to 10 seconds for the login reply to start the next screen.
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10);

        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Login must store all four values for the seed user before starting home: userid "1001",
        // cityId 1, role 1 and isLogined true.
        assertEquals("1001", XxjCacheUtils.getString(login, "userid", ""));
        assertEquals(1, XxjCacheUtils.getInt(login, "cityId", 0));
        assertEquals(1, XxjCacheUtils.getInt(login, "role", 0));
        assertTrue(XxjCacheUtils.getBoolean(login, "isLogined", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertFalse(home.isFinishing());
        assertEquals(R.id.rb_rob, ((RadioGroup) home.findViewById(R.id.rg_group)).getCheckedRadioButtonId());
        // Page 0 of the pager matches the rb_rob button checked above.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
    }

    /** 登录页的输入检查在发请求之前拦下；错误密码显示后台的提示，不进入首页 */
    @Test
    public void loginChecksAndWrongPassword() {
        Backend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // clickLogin only idles the main looper, so these toasts must come from checks made before
        // any request. The cases are an empty phone, a 10-digit number starting with 2, an empty
        // password, 5 characters, and 33 characters (outside 6 to 32).
        assertEquals(login.getString(R.string.tip_please_input_phone), clickLogin(login, "", "123456"));
        assertEquals(login.getString(R.string.tip_phone_regex_not_right), clickLogin(login, "2380000000", "123456"));
        assertEquals(login.getString(R.string.tip_please_input_password), clickLogin(login, "13800000001", ""));
        assertEquals(login.getString(R.string.tip_please_input_6_32_password), clickLogin(login, "13800000001", "12345"));
        assertEquals(login.getString(R.string.tip_please_input_6_32_password),
                clickLogin(login, "13800000001", "123456789012345678901234567890123"));
        // None of the rejected inputs may lead to navigation.
        assertNull(shadowOf(login).peekNextStartedActivity());

        clickLogin(login, "13800000001", "654321");
        // This message comes in Backend's reply, so the test waits for it instead of idling once.
        Backend.idleUntil(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(XxjCacheUtils.getBoolean(login, "isLogined", false));
    }

    /** 首页按 CLICLK_INDEX 选中标签；每个标签页只在第一次显示时初始化一次 */
    @Test
    public void homeTabFromIntentAndPagersInitOnce() {
        Backend.start();
        // Marking the cache as logged in stops MainActivity from redirecting to login.
        XxjCacheUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogined", true);
        XxjCacheUtils.setString(RuntimeEnvironment.getApplication(), "userid", "1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ContentFragment.CLICLK_INDEX, 2);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager vp = (ViewPager) home.findViewById(R.id.vp_content);
        assertEquals(R.id.rb_my, ((RadioGroup) home.findViewById(R.id.rg_group)).getCheckedRadioButtonId());
        assertEquals(2, vp.getCurrentItem());
        // Only the selected page, index 2, has content at first.
        assertEquals(1, initedPages(vp));

        home.findViewById(R.id.rb_rob).performClick();
        assertEquals(0, vp.getCurrentItem());
        home.findViewById(R.id.rb_my).performClick();
        // Showing page 0 adds its content, giving 2. If page 2 were set up again when reselected,
        // the count would be 3 here.
        assertEquals(2, initedPages(vp));
        home.findViewById(R.id.rb_order).performClick();
        assertEquals(1, vp.getCurrentItem());
        // Page 1 is the last one set up; all three pages now hold exactly one child each.
        assertEquals(3, initedPages(vp));
    }

    /** 已加到各页 fl_content 里的内容个数（每页初始化一次加一个） */
    private static int initedPages(ViewPager vp) {
        // Runs posted main-thread work first, so page setup queued by the tab click is counted.
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Every pager child must contain fl_content, or the cast and call throw.
            n += ((ViewGroup) vp.getChildAt(i).findViewById(R.id.fl_content)).getChildCount();
        }
        return n;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 输入并点登录，返回随后的提示 */
    private static String clickLogin(Activity a, String mobile, String pwd) {
        // Clearing first means a toast from an earlier call is never returned; the result is null
        // if no toast is shown.
        ShadowToast.reset();
        type(a, R.id.et_phonenum, mobile);
        type(a, R.id.et_password, pwd);
        a.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
