/*
 * Checks UpLoadImgActivity as reached from the closing screen with an order, a customer and a
 * parts amount. A bill is refused before any photo exists. The test then answers the image picker
 * the screen starts with a small file from the cache directory, waits for the photo to show, and
 * creates the bill. The backend order then holds status 3, the parts amount, the new total and the
 * uploaded image address, and that address is fetched to confirm it answers.
 */
package com.veldalin.staff.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.UpLoadImgActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 上传服务照片：选一张照片传到七牛，再交给订单并生成账单，进入账单详情 */
@RunWith(RobolectricTestRunner.class)
public class UpLoadImgTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    /** 结算详情点“生成订单”时发出的 Intent */
    static Intent fromClose(String orderId, String personalUserId, String partAmount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadImgActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("personalUserId", personalUserId);
        // partAmount travels as a String and appears unchanged in the parts amount field.
        intent.putExtra("partAmount", partAmount);
        return intent;
    }

    /** 在图片选择页里选了一张照片 */
    static void pickPhoto(UpLoadImgActivity a) throws Exception {
        // The add-photo click queues a start-for-result to the image selector with request code
        // 1001. receiveResult must be given that same Intent for the result to reach the screen.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1001, pick.requestCode);
        // The same start is also cleared from the plain started-activity queue, so the later
        // awaitNext does not pick up the picker.
        shadowOf(a).getNextStartedActivity();
        // A few bytes are written to a real cache file, so the path handed back exists.
        File photo = new File(a.getCacheDir(), "work.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker result carries the chosen paths under select_result, with a single path here.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void uploadPhotoThenCreateBill() throws Exception {
        // Both permissions are granted up front, so the add-photo click goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpLoadImgActivity a = OrderKit.open(UpLoadImgActivity.class, fromClose("8103", "3103", "20"));
        assertEquals("20", OrderKit.text(a, R.id.tv_part_amount));
        Backend.settle(1);
        a.findViewById(R.id.btn_create_bill).performClick();
        // Without a photo, the create-bill button only shows this toast.
        assertEquals("请先上传服务照片", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_add_photo).performClick();
        pickPhoto(a);
        // This wait allows up to 20, longer than the others, for the upload to finish and the
        // first photo slot to become visible.
        Backend.idleUntil(() -> a.findViewById(R.id.iv_upload_photo1).getVisibility() == View.VISIBLE, 20);
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());

        a.findViewById(R.id.btn_create_bill).performClick();
        assertEquals("8103", OrderKit.awaitNext(a, CloseFinishActivity.class).getStringExtra("orderId"));
        JsonObject o = OrderKit.order("8103");
        // After the bill is created, status 3 and the parts amount 20 are stored on the order.
        assertEquals(3, o.get("status").getAsInt());
        assertEquals(20, o.get("partAmount").getAsInt());
        // 项目 61 不足最低消费 100，加配件费 20
        assertEquals(120.0, o.get("totalPrice").getAsDouble(), 0.001);
        // The first staff image address must start with the expected prefix and answer HTTP 200,
        // showing the uploaded file can be fetched.
        String url = o.getAsJsonArray("staffImgs").get(0).getAsJsonObject().get("imgUrl").getAsString();
        assertTrue(url, url.startsWith("http://image.staff-service.example/android_order_"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }
}
