/*
 * Drives the goods-management screens through Robolectric for a user logged in with role value 1,
 * against a backend started fresh before each test. Each test builds a real activity, clicks its
 * views through GoodsKit, waits for asynchronous work with Backend.idleUntil or Backend.settle,
 * and then checks rendered rows, toasts, started intents and stored backend rows. The add-goods
 * tests share two helpers. openAdd reaches the add screen the way a user does from the list
 * screen. pickAndUpload returns a temporary photo file as the picker result and waits until the
 * loading overlay is hidden.
 */
package com.veldalin.staff.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.GoodsManagerActivity;
import com.veldalin.staff.activity.GoodsManagerAddActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.veldalin.staff.goods.GoodsKit.click;
import static com.veldalin.staff.goods.GoodsKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 仓库商品管理（个人师傅）：列表、添加新品 */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerTest {

    @Before
    public void setUp() {
        Backend.start();
        // This runs before each test. GoodsKit logs in user 1001 with role value 1, and that role
        // is why the My-tab goods entry leads to GoodsManagerActivity here, while PurchaseTest
        // uses role value 5 with the same entry and gets GoodsManagerTwoActivity.
        GoodsKit.loggedIn(RuntimeEnvironment.getApplication(), "1001", "13800000001", 1);
    }

    /** “我的”→“商品管理”：按分类列出本人的仓库商品（价格、状态、安装、运费、保修） */
    @Test
    public void listWarehouseGoodsByTab() {
        Intent intent = GoodsKit.openGoodsFromMyTab();
        assertEquals(GoodsManagerActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so any loading it starts in
        // those callbacks has already begun when the list is looked up.
        GoodsManagerActivity gm = Robolectric.buildActivity(GoodsManagerActivity.class, intent).setup().get();
        ListView lv = (ListView) gm.findViewById(R.id.lv_goods_list);
        Backend.idleUntil(() -> lv.getAdapter() != null, 10);
        // Once the list is filled, the loading overlay must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, gm.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(2, lv.getAdapter().getCount());
        // Calling getView with a null convertView inflates a fresh row, so each check reads
        // exactly what the adapter binds for that position, without the ListView having to be laid
        // out.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("淋浴花洒套装", text(row, R.id.tv_title));
        assertEquals("审核中", text(row, R.id.tv_status));
        // Money and warranty values are shown as a one-decimal number inside fixed text, for
        // example 320 is shown as ¥320.0元. The second row shows the wording for free installation
        // and free delivery instead of a number.
        assertEquals("¥320.0元", text(row, R.id.tv_price));
        assertEquals("安装50.0元", text(row, R.id.tv_no_install));
        assertEquals("运费10.0元", text(row, R.id.tv_delivery));
        assertEquals("保修6月", text(row, R.id.tv_warranty));
        row = lv.getAdapter().getView(1, null, lv);
        assertEquals("正常销售", text(row, R.id.tv_status));
        assertEquals("包安装", text(row, R.id.tv_no_install));
        assertEquals("免运费", text(row, R.id.tv_delivery));

        // rl_three switches to another category tab. The wait checks the count and the first title
        // together, because the old list must be fully replaced, not just shortened.
        click(gm, R.id.rl_three);
        Backend.idleUntil(() -> lv.getAdapter().getCount() == 1
                && "门锁".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_title)), 10);
        // This row covers the rejected status, alongside the pending and on-sale statuses checked
        // above.
        assertEquals("审核不通过", text(lv.getAdapter().getView(0, null, lv), R.id.tv_status));
    }

    /** “添加新品”：选图上传到七牛，填写后提交 → 进入审核，回到商品管理；图片地址是上传后的网址 */
    @Test
    public void addGoodsWithUploadedPhoto() throws Exception {
        // The photo is uploaded before the form is filled and submitted, because a submit made
        // before the upload is refused, as addGoodsChecks shows.
        GoodsManagerAddActivity add = openAdd();
        pickAndUpload(add);
        type(add, R.id.et_goods_name, "壁挂式热水器");
        type(add, R.id.et_goods_type, "RS-60");
        type(add, R.id.et_price, "1299");
        type(add, R.id.et_warranty, "24");
        ((Spinner) add.findViewById(R.id.spinner_goods_type)).setSelection(1);
        // The short settle after setSelection lets the spinner's selection callback run before the
        // submit. Spinner position 1 is what ends up stored as classify 2.
        Backend.settle(0.2);
        click(add, R.id.btn_add_goods);
        // Success is detected by the next started activity appearing, not by a fixed delay. Only
        // then are the toast and the target screen checked.
        Backend.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null, 10);
        assertTrue(ShadowToast.showedToast("恭喜您，添加商品成功"));
        assertEquals(GoodsManagerActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // The new row is found by name in storeGoods. New goods start with status 1, the typed
        // warranty 24 is stored as an integer, and delivery is stored as 0.
        JsonObject g = GoodsKit.row("storeGoods", "name", "壁挂式热水器");
        assertEquals(2, g.get("classify").getAsInt());
        assertEquals(1, g.get("status").getAsInt());
        assertEquals(24, g.get("warranty").getAsInt());
        assertEquals(0, g.get("delivery").getAsInt());
        String url = g.getAsJsonArray("imglist").get(0).getAsString();
        // The image list holds the address returned by the upload, not the local temp path, which
        // is why the URL prefix is checked.
        assertTrue(url, url.startsWith("http://image.shopapp.example/android_avatar_"));
    }

    /** 提交前的两个检查：图片没传完 →“请等待上传商品图片”；名称或价格空 →“请您输入完整的信息”；都不发请求 */
    @Test
    public void addGoodsChecks() throws Exception {
        // Taking the row count first lets the end of the test prove that none of the refused
        // submits stored any goods.
        int before = GoodsKit.count("storeGoods");
        GoodsManagerAddActivity add = openAdd();
        type(add, R.id.et_goods_name, "水槽");
        type(add, R.id.et_price, "200");
        // With the name and price filled but no photo uploaded, the upload check is the one that
        // fires.
        click(add, R.id.btn_add_goods);
        assertEquals("请等待上传商品图片", ShadowToast.getTextOfLatestToast());

        pickAndUpload(add);
        // After a successful upload, an empty name and then an empty price each produce the same
        // incomplete-info toast.
        type(add, R.id.et_goods_name, "");
        click(add, R.id.btn_add_goods);
        assertEquals("请您输入完整的信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_goods_name, "水槽");
        type(add, R.id.et_price, "");
        click(add, R.id.btn_add_goods);
        assertEquals("请您输入完整的信息", ShadowToast.getTextOfLatestToast());
        // The settle gives any request from a refused submit time to arrive before the checks that
        // nothing was started and nothing was stored.
        Backend.settle(0.3);
        assertNull(shadowOf(add).peekNextStartedActivity());
        assertEquals(before, GoodsKit.count("storeGoods"));
    }

    /** 商品管理标题栏“添加新品”打开的界面（等上传令牌取回） */
    private static GoodsManagerAddActivity openAdd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsManagerActivity.class);
        GoodsManagerActivity gm = Robolectric.buildActivity(GoodsManagerActivity.class, intent).setup().get();
        // tv_add_member on the list screen opens the add screen. The intent it starts is used to
        // build the add activity, so any extras it carries reach that activity.
        click(gm, R.id.tv_add_member);
        Intent toAdd = shadowOf(gm).getNextStartedActivity();
        assertEquals(GoodsManagerAddActivity.class.getName(), toAdd.getComponent().getClassName());
        GoodsManagerAddActivity add = Robolectric.buildActivity(GoodsManagerAddActivity.class, toAdd).setup().get();
        // pickAndUpload depends on the add screen's startup request having finished within this
        // settle.
        Backend.settle(1);
        return add;
    }

    /** 点图片框打开选择器，像用户那样选一张本机照片，等它传到七牛 */
    private static void pickAndUpload(GoodsManagerAddActivity add) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so tapping the image box goes straight to the
        // picker instead of to a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.iv_upload_goods);
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A real file is created and written, so the picked path points at existing content.
        File photo = File.createTempFile("goods", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // receiveResult delivers the picker result to the add screen as a list of absolute paths
        // under the select_result key.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result", paths));
        // The overlay is checked as VISIBLE right after the result arrives and is then waited on
        // until it is GONE, which marks the end of the upload.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_loading).getVisibility());
        Backend.idleUntil(() -> add.findViewById(R.id.ll_loading).getVisibility() == View.GONE, 15);
    }

    /**
     * setText is called directly, so any TextWatcher on the field runs, but no key events are
     * sent.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
