/*
 * Checks the account-centre screen for MyKit.STAFF with role value 1. openFromMy reaches it from
 * the My tab and returns only after the service city is shown. The avatar test picks a temporary
 * file, waits for the success toast, then checks that the stored avatar is an upload address that
 * serves the same bytes over HTTP through fetch. The update test compares the local version with
 * the server's before and after a versions row is added. The logout test covers the confirm
 * dialog, the redirect to login and the cleared login flag.
 */
package com.veldalin.staff.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AccCenterActivity;
import com.veldalin.staff.activity.LoginActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账户中心（非店主）：服务城市、版本、换头像、检查更新、退出 */
@RunWith(RobolectricTestRunner.class)
public class AccCenterTest {

    @Before
    public void setUp() {
        Backend.start();
        MyKit.loggedIn(MyKit.STAFF, 1);
    }

    private AccCenterActivity openFromMy() {
        MainActivity main = MyKit.openMy();
        click(main, R.id.ll_my);
        AccCenterActivity acc = MyKit.follow(main, AccCenterActivity.class);
        // The service city text is the sign that the account data has arrived. Tests read other
        // fields only after it appears.
        Backend.idleUntil(() -> "长沙市".equals(text(acc, R.id.tv_service_city)), 10);
        return acc;
    }

    @Test
    public void changeAvatar() throws Exception {
        AccCenterActivity acc = openFromMy();
        // 1.0 is the local version shown in the update row, and checkUpdate relies on the server
        // version matching it at first.
        assertEquals("1.0", text(acc, R.id.tv_check_update));
        Backend.settle(0.5); // 上传令牌

        // Permissions are granted before the tap, so change_avatar opens the image picker
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(acc, R.id.change_avatar);
        Intent pick = next(acc);
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker result carries a string list with one path under select_result, matching the
        // key used in GoodsManagerTest.
        shadowOf(acc).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        MyKit.awaitToast("恭喜您，图像修改成功");

        String avatar = MyKit.user(MyKit.STAFF).get("avatar").getAsString();
        // The stored avatar must be an upload address, not the local path.
        assertTrue(avatar, avatar.startsWith("http://image.staff-app.example/android_avatar_"));
        // 上传的文件到了七牛（替身），新头像地址取得回它
        Backend.idleUntil(() -> Arrays.equals(bytes, fetch(avatar)), 10);
    }

    /**
     * Returns the body of a GET on the URL, or null on a non-200 status or any exception. A null
     * makes Arrays.equals false, so the caller's wait keeps retrying until the content is served.
     */
    private static byte[] fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                // readAllBytes needs Java 9 or later on the test JVM.
                return in.readAllBytes();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** 服务端版本与本机相同时提示已是最新；发布新版后提示更新，点“立即更新”去下载地址 */
    @Test
    public void checkUpdate() {
        AccCenterActivity acc = openFromMy();
        click(acc, R.id.rl_check_update);
        Dialog newest = MyKit.awaitDialog(null);
        // The up-to-date dialog has no iv_dismiss view, and btn_ok alone closes it. Only the
        // update dialog offers a separate dismiss.
        assertTrue(newest.findViewById(R.id.iv_dismiss) == null);
        newest.findViewById(R.id.btn_ok).performClick();
        assertFalse(newest.isShowing());

        // A versions row with versionName 1.1 for the staff_android client makes the server report
        // a version newer than the local 1.0. The settle lets the row take effect before the
        // second check.
        MyKit.addRow("versions", "{\"clientOs\":\"staff_android\",\"versionName\":\"1.1\","
                + "\"url\":\"http://www.staffapp.example/download/staff_1.1.apk\"}");
        Backend.settle(0.6);
        click(acc, R.id.rl_check_update);
        Dialog update = MyKit.awaitDialog(newest);
        // btn_ok on the update dialog starts an ACTION_VIEW intent whose data is the url from the
        // versions row. iv_dismiss then closes the dialog.
        update.findViewById(R.id.btn_ok).performClick();
        Intent view = next(acc);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.staffapp.example/download/staff_1.1.apk", view.getData().toString());
        update.findViewById(R.id.iv_dismiss).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void logout() {
        AccCenterActivity acc = openFromMy();
        click(acc, R.id.quit_this_account);
        Dialog quit = MyKit.awaitDialog(null);
        quit.findViewById(R.id.btn_ok).performClick();
        MyKit.awaitToast("您退出了当前账号，请您重新登录");
        assertEquals(LoginActivity.class.getName(), next(acc).getComponent().getClassName());
        // The flag is read with a default of true, so the assert passes only if false was actually
        // stored, not if the key was simply removed.
        assertFalse(XxjCacheUtils.getBoolean(acc, "isLogined", true));
        assertTrue(acc.isFinishing());
    }
}
