/*
 * Tests the install-type charge-item picker that is opened from the settlement page. fromClose
 * builds the intent the settlement page sends, item finds a right-list row by goods name, and num
 * reads an item's quantity from order 8103's cart in the backend. The one test checks the starting
 * totals and quantities, then changes quantities with the plus and minus buttons. After each
 * change it waits for the backend cart and the order total to follow. It then switches category
 * and settles back to CloseInstallActivity.
 */
package com.veldalin.staff.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ChargeInstallActivity;
import com.veldalin.staff.activity.CloseInstallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;

/** 选择收费项目：左侧分类、右侧项目（带订单里已选的数量），加减数量同步到订单购物车，合计随之变化，结算回到结算详情 */
@RunWith(RobolectricTestRunner.class)
public class ChargeInstallTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    /** 结算详情点“修改项目”时发出的 Intent */
    static Intent fromClose(String orderId, String personalUserId, String rootGoodsId, String rootGoodsName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeInstallActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("cityId", 1);
        intent.putExtra("personalUserId", personalUserId);
        intent.putExtra("rootGoodsId", rootGoodsId);
        intent.putExtra("rootGoodsName", rootGoodsName);
        return intent;
    }

    /** 右侧列表里名称为 name 的行 */
    private static View item(ListView right, String name) {
        for (int i = 0; i < right.getAdapter().getCount(); i++) {
            // A null convertView gives a newly built row rather than the one on screen; the tests
            // click that row's buttons directly.
            View v = right.getAdapter().getView(i, null, right);
            if (name.equals(text(v, R.id.goods_name))) {
                return v;
            }
        }
        // Failing with the name as the message points straight at the missing row.
        throw new AssertionError(name);
    }

    private static int num(String itemId) {
        for (JsonElement e : OrderKit.order("8103").getAsJsonArray("carts")) {
            if (itemId.equals(e.getAsJsonObject().get("itemId").getAsString())) {
                return e.getAsJsonObject().get("num").getAsInt();
            }
        }
        // An item missing from the cart counts as 0, which is how a fully removed item is checked.
        return 0;
    }

    @Test
    public void pickItemsAndSettle() {
        ChargeInstallActivity a = OrderKit.open(ChargeInstallActivity.class, fromClose("8103", "3103", "1", "龙头管件"));
        ListView left = (ListView) a.findViewById(R.id.lv_leftlist);
        ListView right = (ListView) a.findViewById(R.id.lv_rightlist);
        // Three categories on the left and three items on the right must both be loaded before
        // anything is asserted.
        Backend.idleUntil(() -> right.getAdapter().getCount() == 3 && left.getAdapter().getCount() == 3, 10);
        assertEquals("龙头管件", text(a, R.id.tv_goodsname));
        // 61.0 over 3 units is one item at 30 plus two at 15.5, the same cart CloseInstallTest
        // settles.
        assertEquals("61.0", text(a, R.id.total_Price));
        assertEquals("3", text(a, R.id.total_Num));
        assertEquals("龙头安装", text(left.getAdapter().getView(0, null, left), R.id.tv_left_name));
        assertEquals("2", text(item(right, "更换角阀"), R.id.goods_number));
        // The minus button is hidden while an item's quantity is zero.
        assertEquals(View.GONE, item(right, "拆除旧龙头").findViewById(R.id.goods_number_delete).getVisibility());

        // Adding one raises the total from 61.0 to 71.0 and the count from 3 to 4, so this item
        // costs 10.
        item(right, "拆除旧龙头").findViewById(R.id.goods_number_add).performClick();
        assertEquals("71.0", text(a, R.id.total_Price));
        assertEquals("4", text(a, R.id.total_Num));
        // Removing the only unit of a 30 item takes 71.0 down to 41.0.
        item(right, "安装龙头").findViewById(R.id.goods_number_delete).performClick();
        assertEquals("41.0", text(a, R.id.total_Price));
        // Item 105 is the one just added and 101 the one just removed; the wait checks the backend
        // cart has caught up with the screen.
        Backend.idleUntil(() -> num("105") == 1 && num("101") == 0, 10);
        // 订单总价：项目合计 41 不足最低消费 100
        assertEquals(100.0, OrderKit.order("8103").get("totalPrice").getAsDouble(), 0.001);

        // Picking the second category reloads the right list with its two items.
        OrderKit.clickRow(left, 1);
        Backend.idleUntil(() -> right.getAdapter().getCount() == 2, 10);
        assertEquals("35.0", text(item(right, "更换阀芯"), R.id.goods_price));

        OrderKit.tap(a.findViewById(R.id.btn_account));
        // Settling passes back the same order id, user id and root goods name it was opened with.
        Intent close = OrderKit.next(a, CloseInstallActivity.class);
        assertEquals("8103", close.getStringExtra("orderId"));
        assertEquals("3103", close.getStringExtra("personalUserId"));
        assertEquals("龙头管件", close.getStringExtra("rootGoodsName"));
    }
}
