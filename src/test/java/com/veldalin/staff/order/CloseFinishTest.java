/*
 * Checks the bill page for an order awaiting payment. loaded opens CloseFinishActivity for an
 * order id and waits until both the price and the order number are filled. The test reads the fee
 * lines, expands the order detail and opens the staff photo in the photo viewer, then closes the
 * viewer by tapping. It dials the customer once the call permission is granted, and finally
 * follows pay into PayActivity with the order id and sn.
 */
package com.veldalin.staff.order;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.PayActivity;
import com.veldalin.staff.activity.PhotoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldalin.staff.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账单详情：实际费用、配件费、差价与项目；展开订单详情看照片（点开大图）；去支付 */
@RunWith(RobolectricTestRunner.class)
public class CloseFinishTest {

    @Before
    public void setUp() {
        Backend.start();
        OrderKit.loggedIn("1001", 1);
    }

    static CloseFinishActivity loaded(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseFinishActivity.class);
        intent.putExtra("orderId", orderId);
        CloseFinishActivity a = OrderKit.open(CloseFinishActivity.class, intent);
        // Both the price and the order number are waited on, because the test reads fields from
        // both the bill and the order detail.
        Backend.idleUntil(() -> !text(a, R.id.tv_realprice).isEmpty() && !text(a, R.id.tv_order_number).isEmpty(), 10);
        return a;
    }

    @Test
    public void billPhotosAndPay() {
        CloseFinishActivity a = loaded("8104");
        // 项目 60 高于最低消费 30，加配件费 20
        assertEquals("￥80.0", text(a, R.id.tv_realprice));
        assertEquals("20.0", text(a, R.id.tv_parts_fee));
        assertEquals("0.0", text(a, R.id.tv_differ_fee));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_itemlist)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_pay).getVisibility());

        OrderKit.tap(a.findViewById(R.id.rl_get_orderdetail));
        // Expanding shows the detail panel holding the order state and photos.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_order_detail).getVisibility());
        assertEquals("待支付", text(a, R.id.tv_order_state));
        View staffPhoto = a.findViewById(R.id.iv_photo6);
        // The photo is clicked only once it has a click listener, which is not yet in place the
        // moment the panel opens.
        Backend.idleUntil(staffPhoto::hasOnClickListeners, 10);
        staffPhoto.performClick();
        Intent photo = OrderKit.next(a, PhotoDetailActivity.class);
        assertEquals("http://image.service.example/seed_order_8104_s2.jpg", photo.getStringExtra("imgUrl"));
        PhotoDetailActivity big = OrderKit.open(PhotoDetailActivity.class, photo);
        big.findViewById(R.id.iv_photo_detail).performClick();
        // Tapping the large image closes the viewer.
        assertTrue(big.isFinishing());

        // The permission is granted first; without it the page starts no dial intent, as the
        // repair test in CloseInstallTest shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.ll_contact_username).performClick();
        // Null accepts any started activity; only the tel: data of the dial intent is checked.
        assertEquals("tel:13900003105", OrderKit.next(a, null).getDataString());

        OrderKit.tap(a.findViewById(R.id.btn_pay));
        Intent pay = OrderKit.next(a, PayActivity.class);
        assertEquals("8104", pay.getStringExtra("orderId"));
        // The sn is passed along with the id so the pay page gets both.
        assertEquals("S20261220104", pay.getStringExtra("orderSn"));
    }
}
