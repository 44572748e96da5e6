/*
 * Covers the bank-card list and add-card screens for MyKit.STAFF. openCards reaches the list from
 * the My tab and waits for three rows. The last row is not a card: it opens MyAddCardActivity, and
 * openAddFromList relies on that. The add tests type a captcha read through MyKit.captcha, request
 * an SMS code, read it with Backend.sms, and submit. The screen the add screen was opened from
 * decides where success leads: back to the card list, or on to the withdrawal screen. Outcomes are
 * checked through toasts, the next started activity and banks rows looked up by card number.
 */
package com.veldalin.staff.my;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.MyAddCardActivity;
import com.veldalin.staff.activity.MyCardListActivity;
import com.veldalin.staff.activity.MyPickCardActivity;
import com.veldalin.staff.activity.WithDrawDoingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.row;
import static com.veldalin.staff.my.MyKit.text;
import static com.veldalin.staff.my.MyKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** 我的银行卡：删卡；添加银行卡（短信验证） */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void setUp() {
        Backend.start();
        MyKit.loggedIn(MyKit.STAFF, 1);
    }

    private MyCardListActivity openCards() {
        MainActivity main = MyKit.openMy();
        click(main, R.id.rl_card);
        MyCardListActivity cards = MyKit.follow(main, MyCardListActivity.class);
        ListView lv = (ListView) cards.findViewById(R.id.lv_displaybank);
        // The list has two cards plus a last row that opens the add screen, so deleting a card
        // leaves two rows.
        Backend.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 10);
        return cards;
    }

    @Test
    public void deleteCard() {
        MyCardListActivity cards = openCards();
        ListView lv = (ListView) cards.findViewById(R.id.lv_displaybank);
        assertEquals("中国建设银行", text(row(lv, 0), R.id.tv_card_bank_name));
        // Card numbers are masked except for the last four digits.
        assertEquals("**** **** **** 4567", text(row(lv, 0), R.id.tv_card_bank_no));
        // Tapping a card asks for confirmation. tv_confirm deletes the card, the list drops to two
        // rows, and the banks row whose number ends in 4567 is gone.
        lv.performItemClick(row(lv, 0), 0, 0);
        Dialog confirm = MyKit.awaitDialog(null);
        confirm.findViewById(R.id.tv_confirm).performClick();
        MyKit.awaitToast("删除成功！");
        Backend.idleUntil(() -> lv.getAdapter().getCount() == 2, 5);
        assertEquals("中国工商银行", text(row(lv, 0), R.id.tv_card_bank_name));
        assertNull(MyKit.stored("banks", "bankNo", "6217002870001234567"));
    }

    private MyAddCardActivity openAddFromList() {
        MyCardListActivity cards = openCards();
        ListView lv = (ListView) cards.findViewById(R.id.lv_displaybank);
        row(lv, 2).performClick();
        return MyKit.follow(cards, MyAddCardActivity.class);
    }

    @Test
    public void addCard() {
        MyAddCardActivity add = openAddFromList();
        assertEquals("张建国", text(add, R.id.tv_username));
        assertEquals("13800000001", text(add, R.id.tv_bankmobile));
        // The captcha must be typed before the SMS code can be requested. The button turning
        // disabled is taken as the sign that the code was sent.
        type(add, R.id.et_img_code, MyKit.captcha(add));
        click(add, R.id.btn_get_verifycode);
        Backend.idleUntil(() -> !add.findViewById(R.id.btn_get_verifycode).isEnabled(), 10);
        type(add, R.id.et_banknum, "6228480012345678901");
        type(add, R.id.et_bankname, "中国农业银行");
        // The code is read from the backend for this phone number and typed the way a user would
        // type it.
        type(add, R.id.et_code, Backend.sms("13800000001"));
        click(add, R.id.btn_add_bankcard);
        MyKit.awaitToast("恭喜您，添加银行卡成功");
        // Opened from the card list, success returns to MyCardListActivity.
        assertEquals(MyCardListActivity.class.getName(), next(add).getComponent().getClassName());
        assertEquals("中国农业银行", MyKit.stored("banks", "bankNo", "6228480012345678901").get("bankName").getAsString());
    }

    /** 从提现选卡页去添加，加完回到提现页 */
    @Test
    public void addCardFromPicker() {
        MyKit.openMy(); // 经“我的”进入提现时，个人中心记下了姓名与手机号
        MyPickCardActivity pick = MyKit.open(MyPickCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPickCardActivity.class));
        ListView lv = (ListView) pick.findViewById(R.id.lv_displaybank);
        Backend.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 10);
        row(lv, 2).performClick();
        MyAddCardActivity add = MyKit.follow(pick, MyAddCardActivity.class);
        assertEquals("13800000001", text(add, R.id.tv_bankmobile));
        type(add, R.id.et_img_code, MyKit.captcha(add));
        click(add, R.id.btn_get_verifycode);
        // Here the wait is for a six-digit code to exist, not for the button state to change.
        Backend.idleUntil(() -> Backend.sms("13800000001").matches("\\d{6}"), 10);
        // A 12-digit number is accepted here, while the 11-digit number in addCardRefusals is
        // refused, so 12 is the smallest allowed length.
        type(add, R.id.et_banknum, "622848001234");
        type(add, R.id.et_bankname, "中国银行");
        type(add, R.id.et_code, Backend.sms("13800000001"));
        click(add, R.id.btn_add_bankcard);
        MyKit.awaitToast("恭喜您，添加银行卡成功");
        // Opened from the card picker, success goes on to WithDrawDoingActivity instead of back to
        // the card list.
        assertEquals(WithDrawDoingActivity.class.getName(), next(add).getComponent().getClassName());
    }

    /** 没填全、卡号不足 12 位或超过 22 位、图形码空、短信码不对、同一张卡再加：都加不上 */
    @Test
    public void addCardRefusals() {
        MyAddCardActivity add = openAddFromList();
        click(add, R.id.btn_get_verifycode);
        // Without a captcha the code request is refused. With nothing filled in, the add is
        // refused before any card-number check runs.
        assertEquals("请输入校验码", MyKit.toast());
        click(add, R.id.btn_add_bankcard);
        assertEquals("请您输入完整的信息", MyKit.toast());
        type(add, R.id.et_bankname, "中国农业银行");
        // An 11-digit number and a 23-digit number are both refused, one on each side of the 12 to
        // 22 range.
        type(add, R.id.et_banknum, "62284800123");
        click(add, R.id.btn_add_bankcard);
        assertEquals("请输入正确的银行卡号", MyKit.toast());
        type(add, R.id.et_banknum, "62284800123456789012345");
        click(add, R.id.btn_add_bankcard);
        assertEquals("请输入正确的银行卡号", MyKit.toast());

        type(add, R.id.et_banknum, "6228480012345678901");
        type(add, R.id.et_code, "000000");
        click(add, R.id.btn_add_bankcard);
        // A wrong SMS code passes the local checks and is refused by the server, so the toast is
        // awaited instead of being read at once.
        MyKit.awaitToast("验证码错误或已失效");

        type(add, R.id.et_img_code, MyKit.captcha(add));
        click(add, R.id.btn_get_verifycode);
        Backend.idleUntil(() -> Backend.sms("13800000001").matches("\\d{6}"), 10);
        // The number of a card that is already stored is refused as a duplicate. Nothing is
        // started, and the number typed earlier was never stored.
        type(add, R.id.et_banknum, "6217002870001234567");
        type(add, R.id.et_code, Backend.sms("13800000001"));
        click(add, R.id.btn_add_bankcard);
        MyKit.awaitToast("该银行卡已添加");
        assertNull(next(add));
        assertNotNull(MyKit.stored("banks", "bankNo", "6217002870001234567"));
        assertNull(MyKit.stored("banks", "bankNo", "6228480012345678901"));
    }
}
