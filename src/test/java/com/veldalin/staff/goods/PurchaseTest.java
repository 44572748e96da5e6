/*
 * Exercises the store purchasing flow as user 1005 with role value 5, where the My-tab goods entry
 * leads to GoodsManagerTwoActivity instead of the warehouse list. Every test opens that screen
 * through open, which waits for three categories and for three bound goods rows in the first
 * category. The tests then use the add and minus buttons, category clicks, and the detail and cart
 * panels that take turns as the only child of frameLayout, then settle the cart. Results are read
 * from views, the cart badge found by badge, started intents, and the storeCarts and storeOrders
 * tables. row forces a layout pass, because RecyclerView binds holders only for laid-out
 * positions.
 */
package com.veldalin.staff.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.GoodsManagerTwoActivity;
import com.veldalin.staff.activity.MyOrderActivity;
import com.veldalin.staff.activity.SettlementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.goods.GoodsKit.click;
import static com.veldalin.staff.goods.GoodsKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 门店采购（店长）：分类、商品、购物车、结算，我的订单 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void setUp() {
        Backend.start();
        GoodsKit.loggedIn(RuntimeEnvironment.getApplication(), "1005", "13800000005", 5);
    }

    /** “我的”→“商品采购”：加购、改数量、换分类、商品详情里加购、看购物车、结算 → 订单详情 */
    @Test
    public void purchaseFromCatalogue() {
        Intent intent = GoodsKit.openGoodsFromMyTab();
        assertEquals(GoodsManagerTwoActivity.class.getName(), intent.getComponent().getClassName());
        GoodsManagerTwoActivity two = open(intent);
        RecyclerView goods = (RecyclerView) two.findViewById(R.id.recyclerView);
        assertEquals("全铜冷热水龙头", text(row(goods, 0), R.id.name));
        // The list shows the purchase price as a label, a one-decimal value and a currency sign,
        // for example 68 is shown as 采购价: 68.0￥.
        assertEquals("采购价: 68.0￥", text(row(goods, 0), R.id.price1));

        // The total text is the signal that each add has come back. One tap gives ￥68.0, and a
        // second gives ￥136.0 (2 × 68.0), while the row count is shown as the decimal 2.0.
        click(row(goods, 0).findViewById(R.id.add));
        Backend.idleUntil(() -> "￥68.0".equals(text(two, R.id.money)), 10);
        // The badge counts distinct goods, not units. After adding a second product it reads 2,
        // not 3, even though the first product has quantity 2.
        assertEquals("1", badge(two).getText().toString());
        click(row(goods, 0).findViewById(R.id.add));
        Backend.idleUntil(() -> "￥136.0".equals(text(two, R.id.money)), 10);
        assertEquals("2.0", text(row(goods, 0), R.id.num));

        ListView cats = (ListView) two.findViewById(R.id.listView);
        // Clicking position 1 switches the category. The wait requires the new count, a bound
        // first row and its new name together, so stale rows from the old list cannot pass.
        cats.performItemClick(cats.getAdapter().getView(1, null, cats), 1, 1);
        Backend.idleUntil(() -> goods.getAdapter().getItemCount() == 2 && row(goods, 0) != null
                && "五孔插座面板".equals(text(row(goods, 0), R.id.name)), 10);
        // Tapping a row's space view opens the goods detail as the only child of frameLayout. The
        // detail uses a different price format from the list, for example ￥6.8 (采购价).
        click(row(goods, 0).findViewById(R.id.space));
        ViewGroup frame = (ViewGroup) two.findViewById(R.id.frameLayout);
        Backend.idleUntil(() -> frame.getChildCount() == 1
                && "￥6.8 (采购价)".equals(text(frame, R.id.price1)), 10);
        // Adding from the detail makes add_tools visible with the quantity starting at 1.0, and
        // the badge moves to 2 for two distinct goods.
        click(frame.findViewById(R.id.add_car));
        Backend.idleUntil(() -> "2".equals(badge(two).getText().toString())
                && frame.findViewById(R.id.add_tools).getVisibility() == View.VISIBLE, 10);
        assertEquals("1.0", text(frame, R.id.num));
        // back removes the detail panel and empties frameLayout, so the cart panel can take its
        // place.
        click(frame.findViewById(R.id.back));
        Backend.idleUntil(() -> frame.getChildCount() == 0, 5);

        // With items in the cart, shop_car puts the cart list into frameLayout. It has one row per
        // distinct product, so 2 rows here.
        click(two, R.id.shop_car);
        Backend.idleUntil(() -> frame.getChildCount() == 1, 5);
        RecyclerView car = (RecyclerView) frame.findViewById(R.id.recyclerView);
        assertEquals(2, car.getAdapter().getItemCount());
        // Settlement starts SettlementActivity with isShop=true, and afterwards the user has no
        // storeCarts rows left.
        click(two, R.id.settlement);
        Backend.idleUntil(() -> shadowOf(two).peekNextStartedActivity() != null, 10);
        Intent toSettle = shadowOf(two).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), toSettle.getComponent().getClassName());
        assertTrue(toSettle.getBooleanExtra("isShop", false));
        assertEquals(0, GoodsKit.rowsOf("storeCarts", "userId", "1005"));
        SettlementActivity s = Robolectric.buildActivity(SettlementActivity.class, toSettle).setup().get();
        Backend.idleUntil(() -> text(s, R.id.total).length() > 0, 10);
        // The total traces as 2 × 68.0 + 1 × 6.8 = 142.8. The count of 2 is the number of distinct
        // goods, not the 3 units.
        assertEquals("共2件商品,  合计: 142.8", text(s, R.id.total));
        assertEquals(View.VISIBLE, s.findViewById(R.id.pay).getVisibility());
    }

    /** 空购物车：点购物车提示“购物车是空的”、不打开；结算不生成订单；减到 0 的商品移出购物车 */
    @Test
    public void emptyCartRules() {
        GoodsManagerTwoActivity two = open(new Intent(RuntimeEnvironment.getApplication(), GoodsManagerTwoActivity.class));
        // An empty cart shows a toast and adds nothing to frameLayout.
        click(two, R.id.shop_car);
        assertEquals("购物车是空的", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) two.findViewById(R.id.frameLayout)).getChildCount());
        // The order count is taken before the settlement tap, so the comparison proves that an
        // empty cart creates no order. settle(1) covers any request the tap might send.
        int orders = GoodsKit.count("storeOrders");
        click(two, R.id.settlement);
        Backend.settle(1);
        assertNull(shadowOf(two).peekNextStartedActivity());
        assertEquals(orders, GoodsKit.count("storeOrders"));

        RecyclerView goods = (RecyclerView) two.findViewById(R.id.recyclerView);
        // The second product of the first category costs 12.5. One add and then one minus take it
        // from 1 to 0, which empties the total text, hides the badge (GONE) and leaves no
        // storeCarts row for the user.
        click(row(goods, 1).findViewById(R.id.add));
        Backend.idleUntil(() -> "￥12.5".equals(text(two, R.id.money)), 10);
        click(row(goods, 1).findViewById(R.id.jian));
        Backend.idleUntil(() -> "".equals(text(two, R.id.money)), 10);
        assertEquals(View.GONE, badge(two).getVisibility());
        assertEquals(0, GoodsKit.rowsOf("storeCarts", "userId", "1005"));
    }

    /** 采购页“我的订单”：新到旧列出订单卡片，点卡片打开订单详情 */
    @Test
    public void myOrdersOpenDetail() {
        GoodsManagerTwoActivity two = open(new Intent(RuntimeEnvironment.getApplication(), GoodsManagerTwoActivity.class));
        // The submit view on this screen opens MyOrderActivity.
        click(two, R.id.submit);
        Intent toOrders = shadowOf(two).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), toOrders.getComponent().getClassName());
        MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class, toOrders).setup().get();
        RecyclerView list = (RecyclerView) my.findViewById(R.id.recyclerView);
        // The count and a bound first row are both required, because the adapter count can be
        // right before layout has bound any holder.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 2 && row(list, 0) != null, 10);
        View card = row(list, 0);
        assertEquals("CG2025010102532080001", text(card, R.id.order_num));
        assertEquals("待付款", text(card, R.id.order_status));
        assertEquals("共2件商品,  合计: 161.0", text(card, R.id.total));
        assertEquals("已付款", text(row(list, 1), R.id.order_status));
        click(card);
        // The order card opens SettlementActivity again, this time by orderId. 80001 is the tail
        // of the order number shown on the card.
        Intent toDetail = shadowOf(my).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("80001", toDetail.getStringExtra("orderId"));
    }

    /** 打开采购页，等分类、第一类商品和购物车都加载完 */
    private static GoodsManagerTwoActivity open(Intent intent) {
        GoodsManagerTwoActivity two = Robolectric.buildActivity(GoodsManagerTwoActivity.class, intent).setup().get();
        RecyclerView goods = (RecyclerView) two.findViewById(R.id.recyclerView);
        // All three conditions must hold together: the categories are loaded, the first category's
        // three goods are in the adapter, and the last of them is bound, so row(goods, 2) can be
        // used.
        Backend.idleUntil(() -> ((ListView) two.findViewById(R.id.listView)).getAdapter().getCount() == 3
                && goods.getAdapter().getItemCount() == 3 && row(goods, 2) != null, 10);
        Backend.settle(0.3);
        return two;
    }

    /** 列表第 i 行（先让列表排好版） */
    private static View row(RecyclerView rv, int i) {
        // An exact 480×1600 measure and layout run on every call, so holders exist for the
        // positions that fit. findViewHolderForAdapterPosition still gives null for any position
        // that is not laid out, and callers treat null as not ready yet.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** 购物车图标上的角标 */
    private static android.widget.TextView badge(GoodsManagerTwoActivity two) {
        // The badge is taken to be the last child of the cart icon's parent, so this depends on
        // that layout order.
        ViewGroup box = (ViewGroup) two.findViewById(R.id.shop_car).getParent();
        return (android.widget.TextView) box.getChildAt(box.getChildCount() - 1);
    }
}
