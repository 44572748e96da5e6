/*
 * Exercises the install-type settlement page and two repair-type pages against the backend.
 * fromList and repairItems build the intents that the order list and the repair settlement send.
 * loaded waits for the real price, and num reads an item's quantity in any order's cart. The main
 * test traces the price sums through a parts fee, quantity edits and the minimum-charge
 * difference, then follows the change-items and create-order buttons. The other tests cover a
 * service-only order saving its parts fee and an emptied unit price on the repair page. They also
 * cover the repair catalogue for a city with items and a city without, and dialing that depends on
 * the call permission.
 */
package com.veldalin.staff.order;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ChargeInstallActivity;
import com.veldalin.staff.activity.ChargeRepairActivity;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.CloseRepairActivity;
import com.veldalin.staff.activity.UpLoadImgActivity;
import com.veldalin.staff.model.GoodsItemAllBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 结算详情：服务项目、差价、配件费与实际费用；编辑数量；修改项目；生成订单进入上传照片 */
@RunWith(RobolectricTestRunner.class)
public class CloseInstallTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    /** 订单页点一行“服务中”的订单时发出的 Intent */
    static Intent fromList(String orderId, String personalUserId, String rootGoodsId, String rootGoodsName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseInstallActivity.class);
        intent.putExtra("personalUserId", personalUserId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("rootGoodsId", rootGoodsId);
        intent.putExtra("cityId", 1);
        intent.putExtra("rootGoodsName", rootGoodsName);
        return intent;
    }

    static CloseInstallActivity loaded(Intent intent) {
        CloseInstallActivity a = OrderKit.open(CloseInstallActivity.class, intent);
        // The real price is used as the sign that the settlement has loaded.
        Backend.idleUntil(() -> !text(a, R.id.tv_realprice).isEmpty(), 10);
        return a;
    }

    /**
     * Same lookup as in ChargeInstallTest but for any order; an item absent from the cart counts
     * as 0.
     */
    private static int num(String orderId, String itemId) {
        for (JsonElement e : OrderKit.order(orderId).getAsJsonArray("carts")) {
            if (itemId.equals(e.getAsJsonObject().get("itemId").getAsString())) {
                return e.getAsJsonObject().get("num").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void settleEditAndCreate() {
        CloseInstallActivity a = loaded(fromList("8103", "3103", "1", "龙头管件"));
        ListView items = (ListView) a.findViewById(R.id.lv_itemlist);
        assertEquals(2, items.getAdapter().getCount());
        // Row 0 is item 101 at 30 with quantity 1; row 1 is item 102 at 15.5 with quantity 2, so
        // its line shows 31.0.
        assertEquals("31.0", text(items.getAdapter().getView(1, null, items), R.id.tv_itemprice));
        // 项目 30 + 2×15.5 = 61，最低消费 100
        assertEquals("39.0", text(a, R.id.tv_differ_fee));
        assertEquals("￥100.0", text(a, R.id.tv_realprice));
        ((EditText) a.findViewById(R.id.et_parts_fee)).setText("20");
        // The parts fee is added on top of the 100 floor: 100 + 20 = 120, so it does not count
        // towards the minimum.
        assertEquals("￥120.0", text(a, R.id.tv_realprice));

        OrderKit.tap(a.findViewById(R.id.rl_get_orderdetail));
        // The order detail fills in after expanding, so the order number is awaited before the
        // customer name is read.
        Backend.idleUntil(() -> !text(a, R.id.tv_order_number).isEmpty(), 10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_order_detail).getVisibility());
        assertEquals("郑女士", text(a, R.id.tv_username));

        OrderKit.tap(a.findViewById(R.id.tv_editor));
        // While editing, the button shows the confirm label and the editable list replaces the
        // plain one.
        assertEquals("确定", text(a, R.id.tv_editor));
        ListView edit = (ListView) a.findViewById(R.id.lv_itemlisteditor);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.getAdapter().getView(0, null, edit).findViewById(R.id.goods_number_add).performClick();
        edit.getAdapter().getView(1, null, edit).findViewById(R.id.goods_number_delete).performClick();
        // Plus on row 0 and minus on row 1 go to the backend cart; the wait checks 101 went from 1
        // to 2 and 102 from 2 to 1.
        Backend.idleUntil(() -> num("8103", "101") == 2 && num("8103", "102") == 1, 10);
        // 项目合计 61 + 30 − 15.5 = 75.5：差价与实际费用（加配件费 20）随之重算
        assertEquals("24.5", text(a, R.id.tv_differ_fee));
        // 75.5 plus the 24.5 difference is the 100 floor, plus the 20 parts fee gives 120 again.
        assertEquals("￥120.0", text(a, R.id.tv_realprice));
        // Two more adds take item 101 from 2 to 4, waiting for each before the next click so every
        // click starts from a quantity the backend has confirmed.
        for (int n = 3; n <= 4; n++) {
            final int expected = n;
            edit.getAdapter().getView(0, null, edit).findViewById(R.id.goods_number_add).performClick();
            Backend.idleUntil(() -> num("8103", "101") == expected, 10);
        }
        // 135.5 超过最低消费：不收差价
        assertEquals("0", text(a, R.id.tv_differ_fee));
        // 4 × 30 + 15.5 = 135.5, plus the 20 parts fee gives 155.5.
        assertEquals("￥155.5", text(a, R.id.tv_realprice));
        OrderKit.tap(a.findViewById(R.id.tv_editor));
        assertEquals(View.VISIBLE, items.getVisibility());
        // Leaving edit mode brings back the plain list, now showing the new quantity.
        assertEquals("4", text(items.getAdapter().getView(0, null, items), R.id.tv_itemnum));

        OrderKit.tap(a.findViewById(R.id.ll_clickchange));
        // Changing items opens the picker with this order's root goods id and user id.
        Intent change = OrderKit.next(a, ChargeInstallActivity.class);
        assertEquals("1", change.getStringExtra("rootGoodsId"));
        assertEquals("3103", change.getStringExtra("personalUserId"));

        OrderKit.tap(a.findViewById(R.id.btn_create_order));
        Intent upload = OrderKit.next(a, UpLoadImgActivity.class);
        assertEquals("8103", upload.getStringExtra("orderId"));
        // The typed parts fee travels to the upload page as the string "20".
        assertEquals("20", upload.getStringExtra("partAmount"));
    }

    @Test
    public void serviceOnlyOrderRecordsPartsFeeThenUploads() {
        CloseInstallActivity a = loaded(fromList("8110", "3110", "0", "检测服务"));
        // Root goods id "0" makes this a service-only order, and the create button reads as
        // start-service.
        assertEquals("开始服务", text(a, R.id.btn_create_order));
        ((EditText) a.findViewById(R.id.et_parts_fee)).setText("15");
        OrderKit.tap(a.findViewById(R.id.btn_create_order));
        // awaitNext is used because the upload page opens only after the start-service call
        // returns.
        Intent upload = OrderKit.awaitNext(a, UpLoadImgActivity.class);
        assertEquals("15", upload.getStringExtra("partAmount"));
        // The parts fee is saved on the order itself, not only passed on to the upload page.
        assertEquals(15, OrderKit.order("8110").get("partAmount").getAsInt());
        assertEquals(65.0, OrderKit.order("8110").get("totalPrice").getAsDouble(), 0.001);
    }

    /** 维修类结算详情：单价改成空再点“完成”不闪退，单价与费用不变 */
    @Test
    public void repairEmptyUnitPriceKeepsPrice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseRepairActivity.class);
        intent.putExtra("orderId", "8103");
        intent.putExtra("personalUserId", "3103");
        CloseRepairActivity a = OrderKit.open(CloseRepairActivity.class, intent);
        Backend.idleUntil(() -> !text(a, R.id.order_real_price).isEmpty(), 10);
        ListView items = (ListView) a.findViewById(R.id.lv_chargeitem);
        View row = items.getAdapter().getView(0, null, items);
        // Tapping the price cell opens the row's unit-price editor.
        OrderKit.tap(row.findViewById(R.id.ll_itemprice));
        ((EditText) row.findViewById(R.id.et_itemprice)).setText("");
        OrderKit.tap(row.findViewById(R.id.tv_done));
        // Nothing visible changes that could be waited on, so the backend gets a fixed short time
        // instead of a condition.
        Backend.settle(0.3);
        // The price stays at the 100 floor and the cart line keeps its 30 unit price, so the empty
        // input was not saved.
        assertEquals("100.0", text(a, R.id.order_real_price));
        assertEquals(30.0, OrderKit.order("8103").getAsJsonArray("carts").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
    }

    /** 维修类选项目页（结算详情返回时打开）的 Intent */
    static Intent repairItems(int cityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeRepairActivity.class);
        intent.putExtra("orderId", "8103");
        intent.putExtra("personalUserId", "3103");
        intent.putExtra("goodsId", "11");
        // The city picks the catalogue: the tests use city 1, which has items, and city 3, which
        // has none.
        intent.putExtra("cityId", cityId);
        return intent;
    }

    /** 维修类选项目页：左边是同一大类下的分类，右边带着购物车的数量；本城市没有项目时两边都空，页面不闪退 */
    @Test
    public void repairItemsCatalogue() {
        ChargeRepairActivity a = OrderKit.open(ChargeRepairActivity.class, repairItems(1));
        ListView left = a.findViewById(R.id.lv_leftlist);
        Backend.idleUntil(() -> left.getAdapter() != null, 10);
        assertEquals(3, left.getAdapter().getCount());
        // This adapter's items are the category names themselves.
        assertEquals("龙头安装", left.getAdapter().getItem(1));
        left.performItemClick(left.getChildAt(1), 1, 1);
        ListView right = a.findViewById(R.id.lv_rightlist);
        // The quantity of 2 in the right list comes from the order's cart.
        assertEquals(2, ((GoodsItemAllBean) right.getAdapter().getItem(1)).getNum());

        ChargeRepairActivity none = OrderKit.open(ChargeRepairActivity.class, repairItems(3));
        ListView noneLeft = none.findViewById(R.id.lv_leftlist);
        Backend.idleUntil(() -> noneLeft.getAdapter() != null, 10);
        assertEquals(0, noneLeft.getAdapter().getCount());
        // With an empty catalogue, the right list never gets an adapter at all.
        assertNull(((ListView) none.findViewById(R.id.lv_rightlist)).getAdapter());
    }

    /** 维修类选项目页：没有拨号权限时点客户一行不拨号、不闪退；有权限时直接拨给客户 */
    @Test
    public void repairItemsCallCustomerNeedsPermission() {
        ChargeRepairActivity a = OrderKit.open(ChargeRepairActivity.class, repairItems(1));
        // The customer row is tapped only once the customer name has loaded.
        Backend.idleUntil(() -> "郑女士".equals(text(a, R.id.tv_username)), 10);
        OrderKit.tap(a.findViewById(R.id.ll_contact_username));
        // Without the permission, tapping starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OrderKit.tap(a.findViewById(R.id.ll_contact_username));
        assertEquals("tel:13900003104", OrderKit.next(a, null).getDataString());
    }
}
