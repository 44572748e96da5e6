package com.raltalor.maintenance.business;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalor.maintenance.business.ui.NewSnatchFragment;
import com.raltalor.maintenance.business.ui.OrderDetailsActivity;
import com.veldalin.staff.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 抢单列表（NewSnatchFragment）与抢单 */
@RunWith(RobolectricTestRunner.class)
public class RobTest {

    @Before
    public void setUp() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    @Test
    public void listThenTakeAnOrder() {
        FragmentActivity host = OldLogin.host(new NewSnatchFragment());
        ListView list = host.findViewById(R.id.order_listview);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 10);
        // 5003、5002、5001；5002 已被别人抢走
        View taken = list.getAdapter().getView(1, null, list);
        assertEquals("此单已被抢", ((TextView) taken.findViewById(R.id.snatch)).getText().toString());
        assertFalse(taken.findViewById(R.id.snatch).isClickable());

        View free = list.getAdapter().getView(0, null, list);
        assertEquals("V1-5003", ((TextView) free.findViewById(R.id.tv_order_sn)).getText().toString());
        free.findViewById(R.id.snatch).performClick();
        Backend.idleUntil(() -> "恭喜您！抢单成功！".equals(ShadowToast.getTextOfLatestToast()), 10);
        Intent details = OldLogin.next(host, OrderDetailsActivity.class);
        assertEquals(5003, details.getIntExtra("orderId", 0));
        assertEquals(2001, OldLogin.row("old_orders", "id", 5003).get("staffId").getAsInt());

        // 同一行再点一次（列表还没刷新）：服务器说已被抢
        free.findViewById(R.id.snatch).performClick();
        Backend.idleUntil(() -> "抱歉，此单已被抢".equals(ShadowToast.getTextOfLatestToast()), 10);
    }
}
