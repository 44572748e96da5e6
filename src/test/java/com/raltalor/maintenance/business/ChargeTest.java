package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltalor.maintenance.business.model.map.GoodsTypeNew;
import com.raltalor.maintenance.business.ui.ChooseCateListActivity;
import com.raltalor.maintenance.business.ui.ChooseTwoCateListActivity;
import com.raltalor.maintenance.business.ui.NewClassificationListActivity;
import com.raltalor.maintenance.business.ui.OrderDetailsActivity;
import com.raltalor.maintenance.business.ui.OrderSuccessActivity;
import com.raltalor.maintenance.business.ui.TakePhotosActivity;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 选择收费项目（服务中的订单 5103）：一级、二级分类，服务器购物车，下单，完成订单（需要照片时先拍照） */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private OrderDetailsActivity details;
    private ChooseCateListActivity level1;
    private ChooseTwoCateListActivity level2;

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    /** 订单详情“选择收费项目” → 一级分类第 pos 项 → 它的第一个二级分类 */
    private NewClassificationListActivity charging(int pos) {
        details = OrderDetailsTest.open(5103);
        details.findViewById(R.id.btn_commit).performClick();
        Intent toLevel1 = OldLogin.next(details, ChooseCateListActivity.class);
        assertEquals(5103, toLevel1.getIntExtra("data", 0));
        assertEquals(1, toLevel1.getIntExtra("cityId", 0));
        level1 = Robolectric.buildActivity(ChooseCateListActivity.class, toLevel1).setup().get();
        ListView list1 = level1.findViewById(R.id.new_goods_cate_list);
        Backend.idleUntil(() -> list1.getAdapter().getCount() == 2, 10);
        list1.performItemClick(null, pos, pos);
        level2 = Robolectric.buildActivity(ChooseTwoCateListActivity.class,
                OldLogin.next(level1, ChooseTwoCateListActivity.class)).setup().get();
        ListView list2 = level2.findViewById(R.id.new_goods_cate_list);
        Backend.idleUntil(() -> list2.getAdapter().getCount() > 0, 10);
        list2.performItemClick(null, 0, 0);
        Intent toGoods = OldLogin.next(level2, NewClassificationListActivity.class);
        assertEquals(5103, toGoods.getIntExtra("orderId", 0));
        assertEquals(pos, toGoods.getIntExtra("needPic", -1));
        NewClassificationListActivity goods = Robolectric.buildActivity(NewClassificationListActivity.class, toGoods)
                .setup().get();
        ListView classes = goods.findViewById(R.id.class_list);
        Backend.idleUntil(() -> classes.getAdapter() != null, 10);
        return goods;
    }

    /** 项目列表（带搜索头）中第 index 个项目的“＋” */
    private static void add(NewClassificationListActivity c, int index, String expectedCount) {
        ListView goods = c.findViewById(R.id.goods_list);
        goods.getAdapter().getView(index + 1, null, goods).findViewById(R.id.btn_goods_add).performClick();
        Backend.idleUntil(() -> expectedCount.equals(OldLogin.text(c, R.id.round_text)), 10);
    }

    @Test
    public void pickItemsBillAndComplete() {
        NewClassificationListActivity c = charging(0);
        ListView classes = c.findViewById(R.id.class_list);
        // 空调维修下两个小类；“制冷”里外市的项目不列出
        assertEquals(2, classes.getAdapter().getCount());
        assertEquals(1, ((GoodsTypeNew) classes.getAdapter().getItem(1)).goods.size());
        assertEquals("请选择", OldLogin.text(c, R.id.chick_order));
        add(c, 0, "1");
        add(c, 0, "2");
        assertEquals("下单", OldLogin.text(c, R.id.chick_order));
        assertEquals("共计￥160.0元", OldLogin.text(c, R.id.allprice));

        c.findViewById(R.id.chick_order).performClick();
        Backend.idleUntil(() -> shadowOf(c).peekNextStartedActivity() != null, 10);
        assertEquals(108, OldLogin.status(5103));
        assertEquals(160.0, OldLogin.row("old_orders", "id", 5103).get("totalFee").getAsDouble(), 0.001);
        Intent toSuccess = OldLogin.next(c, OrderSuccessActivity.class);
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.btn_commit).performClick();
        shadowOf(c).receiveResult(toSuccess, Activity.RESULT_OK, shadowOf(success).getResultIntent());
        assertEquals(5103, OldLogin.next(c, OrderDetailsActivity.class).getIntExtra("orderId", 0));
        assertTrue(c.isFinishing() && level1.isFinishing() && level2.isFinishing() && details.isFinishing());
    }

    /** 需要照片的分类：先到完成页，没照片不能完成；拍一张上传后回来才建账单 */
    @Test
    public void photoRequiredBeforeBill() throws Exception {
        NewClassificationListActivity c = charging(1);
        add(c, 0, "1");
        c.findViewById(R.id.chick_order).performClick();
        Intent toSuccess = OldLogin.next(c, OrderSuccessActivity.class);
        assertEquals(105, OldLogin.status(5103));
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.btn_commit).performClick();
        assertEquals("本服务需要添加至少一张图片才能完成", ShadowToast.getTextOfLatestToast());

        success.findViewById(R.id.upload_order_image_layout).performClick();
        Intent toPhotos = OldLogin.next(success, TakePhotosActivity.class);
        TakePhotosActivity photos = Robolectric.buildActivity(TakePhotosActivity.class, toPhotos).setup().get();
        byte[] jpeg = takePhoto(photos);
        photos.findViewById(R.id.btn_take_commit).performClick();
        Backend.idleUntil(photos::isFinishing, 20);
        shadowOf(success).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertTrue(success.isFinishing());
        shadowOf(c).receiveResult(toSuccess, Activity.RESULT_OK, shadowOf(success).getResultIntent());
        Backend.idleUntil(() -> shadowOf(c).peekNextStartedActivity() != null, 10);
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertEquals(108, OldLogin.status(5103));
        String url = OldLogin.row("old_orders", "id", 5103).getAsJsonArray("staffImages").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    /** 点“添加”格 → 拍照；相机经授予它写权限的 content 地址写入照片后回来 */
    static byte[] takePhoto(Activity photos) throws Exception {
        // FileProvider 按授权缓存它的目录，而 Robolectric 每个测试换一个数据目录
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        GridView grid = photos.findViewById(R.id.gv_take_photos);
        grid.performItemClick(grid, grid.getAdapter().getCount() - 1, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.photograph).performClick();
        Intent camera = shadowOf(photos).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        byte[] jpeg = bytes.toByteArray();
        try (OutputStream f = photos.getContentResolver().openOutputStream(out)) {
            f.write(jpeg);
        }
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, grid.getAdapter().getCount());
        return jpeg;
    }

    /** 购物车弹层显示服务器上的购物车；清空后服务器购物车也空了 */
    @Test
    public void cartPopupAndClear() {
        NewClassificationListActivity c = charging(0);
        add(c, 1, "1");
        c.findViewById(R.id.shopping_cart_layout).performClick();
        View pop = c.findViewById(R.id.pop_layout);
        Backend.idleUntil(() -> pop.getVisibility() == View.VISIBLE, 10);
        assertEquals(1, ((ListView) c.findViewById(R.id.shopping_goods_list)).getAdapter().getCount());
        c.findViewById(R.id.chick_order2).performClick();
        Backend.idleUntil(() -> OldLogin.row("old_cart", "orderId", 5103) == null, 10);
        Backend.settle(0.3);
        assertEquals("请选择", OldLogin.text(c, R.id.chick_order));
        assertEquals(View.GONE, c.findViewById(R.id.round).getVisibility());
    }
}
