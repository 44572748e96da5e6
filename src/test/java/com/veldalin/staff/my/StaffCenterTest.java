/*
 * Drives the store owner's store-information page end to end under Robolectric against the test
 * backend. The page is opened from the "My" tab and its loaded fields are checked. The address is
 * then edited through the text-edit dialog, and the backend user record is checked for the new
 * value. A fresh page is opened to see the saved address, and the test then quits the store.
 * Quitting must show a toast, move to the login screen and clear the cached login flag.
 */
package com.veldalin.staff.my;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.LoginActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.StaffCenterActivity;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 门店信息（店主）：查看、逐项修改、退出门店 */
@RunWith(RobolectricTestRunner.class)
public class StaffCenterTest {

    @Before
    public void setUp() {
        Backend.start();
        MyKit.loggedIn(MyKit.LEADER, 5);
    }

    @Test
    public void editStoreInfoThenQuit() {
        MainActivity main = MyKit.openMy();
        click(main, R.id.ll_my);
        StaffCenterActivity store = MyKit.follow(main, StaffCenterActivity.class);
        // Only the store name is waited on; the other fields are asserted straight after, so they
        // are expected to arrive with the same load.
        Backend.idleUntil(() -> "芙蓉家电维修服务中心".equals(text(store, R.id.tv_store_name)), 10);
        assertEquals("李明", text(store, R.id.tv_contact_name));
        assertEquals("13800000005", text(store, R.id.tv_contact_phone));
        assertEquals("0731-88880000", text(store, R.id.tv_service_phone));
        assertEquals("湖南省长沙市芙蓉区韶山北路66号", text(store, R.id.tv_address));
        assertEquals("1.0", text(store, R.id.tv_version_update));

        click(store, R.id.rl_address);
        // Null is passed here and the edit dialog is passed at the quit step, which lets the
        // second wait tell the new quit dialog apart from this one.
        Dialog edit = MyKit.awaitDialog(null);
        assertEquals("门店地址", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        EditText et = (EditText) edit.findViewById(R.id.et_text);
        assertEquals("湖南省长沙市芙蓉区韶山北路66号", et.getText().toString());
        et.setText("湖南省长沙市芙蓉区解放西路8号");
        edit.findViewById(R.id.btn_ok).performClick();
        // Confirming the edit starts another activity from the store page; waiting for it means
        // the save has finished before the backend record is read.
        Backend.idleUntil(() -> next(store) != null, 10);
        assertEquals("湖南省长沙市芙蓉区解放西路8号", MyKit.user(MyKit.LEADER).get("address").getAsString());

        // 页面重新打开，显示改后的地址
        StaffCenterActivity again = MyKit.open(StaffCenterActivity.class, null);
        // A fresh activity instance loads again, so seeing the new address here shows it was
        // saved, not only shown on the old page.
        Backend.idleUntil(() -> "湖南省长沙市芙蓉区解放西路8号".equals(text(again, R.id.tv_address)), 10);

        click(again, R.id.quit_this_store);
        Dialog quit = MyKit.awaitDialog(edit);
        quit.findViewById(R.id.btn_ok).performClick();
        MyKit.awaitToast("您退出了当前账号，请您重新登录");
        assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());
        // The default is true, so this only passes if logging out actually wrote false under the
        // key.
        assertFalse(XxjCacheUtils.getBoolean(again, "isLogined", true));
    }
}
