/*
 * Tests the password change for MyKit.STAFF, opened from the account centre through
 * openFromAccCenter. The success path requests an SMS code after a captcha and submits a new
 * password containing characters that URL and form encoding treat specially. It then checks the
 * stored and cached password and the cleared login flag, and logs in with the new password.
 * inputChecks walks a table of inputs through the local validation and ends with a wrong code that
 * the server refuses, leaving the stored password unchanged.
 */
package com.veldalin.staff.my;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AccCenterActivity;
import com.veldalin.staff.activity.LoginActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.MyChangePwdActivity;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 修改密码：图形码 + 短信码 + 新密码 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {

    @Before
    public void setUp() {
        Backend.start();
        MyKit.loggedIn(MyKit.STAFF, 1);
    }

    private MyChangePwdActivity openFromAccCenter() {
        // The account centre is opened directly with a null intent, not through the My tab.
        AccCenterActivity acc = MyKit.open(AccCenterActivity.class, null);
        click(acc, R.id.change_account_password);
        return MyKit.follow(acc, MyChangePwdActivity.class);
    }

    @Test
    public void changePassword() {
        MyChangePwdActivity pwd = openFromAccCenter();
        String mobile = MyKit.mobile(MyKit.STAFF);
        type(pwd, R.id.et_phonenum, mobile);
        type(pwd, R.id.et_img_code, MyKit.captcha(pwd));
        click(pwd, R.id.btn_get_verifycode);
        // The code button turning disabled marks that the SMS request went out. Only then is the
        // code read.
        Backend.idleUntil(() -> !pwd.findViewById(R.id.btn_get_verifycode).isEnabled(), 10);

        type(pwd, R.id.et_verifycode, Backend.sms(mobile));
        // 带 #、&、+、% 的密码原样送到后台
        type(pwd, R.id.et_password, "Lin#2026&wu+%-repair-crew");
        type(pwd, R.id.et_confirmpassword, "Lin#2026&wu+%-repair-crew");
        click(pwd, R.id.btn_change_pwd);
        MyKit.awaitToast("您修改了密码，请重新登录");
        // The value must match exactly both in the users row and in the local pwd cache.
        assertEquals("Lin#2026&wu+%-repair-crew", MyKit.user(MyKit.STAFF).get("pwd").getAsString());
        assertEquals("Lin#2026&wu+%-repair-crew", XxjCacheUtils.getString(pwd, "pwd", ""));
        assertFalse(XxjCacheUtils.getBoolean(pwd, "isLogined", true));

        // 用新密码登录
        LoginActivity login = MyKit.follow(pwd, LoginActivity.class);
        // The login screen here is the one the change screen started. Logging in with the new
        // password must lead to MainActivity.
        type(login, R.id.et_phonenum, mobile);
        type(login, R.id.et_password, "Lin#2026&wu+%-repair-crew");
        click(login, R.id.btn_login);
        Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    /** 本地检查依次拦下各种输入错误；验证码不对由服务端拒绝，密码不变 */
    @Test
    public void inputChecks() {
        MyChangePwdActivity pwd = openFromAccCenter();
        // A seven-digit phone number is refused before the captcha check. With a valid number, the
        // missing captcha is reported next.
        type(pwd, R.id.et_phonenum, "1380000");
        click(pwd, R.id.btn_get_verifycode);
        assertEquals("请输入合法的手机号", MyKit.toast());
        type(pwd, R.id.et_phonenum, MyKit.mobile(MyKit.STAFF));
        click(pwd, R.id.btn_get_verifycode);
        assertEquals("请输入校验码", MyKit.toast());

        // Each row holds the phone, SMS code, password, confirmation and expected toast. Each row
        // fills one more field, so together they fix the order of the checks. Passwords must be 6
        // to 32 characters long, so abc fails the length check and abcdef gets through to the
        // mismatch check.
        String[][] cases = {
                {"", "", "", "", "请输入手机号码"},
                {"12345", "", "", "", "请输入正确的手机号"},
                {"13800000001", "", "", "", "请输入验证码"},
                {"13800000001", "111111", "", "", "请输入密码"},
                {"13800000001", "111111", "abc", "", "请输入确认密码"},
                {"13800000001", "111111", "abc", "abc", "请输入6到32位密码"},
                {"13800000001", "111111", "abcdef", "abcdeg", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(pwd, R.id.et_phonenum, c[0]);
            type(pwd, R.id.et_verifycode, c[1]);
            type(pwd, R.id.et_password, c[2]);
            type(pwd, R.id.et_confirmpassword, c[3]);
            Backend.settle(0.1);
            click(pwd, R.id.btn_change_pwd);
            assertEquals(c[4], MyKit.toast());
        }
        // After the loop the fields still hold the last row. Setting the confirmation to abcdef
        // makes every local check pass, so the wrong code 111111 is refused by the server and the
        // stored password stays 123456.
        type(pwd, R.id.et_confirmpassword, "abcdef");
        Backend.settle(0.1);
        click(pwd, R.id.btn_change_pwd);
        MyKit.awaitToast("验证码错误或已失效");
        assertNull(next(pwd));
        assertEquals("123456", MyKit.user(MyKit.STAFF).get("pwd").getAsString());
    }
}
