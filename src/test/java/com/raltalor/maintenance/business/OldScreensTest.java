/*
 * Robolectric tests of the old charge item picker, the old order details page and the check-photos
 * flow, each run after logging in as staff 2001. The picker tests search goods, add items to the
 * local cart and read the total. The details test starts one order and refuses another, checking
 * the order rows. The check test builds an order with two items by hand and walks through grid
 * taps, photo taking, barcode entry and the final result.
 */
package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raltalor.maintenance.business.model.OrderInfo;
import com.raltalor.maintenance.business.model.OrderServiceExpandInfo;
import com.raltalor.maintenance.business.ui.CheckPhotosActivity;
import com.raltalor.maintenance.business.ui.ClassificationListActivity;
import com.raltalor.maintenance.business.ui.MipcaActivityCapture;
import com.raltalor.maintenance.business.ui.OrderDetailsOldActivity;
import com.raltalor.maintenance.business.ui.TakePhotosActivity;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧的收费项目页（本地购物车）、旧的订单详情、检验拍照扫码 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void oldChargePickerSearchAndOrder() {
        ClassificationListActivity a = Robolectric.buildActivity(ClassificationListActivity.class,
                new Intent().putExtra("data", 5103)).setup().get();
        ListView classes = a.findViewById(R.id.class_list);
        ListView goods = a.findViewById(R.id.goods_list);
        // The class adapter may still be null before loading, so it is checked first; four classes
        // are expected.
        Backend.idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 4, 10);
        // 在“电路”里搜“主板”
        ((EditText) a.findViewById(R.id.edit_text)).setText("主板");
        a.findViewById(R.id.search_image).performClick();
        Backend.idleUntil(() -> goods.getAdapter().getCount() == 2, 10);
        // Adding the second search hit puts one item priced 260.0 in the cart.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_goods_add).performClick();
        assertEquals("共计￥260.0元", OldLogin.text(a, R.id.allprice));
        a.findViewById(R.id.chick_order).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Placing the order sets order 5103 to status 108 and its totalFee to the cart total of
        // 260.0.
        assertEquals(108, OldLogin.status(5103));
        assertEquals(260.0, OldLogin.row("old_orders", "id", 5103).get("totalFee").getAsDouble(), 0.001);
    }

    /** 已在购物车里的项目搜出来再加一份，合计按两份算 */
    @Test
    public void oldChargePickerSearchKeepsCartCount() {
        ClassificationListActivity a = Robolectric.buildActivity(ClassificationListActivity.class,
                new Intent().putExtra("data", 5103)).setup().get();
        ListView goods = a.findViewById(R.id.goods_list);
        Backend.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3, 10);
        // Row 2 of the unfiltered list is added first, giving a total of 260.0.
        goods.getAdapter().getView(2, null, goods).findViewById(R.id.btn_goods_add).performClick();
        assertEquals("共计￥260.0元", OldLogin.text(a, R.id.allprice));
        ((EditText) a.findViewById(R.id.edit_text)).setText("主板");
        a.findViewById(R.id.search_image).performClick();
        Backend.idleUntil(() -> goods.getAdapter().getCount() == 2, 10);
        // Search row 1 is the same item, so the cart counts two of it: 2 × 260.0 = 520.0, whereas
        // a reset count would show 260.0 again.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.btn_goods_add).performClick();
        assertEquals("共计￥520.0元", OldLogin.text(a, R.id.allprice));
    }

    @Test
    public void oldDetailsStartAndRefuse() {
        OrderDetailsOldActivity a = Robolectric.buildActivity(OrderDetailsOldActivity.class,
                new Intent().putExtra("orderId", 5102)).setup().get();
        // Let the details load before tapping start.
        Backend.settle(0.5);
        a.findViewById(R.id.start_service).performClick();
        Backend.idleUntil(() -> "已开始服务".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(105, OldLogin.status(5102));

        OrderDetailsOldActivity b = Robolectric.buildActivity(OrderDetailsOldActivity.class,
                new Intent().putExtra("orderId", 5101)).setup().get();
        b.findViewById(R.id.cancel_service).performClick();
        Backend.idleUntil(() -> "已拒绝该订单".equals(ShadowToast.getTextOfLatestToast()), 10);
        // Refusing order 5101 sets its staffId to 0.
        assertEquals(0, OldLogin.row("old_orders", "id", 5101).get("staffId").getAsInt());
    }

    /** 点一项标为已检验，再点拍照；全部检验后扫条形码，再确认返回订单 */
    @Test
    public void checkItemsPhotosAndBarcode() throws Exception {
        OrderInfo order = new OrderInfo();
        order.id = 5102;
        order.orderServiceExpand = new ArrayList<>();
        for (String name : new String[]{"外机", "内机"}) {
            OrderServiceExpandInfo item = new OrderServiceExpandInfo();
            // Item ids come out as 1 and 2, taken from the list size before each add.
            item.id = order.orderServiceExpand.size() + 1;
            item.name = name;
            order.orderServiceExpand.add(item);
        }
        CheckPhotosActivity a = Robolectric.buildActivity(CheckPhotosActivity.class,
                new Intent().putExtra("data", order)).setup().get();
        GridView grid = a.findViewById(R.id.gv_photos);
        // The first tap marks item 0 checked; the second tap on the same item opens
        // TakePhotosActivity.
        grid.performItemClick(null, 0, 0);
        assertTrue(((OrderServiceExpandInfo) grid.getAdapter().getItem(0)).isChecked);
        grid.performItemClick(null, 0, 0);
        Intent toPhotos = OldLogin.next(a, TakePhotosActivity.class);
        TakePhotosActivity photos = Robolectric.buildActivity(TakePhotosActivity.class, toPhotos).setup().get();
        ChargeTest.takePhoto(photos);
        photos.findViewById(R.id.btn_take_commit).performClick();
        // Delivering the photos result adds one local image to item 0.
        shadowOf(a).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        assertEquals(1, ((OrderServiceExpandInfo) grid.getAdapter().getItem(0)).localImages.size());

        // The first commit moves the button to the barcode step; by the end item 1 is checked too,
        // as the result below shows.
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("检验条形码", OldLogin.text(a, R.id.btn_commit));
        a.findViewById(R.id.btn_commit).performClick();
        Intent toScan = OldLogin.next(a, MipcaActivityCapture.class);
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, toScan).setup().get();
        ((EditText) scan.findViewById(R.id.et_barcode)).setText("6901234567892");
        scan.findViewById(R.id.btn_barcode_ok).performClick();
        shadowOf(a).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals("确认", OldLogin.text(a, R.id.btn_commit));
        a.findViewById(R.id.btn_commit).performClick();
        // The final confirm returns the order as a Serializable extra holding the barcode and
        // check marks.
        OrderInfo back = (OrderInfo) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals("6901234567892", back.barcode);
        assertTrue(back.orderServiceExpand.get(1).isChecked);
    }
}
