/*
 * Robolectric tests of the withdrawal and bank card screens. open logs in a mobile and waits for
 * WithdrawFundsActivity to show a balance; submit types an amount, taps submit and checks the
 * toast. The tests cover a withdrawal that lowers the staff balance, the amount checks, and a
 * staff with no card adding one through SMS verification and passing it back by activity result.
 * They also cover the bank card list adapter's check boxes.
 */
package com.raltalor.maintenance.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.raltalor.maintenance.business.adapter.BankCardListAdapter;
import com.raltalor.maintenance.business.model.map.BankCard;
import com.raltalor.maintenance.business.ui.AddBankCardActivity;
import com.raltalor.maintenance.business.ui.BankCardListActivity;
import com.raltalor.maintenance.business.ui.WithdrawFundsActivity;
import com.veldalin.staff.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 提现：银行卡、余额、金额检查，提现后余额减少 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    private static WithdrawFundsActivity open(String mobile) {
        OldLogin.as(RuntimeEnvironment.getApplication(), mobile);
        WithdrawFundsActivity a = Robolectric.buildActivity(WithdrawFundsActivity.class).setup().get();
        // The balance text starts empty and is filled by the page's load, so a non-empty text
        // marks the load as done.
        Backend.idleUntil(() -> OldLogin.text(a, R.id.current_account_balance_tv).length() > 0, 10);
        return a;
    }

    private static void submit(WithdrawFundsActivity a, String money, String toast) {
        ((EditText) a.findViewById(R.id.widthraw_cash_et)).setText(money);
        a.findViewById(R.id.btn_submit).performClick();
        // Only the latest toast is read, so each call checks just the message raised by this tap.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdraw() {
        WithdrawFundsActivity a = open(OldLogin.STAFF);
        Backend.idleUntil(() -> a.findViewById(R.id.selected_bank_layout).getVisibility() == View.VISIBLE, 10);
        // The label is the bank name followed by the card's last four digits in brackets.
        assertEquals("招商银行(5678)", OldLogin.text(a, R.id.bank_sub_title_tv));
        assertEquals("当前账户余额800.5元", OldLogin.text(a, R.id.current_account_balance_tv));
        Backend.settle(0.5);
        a.findViewById(R.id.withdraw_all_tv).performClick();
        // Withdraw all copies the whole balance of 800.5 into the amount field.
        assertEquals("800.5", OldLogin.text(a, R.id.widthraw_cash_et));
        ((EditText) a.findViewById(R.id.widthraw_cash_et)).setText("300");
        a.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        // 800.5 minus the 300 withdrawn leaves 500.5 in the staff row; doubles are compared within
        // 0.001.
        assertEquals(500.5, OldLogin.row("old_staff", "id", 2001).get("withdrawMoney").getAsDouble(), 0.001);
        assertEquals(300.0, OldLogin.row("old_withdrawals", "staffId", 2001).get("money").getAsDouble(), 0.001);
        // The requests table records each call by path; the withdrawal must have gone over https.
        assertEquals("https", OldLogin.row("requests", "path", "/staff/v1/staff.withdraw").get("scheme").getAsString());
    }

    /** 空、只有小数点、0、超过余额都不提交；没有银行卡的人先要加卡 */
    @Test
    public void amountRulesAndNoCard() {
        WithdrawFundsActivity a = open(OldLogin.STAFF);
        Backend.idleUntil(() -> a.findViewById(R.id.selected_bank_layout).getVisibility() == View.VISIBLE, 10);
        // A blank and a lone dot both count as no amount, 0 gets its own message, and 800.6 is 0.1
        // above the 800.5 balance.
        submit(a, " ", "请输入提现金额");
        submit(a, ".", "请输入提现金额");
        submit(a, "0", "请输入大于0元的金额");
        submit(a, "800.6", "余额不足");
        // None of the refused amounts touched the balance.
        assertEquals(800.5, OldLogin.row("old_staff", "id", 2001).get("withdrawMoney").getAsDouble(), 0.001);

        WithdrawFundsActivity b = open("13900000002");
        Backend.settle(0.5);
        // Mobile 13900000002 has no bank card, so even an amount of 1 is refused.
        submit(b, "1", "请添加一张银行卡");
    }

    /** 没有银行卡的人：提现页 → 添加银行卡（短信验证码，错的码不保存）→ 回到提现页显示这张卡 */
    @Test
    public void addBankCardFromWithdraw() {
        WithdrawFundsActivity w = open("13900000002");
        w.findViewById(R.id.add_bank_layout).performClick();
        Intent toAdd = OldLogin.next(w, AddBankCardActivity.class);
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class, toAdd).setup().get();
        ((EditText) a.findViewById(R.id.bank_holder_name_et)).setText("李师傅");
        ((EditText) a.findViewById(R.id.bank_name_et)).setText("工商银行");
        ((EditText) a.findViewById(R.id.bank_card_number_et)).setText("622202123456789");
        ((EditText) a.findViewById(R.id.bank_phone_et)).setText("13900000002");
        a.findViewById(R.id.get_identifying).performClick();
        // The code sent to the mobile is read back from Backend.sms once it has six characters.
        Backend.idleUntil(() -> Backend.sms("13900000002").length() == 6, 10);
        ((EditText) a.findViewById(R.id.identify_code_et)).setText(Backend.sms("13900000002"));
        a.findViewById(R.id.btn_submit).performClick();
        // The 15-digit card number is refused with an immediate toast, with no wait after the
        // click.
        assertEquals("银行卡位数非法", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.bank_card_number_et)).setText("6222021234567890123");
        ((EditText) a.findViewById(R.id.identify_code_et)).setText("0000");
        a.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(() -> "短信验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10);
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.identify_code_et)).setText(Backend.sms("13900000002"));
        a.findViewById(R.id.btn_submit).performClick();
        Backend.idleUntil(a::isFinishing, 10);
        assertEquals("6222021234567890123", OldLogin.row("old_banks", "staffId", 2002).get("bankNo").getAsString());
        assertEquals("https", OldLogin.row("requests", "path", "/staff/v1/bankinfo.update").get("scheme").getAsString());
        // The add screen's result Intent is delivered to the withdraw page by hand; the label then
        // shows 0123, the last four digits of 6222021234567890123.
        shadowOf(w).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("工商银行(0123)", OldLogin.text(w, R.id.bank_sub_title_tv));
    }

    /** 选择银行卡页（没有入口）：打开后列表为空；卡行的勾选框只勾选中的那张，复用的行不留旧勾 */
    @Test
    public void bankCardListOpensEmpty() {
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
        BankCardListActivity a = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        Backend.settle(0.5);
        assertEquals("选择银行卡", OldLogin.text(a, R.id.title));
        // The list's empty view shows because nothing has filled the list.
        assertEquals(View.VISIBLE, a.findViewById(android.R.id.empty).getVisibility());
        List<BankCard> cards = new ArrayList<>();
        for (String no : new String[]{"6222000011112222", "6222000033334444"}) {
            BankCard card = new BankCard();
            card.setBank("工商银行");
            card.setBankNo(no);
            cards.add(card);
        }
        // The adapter is built directly with two cards to test row binding apart from the page.
        BankCardListAdapter adapter = new BankCardListAdapter(a, cards);
        ListView lv = (ListView) a.findViewById(R.id.leave_history_listvie);
        View first = adapter.getView(0, null, lv);
        // Position 0 comes out checked without any selection being made.
        assertTrue(((CheckBox) first.findViewById(R.id.cb_check)).isChecked());
        // Passing first as convertView reuses the checked row; position 1 must clear the box
        // rather than keep the old check.
        View reused = adapter.getView(1, first, lv);
        assertFalse(((CheckBox) reused.findViewById(R.id.cb_check)).isChecked());
    }
}
