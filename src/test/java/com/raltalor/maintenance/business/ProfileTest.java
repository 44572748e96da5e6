/*
 * Drives the staff profile screens under Robolectric after logging in the seeded staff account.
 * Each test then checks both the backend record and the LocalUserInfo saved through
 * PreferenceUtils. A test builds a fresh activity, edits fields and clicks save. It then pumps the
 * main looper with Backend.idleUntil until the activity finishes, so the save request and its
 * reply are handled before any assertion. The avatar test also plays the camera and crop
 * activities itself by answering their intents.
 */
package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.ui.AddressAddActivity;
import com.raltalor.maintenance.business.ui.NewUserEditActivity;
import com.veldalin.staff.Backend;
import com.zongyou.library.util.storage.PreferenceUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 编辑资料（姓名、简介、头像）与常驻区域：服务器与本地保存的用户都更新 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same logged-in staff account.
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    /**
     * Reads back the locally persisted LocalUserInfo. It is used after a save to confirm the
     * screen wrote the change locally, or before launch to alter what the screen will load.
     */
    private static LocalUserInfo stored() {
        return PreferenceUtils.getObject(RuntimeEnvironment.getApplication(), LocalUserInfo.class);
    }

    @Test
    public void editNameAndBrief() {
        NewUserEditActivity a = Robolectric.buildActivity(NewUserEditActivity.class).setup().get();
        assertEquals("张师傅", OldLogin.text(a, R.id.personal_name));
        ((EditText) a.findViewById(R.id.personal_name)).setText("张大师傅");
        ((EditText) a.findViewById(R.id.epersonal_brief)).setText("空调、热水器都修");
        a.findViewById(R.id.personal_save).performClick();
        // Waits for isFinishing rather than a fixed delay, because the screen closes only after
        // the save completes. Ten seconds is the limit before the test fails.
        Backend.idleUntil(a::isFinishing, 10);
        // Checks the server row looked up by id 2001 in old_staff, then the local copy, so both
        // sides must have been updated.
        assertEquals("张大师傅", OldLogin.row("old_staff", "id", 2001).get("name").getAsString());
        assertEquals("空调、热水器都修", stored().staff.brief);
    }

    /** 没有简介：简介框是空的，改名保存时不把 "null" 存成简介 */
    @Test
    public void noBrief() {
        // Blanks the brief in the stored profile and saves it before the activity is built, so the
        // screen fills its fields from a profile with a null brief.
        LocalUserInfo user = stored();
        user.staff.brief = null;
        PreferenceUtils.setObject(RuntimeEnvironment.getApplication(), user);
        NewUserEditActivity a = Robolectric.buildActivity(NewUserEditActivity.class).setup().get();
        assertEquals("", OldLogin.text(a, R.id.epersonal_brief));
        ((EditText) a.findViewById(R.id.personal_name)).setText("张大师傅");
        a.findViewById(R.id.personal_save).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        // The brief on the server must still hold its earlier text, so an empty brief box did not
        // overwrite it.
        assertEquals("十年空调维修经验", OldLogin.row("old_staff", "id", 2001).get("brief").getAsString());
    }

    /** 换头像：拍照 → 裁剪 → 保存时先上传，再把图片地址存为头像 */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploaded() throws Exception {
        // Native graphics mode on this test lets real image bytes be decoded during the photo
        // steps.
        NewUserEditActivity a = Robolectric.buildActivity(NewUserEditActivity.class).setup().get();
        a.findViewById(R.id.headportrait_ll).performClick();
        // The photo choices appear in a popup, so the latest popup known to the application is the
        // one the avatar row just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photograph).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera intent names the file where the photo is expected; the test writes the image
        // there itself before reporting success.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO writes a real, decodable 8x8 JPEG so later image handling has valid data to
        // load.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(Paths.get(out.getPath()), jpeg.toByteArray());
        // The result carries no data intent, so the photo is only available through the file
        // written above.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Answering the camera result makes the screen start a crop activity, whose action is
        // checked and which is also answered with success.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        a.findViewById(R.id.personal_save).performClick();
        // Allows 20 seconds here because saving first uploads the image and then saves the
        // profile.
        Backend.idleUntil(a::isFinishing, 20);
        String avatar = OldLogin.row("old_staff", "id", 2001).get("avatar").getAsString();
        // The avatar must start with the image host's prefix, which shows the upload happened
        // before the profile was saved.
        assertTrue(avatar.startsWith("http://image.staff-service.example/"));
        assertEquals(avatar, stored().staff.avatar);
    }

    @Test
    public void residentArea() {
        AddressAddActivity a = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        // The address field starts with the resident area already on record.
        assertEquals("长沙市开福区", OldLogin.text(a, R.id.et_address));
        ((EditText) a.findViewById(R.id.et_address)).setText("长沙市岳麓区");
        a.findViewById(R.id.btn_save_address).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        assertEquals("长沙市岳麓区", OldLogin.row("old_staff", "id", 2001).get("address").getAsString());
        // The change must reach both the server row and the local profile.
        assertEquals("长沙市岳麓区", stored().staff.address);
    }
}
