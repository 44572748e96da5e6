/*
 * Covers the screens reachable before login: SMS quick login, the two registration steps, the
 * completion screen and the service agreement. setUp resets the backend for every test. Tests read
 * the captcha and SMS codes from the backend, as a person would read the image or the phone.
 * Helpers pump the main looper around clicks and wait for images, toasts or the next started
 * intent. They answer the image picker with a temp file path. Step two is built directly from a
 * RegistInfo extra after smsCode obtains a code through the backend's HTTP API.
 */
package com.veldalin.staff;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.veldalin.staff.activity.LoginActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.QuickLoginActivity;
import com.veldalin.staff.activity.RegisterAActivity;
import com.veldalin.staff.activity.RegisterBActivity;
import com.veldalin.staff.activity.RegisterCActivity;
import com.veldalin.staff.activity.RuleStaffActivity;
import com.veldalin.staff.model.RegAddrLevel;
import com.veldalin.staff.model.RegistInfo;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 未登录时的页面：短信快捷登录、注册两步（地区、短信码、四张照片）、注册完成页、服务协议 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginRegisterTest {

    /**
     * A number absent from the seed data; the reset in setUp leaves it unregistered when each test
     * starts.
     */
    private static final String NEW_MOBILE = "13900000021";

    @Before
    public void setUp() {
        // No OldLogin call here, since these pages are meant for a user who is not logged in.
        Backend.start();
    }

    /** 登录页“快捷登录”：看图填校验码取短信码，按钮倒计时；填短信码登录，记下用户与角色（前一个用户是师傅），进入首页 */
    @Test
    public void quickLoginBySms() {
        // Records a previous role of 1 so the test can show that the login replaces it with the
        // new account's role.
        XxjCacheUtils.setInt(RuntimeEnvironment.getApplication(), "role", 1);
        QuickLoginActivity a = build(QuickLoginActivity.class, fromLogin(R.id.quick_login));
        // The captcha read next must belong to the image this page fetched, so the image has to be
        // on screen first.
        waitImage(a, R.id.iv_img_code);
        type(a, R.id.et_phonenum, "13800000005");
        type(a, R.id.et_img_code, Backend.captcha());
        Button get = a.findViewById(R.id.btn_get_verifycode);
        get.performClick();
        // The button is disabled while the countdown runs, which shows the request succeeded.
        Backend.idleUntil(() -> !get.isEnabled(), 10);
        assertTrue(get.getText().toString().endsWith("秒后重新获取"));

        type(a, R.id.et_verifycode, Backend.sms("13800000005"));
        a.findViewById(R.id.btn_verify_login).performClick();
        // next waits until the login answer has opened the home page.
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("1005", XxjCacheUtils.getString(a, "userid", ""));
        // Role 5 from the server has replaced the 1 stored before the test.
        assertEquals(5, XxjCacheUtils.getInt(a, "role", 0));
        assertEquals(1, XxjCacheUtils.getInt(a, "cityId", 0));
        assertTrue(XxjCacheUtils.getBoolean(a, "isLogined", false));
    }

    /** 点校验码图片换一张：取回新图，之前那张上的码作废 */
    @Test
    public void refreshCaptcha() {
        QuickLoginActivity a = build(QuickLoginActivity.class, new Intent());
        waitImage(a, R.id.iv_img_code);
        ImageView iv = a.findViewById(R.id.iv_img_code);
        Drawable shown = iv.getDrawable();
        String old = Backend.captcha();
        // The page fetches a new image and the code behind it changes. If the new code happens to
        // equal the old one, a fixed code is sent instead, so the request is always refused.
        clickNow(a, R.id.ll_change_img);
        Backend.idleUntil(() -> iv.getDrawable() != shown, 10);
        click(a, R.id.btn_get_verifycode, "13800000001", old.equals(Backend.captcha()) ? "0000" : old, "");
        waitToast("图形校验码错误，请重新输入");
    }

    /** 快捷登录的检查：手机号、图形码、未注册的号、短信码为空或不对时都停在本页 */
    @Test
    public void quickLoginRefusals() {
        QuickLoginActivity a = build(QuickLoginActivity.class, new Intent());
        waitImage(a, R.id.iv_img_code);
        // Ten digits fails the format check before any request, so the toast is already there when
        // clickNow returns.
        assertEquals("请输入正确的手机号", click(a, R.id.btn_get_verifycode, "1380000000", "", ""));
        assertEquals("请输入校验码", click(a, R.id.btn_get_verifycode, "13800000001", "", ""));
        // A wrong captcha reaches the server, so waitToast waits for its answer.
        click(a, R.id.btn_get_verifycode, "13800000001", "0000", "");
        waitToast("图形校验码错误，请重新输入");
        // A valid captcha for a number with no account is refused by the server.
        click(a, R.id.btn_get_verifycode, "13912345678", Backend.captcha(), "");
        waitToast("该手机号尚未注册");

        // The login button checks an empty number first, then its format, then an empty code, all
        // without a request.
        assertEquals("手机号码不能为空", click(a, R.id.btn_verify_login, "", "", "123456"));
        assertEquals("请输入合法的手机号", click(a, R.id.btn_verify_login, "23800000001", "", "123456"));
        assertEquals("请输入验证码", click(a, R.id.btn_verify_login, "13800000001", "", ""));
        // A well-formed but wrong code is refused by the server.
        click(a, R.id.btn_verify_login, "13800000001", "", "000000");
        waitToast("验证码错误或已失效");
        // Every refusal above left the page in place.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /** 登录页“注册”：选省市区、填门店信息，取短信码并校验后带着填写的信息进入第二步 */
    @Test
    public void registerStepOne() {
        RegisterAActivity a = build(RegisterAActivity.class, fromLogin(R.id.tv_register));
        waitImage(a, R.id.iv_img_code);
        // Each level is picked only after its list has loaded for the level above.
        pickRegion(a, "湖南省", "长沙市", "开福区");
        type(a, R.id.et_company_name, "快修门店");
        type(a, R.id.et_real_name, "赵强");
        type(a, R.id.et_address, "湘江中路1号");
        type(a, R.id.et_phonenum, NEW_MOBILE);
        type(a, R.id.et_password, "abc12345");
        type(a, R.id.et_img_code, Backend.captcha());
        Button get = a.findViewById(R.id.btn_get_verify_code);
        get.performClick();
        Backend.idleUntil(() -> !get.isEnabled(), 10);
        type(a, R.id.et_verify_code, Backend.sms(NEW_MOBILE));
        // Clicking next verifies the code with the server before moving on, so next() waits for
        // the started page.
        a.findViewById(R.id.btn_next_one).performClick();

        Intent toB = next(a);
        assertEquals(RegisterBActivity.class.getName(), toB.getComponent().getClassName());
        // The entered fields travel to step two as one serializable RegistInfo.
        RegistInfo info = (RegistInfo) toB.getSerializableExtra("registInfo");
        assertEquals("快修门店", info.getCompanyName());
        assertEquals(NEW_MOBILE, info.getMobile());
        assertEquals("abc12345", info.getPwd());
        // The official address joins the three region names and the street.
        assertEquals("湖南省长沙市开福区湘江中路1号", info.getAddressOfficial());
    }

    /** 注册第一步的检查：逐项必填、密码长度、已注册手机号不发短信码、短信码不对不进入第二步 */
    @Test
    public void registerStepOneRefusals() {
        RegisterAActivity a = build(RegisterAActivity.class, new Intent());
        waitImage(a, R.id.iv_img_code);
        // With everything empty, each click reports the first missing field. Filling that field
        // exposes the next check, which pins down the order of the checks.
        assertEquals("请输入门店名称", clickNext(a));
        type(a, R.id.et_company_name, "快修门店");
        assertEquals("请输入门店法姓名", clickNext(a));
        type(a, R.id.et_real_name, "赵强");
        assertEquals("请输入门店地址", clickNext(a));
        type(a, R.id.et_address, "湘江中路1号");
        type(a, R.id.et_phonenum, "1390000002");
        assertEquals("请输入合法的手机号码", clickNext(a));
        type(a, R.id.et_phonenum, NEW_MOBILE);
        assertEquals("请输入密码", clickNext(a));
        // With its spaces the password has seven characters, without them five. It is refused, so
        // the length is counted without the outer spaces.
        type(a, R.id.et_password, " 12345 ");
        assertEquals("请输入6到32位密码", clickNext(a));
        type(a, R.id.et_password, "123456");
        assertEquals("请输入验证码", clickNext(a));

        // Switches to a number that is already registered; the server then refuses to send a code
        // for it.
        type(a, R.id.et_phonenum, "13800000001");
        type(a, R.id.et_img_code, Backend.captcha());
        a.findViewById(R.id.btn_get_verify_code).performClick();
        waitToast("该手机号已注册，请直接登录");
        type(a, R.id.et_phonenum, NEW_MOBILE);
        type(a, R.id.et_verify_code, "000000");
        // A well-formed wrong code passes the local checks and is refused by the server.
        clickNext(a);
        waitToast("验证码错误或已失效");
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /** 注册第二步：四张照片经图片选择器选取并上传，提交后建成待审核的门店账号；完成页回到登录页 */
    @Test
    public void registerStepTwoAndDone() throws Exception {
        // smsCode issues a real code for the new number, which step two then submits.
        RegisterBActivity b = build(RegisterBActivity.class, stepTwoIntent(smsCode(NEW_MOBILE)));
        Backend.settle(1); // 页面先取上传令牌
        pickAndUpload(b, R.id.btn_upload_avatar, R.id.iv_upload_avatar);
        pickAndUpload(b, R.id.btn_upload_fore, R.id.iv_upload_fore);
        pickAndUpload(b, R.id.btn_upload_reverse, R.id.iv_upload_reverse);
        pickAndUpload(b, R.id.btn_upload_business, R.id.iv_upload_business);
        // Submits once all four photos have been uploaded.
        b.findViewById(R.id.btn_next).performClick();

        Intent toC = next(b);
        assertEquals(RegisterCActivity.class.getName(), toC.getComponent().getClassName());
        assertEquals("您的注册申请已提交，请耐心等候审核", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, XxjCacheUtils.getString(b, "mobile", ""));
        String users = Backend.state("users");
        // The backend state is JSON text, so the checks look for exact key and value fragments.
        assertTrue(users.contains("\"mobile\":\"" + NEW_MOBILE + "\""));
        assertTrue(users.contains("\"companyName\":\"快修门店\""));
        assertTrue(users.contains("\"status\":\"pending\""));

        // Built from the intent step two started.
        RegisterCActivity c = build(RegisterCActivity.class, toC);
        c.findViewById(R.id.btn_back_login).performClick();
        assertEquals(LoginActivity.class.getName(), next(c).getComponent().getClassName());
    }

    /** 注册第二步的检查：照片传不上要重选，没传齐、还在上传都不提交；短信码不对时提示后台的话，不建账号 */
    @Test
    public void registerStepTwoRefusals() throws Exception {
        smsCode(NEW_MOBILE);
        // A real code was issued, but step two submits a wrong one.
        RegisterBActivity b = build(RegisterBActivity.class, stepTwoIntent("000000"));
        Backend.settle(1);
        pick(b, R.id.btn_upload_avatar, new byte[0]); // 空文件传不上去
        waitToast("上传失败，请重新选择");
        // After a failed upload the upload button is shown again so another photo can be picked.
        assertTrue(b.findViewById(R.id.btn_upload_avatar).isShown());
        b.findViewById(R.id.btn_next).performClick();
        // One photo is missing, so the page refuses locally without a request.
        assertEquals("请输入完整的注册信息", ShadowToast.getTextOfLatestToast());
        pickAndUpload(b, R.id.btn_upload_avatar, R.id.iv_upload_avatar);
        pickAndUpload(b, R.id.btn_upload_fore, R.id.iv_upload_fore);
        pickAndUpload(b, R.id.btn_upload_reverse, R.id.iv_upload_reverse);
        pick(b, R.id.btn_upload_business, PHOTO);
        b.findViewById(R.id.btn_next).performClick(); // 上传结果还没送到主线程
        assertEquals("正在拼命上传..", ShadowToast.getTextOfLatestToast());
        // Lets the pending upload finish before changing anything else.
        uploaded(b, R.id.iv_upload_business);
        // Clicking the shown photo picks a replacement for it.
        pick(b, R.id.iv_upload_avatar, PHOTO); // 换一张头像：新图传完前也不提交
        // Clears earlier toasts so the identical upload toast from before cannot satisfy the check
        // below.
        ShadowToast.reset();
        b.findViewById(R.id.btn_next).performClick();
        assertEquals("正在拼命上传..", ShadowToast.getTextOfLatestToast());
        uploaded(b, R.id.iv_upload_avatar);
        b.findViewById(R.id.btn_next).performClick();
        // With all photos uploaded, the wrong code is finally sent and refused by the server.
        waitToast("验证码错误或已失效");
        assertNull(shadowOf(b).peekNextStartedActivity());
        // The refused submission created no account for the new number.
        assertFalse(Backend.state("users").contains(NEW_MOBILE));
    }

    /** 登录页与快捷登录页的服务协议：打开内置的协议页面 */
    @Test
    public void serviceAgreement() throws Exception {
        QuickLoginActivity quick = build(QuickLoginActivity.class, new Intent());
        // Clicked through clickNow so pending work on the new page is handled first.
        clickNow(quick, R.id.tv_staff_rule);
        assertEquals(RuleStaffActivity.class.getName(), next(quick).getComponent().getClassName());
        LoginActivity login = build(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_staff_rule).performClick();
        // Builds the agreement page from the intent the login page started.
        RuleStaffActivity r = build(RuleStaffActivity.class, shadowOf(login).getNextStartedActivity());
        WebView web = r.findViewById(R.id.web_rule_staff);
        // The page loads the bundled asset rather than a remote page.
        assertEquals("file:///android_asset/serviceAgreement.html", shadowOf(web).getLastLoadedUrl());
        // Reads the asset directly to confirm it holds the agreement text.
        assertTrue(new String(r.getAssets().open("serviceAgreement.html").readAllBytes(), "UTF-8").contains("师傅服务协议"));
    }

    // ---- 帮助 ----

    /** 从登录页点一个链接，返回它打开的页面的 Intent */
    private static Intent fromLogin(int id) {
        // Waits for the login page's captcha image so the page has finished loading before the
        // link is clicked.
        LoginActivity login = build(LoginActivity.class, new Intent());
        waitImage(login, R.id.iv_img_code);
        login.findViewById(id).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    /** 按名字依次选省、市、区（每选一级等下一级的列表到了再选） */
    static void pickRegion(Activity a, String p, String c, String d) {
        select(a, R.id.sp_p, p);
        select(a, R.id.sp_c, c);
        select(a, R.id.sp_a, d);
        // A final settle lets the last pick trigger any list loading that depends on it.
        Backend.settle(0.3);
    }

    /** 等下拉框里出现这个名字（页面可能先后换几次列表），再选中它 */
    private static void select(Activity a, int id, String name) {
        Spinner sp = a.findViewById(id);
        // Waits for the name to appear, since the page may replace the list more than once.
        Backend.idleUntil(() -> indexOf(sp, name) >= 0, 10);
        Backend.settle(0.3);
        // Looks the index up again after settling, because the list may have been replaced while
        // waiting.
        sp.setSelection(indexOf(sp, name));
        Backend.settle(0.3);
    }

    private static int indexOf(Spinner sp, String name) {
        // The adapter is checked on every step; with no adapter, or when the name is absent, the
        // result is -1.
        for (int i = 0; sp.getAdapter() != null && i < sp.getAdapter().getCount(); i++) {
            // Spinner items are RegAddrLevel.DataBean, compared by name.
            if (name.equals(((RegAddrLevel.DataBean) sp.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** 如同注册第一步：看图取短信码，返回收到的码 */
    private static String smsCode(String mobile) {
        // Fetching the image first makes the backend issue a captcha, which is then read back and
        // sent with the reg SMS request.
        Backend.get("/api/image/code");
        Backend.get("/api/sms/send?type=reg&mobile=" + mobile + "&verify_code=" + Backend.captcha());
        return Backend.sms(mobile);
    }

    private static Intent stepTwoIntent(String code) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterBActivity.class);
        // The same values step one would pass on, with the given code in its slot.
        i.putExtra("registInfo", new RegistInfo("快修门店", "赵强", NEW_MOBILE, code, "abc12345", "湖南省长沙市开福区湘江中路1号"));
        return i;
    }

    /**
     * Seven fixed bytes written as the picked file's content; unlike the empty array used to force
     * a failed upload, the file is not empty.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** 点上传格子打开图片选择器，选一张本地图片返回，等它上传完显示出来 */
    static void pickAndUpload(Activity a, int clickId, int imageId) throws Exception {
        pick(a, clickId, PHOTO);
        uploaded(a, imageId);
    }

    /** 点上传格子打开图片选择器，选回一个内容为 bytes 的本地文件（上传的结果还没处理） */
    private static void pick(Activity a, int clickId, byte[] bytes) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and storage up front, so no permission prompt blocks the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickNow(a, clickId);
        // The picker is started for a result. The same start is also taken off the plain
        // started-activity queue, so a later next() sees only pages opened afterwards.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        File f = File.createTempFile("photo", ".jpg");
        Files.write(f.toPath(), bytes);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        // The result holds the file path in the "select_result" string list the page reads.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** 等这个格子的照片上传完显示出来 */
    private static void uploaded(Activity a, int imageId) {
        View iv = a.findViewById(imageId);
        // Also stops on the failure toast, so a failed upload fails the assertion below at once
        // instead of after 15 seconds.
        Backend.idleUntil(() -> iv.getVisibility() == View.VISIBLE
                || "上传失败，请重新选择".equals(ShadowToast.getTextOfLatestToast()), 15);
        assertEquals(View.VISIBLE, iv.getVisibility());
    }

    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void waitImage(Activity a, int id) {
        ImageView iv = a.findViewById(id);
        // A drawable appears only once the image has been fetched.
        Backend.idleUntil(() -> iv.getDrawable() != null, 10);
    }

    /** 等页面跳走，返回它打开的下一页 */
    static Intent next(Activity a) {
        // peek leaves the intent queued while waiting, and the intent is then taken off the queue
        // and returned.
        Backend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 15);
        return shadowOf(a).getNextStartedActivity();
    }

    static void waitToast(String text) {
        // Exact text match; an earlier toast with the same text also matches.
        Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills all three quick-login fields at once, so each call starts from the same state.
     */
    private static String click(Activity a, int id, String mobile, String img, String code) {
        type(a, R.id.et_phonenum, mobile);
        type(a, R.id.et_img_code, img);
        type(a, R.id.et_verifycode, code);
        return clickNow(a, id);
    }

    private static String clickNext(Activity a) {
        return clickNow(a, R.id.btn_next_one);
    }

    /** 点一下，处理完主线程消息，返回最新的提示 */
    static String clickNow(Activity a, int id) {
        // Settling before the click lets earlier work finish; settling after it handles what the
        // click posted, so the returned toast reflects this click.
        Backend.settle(0.05);
        a.findViewById(id).performClick();
        Backend.settle(0.05);
        // If the click shows no toast, the latest earlier toast is returned instead.
        return ShadowToast.getTextOfLatestToast();
    }
}
