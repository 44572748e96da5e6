/*
 * Robolectric tests for the money area of the account: changing the service city, the balance page
 * and its Tuesday withdrawal rule, the paged money-detail list, withdrawing to a picked card, and
 * the cases where a withdrawal is refused. setUp starts the Backend and records a STAFF login with
 * role 1. Each test then opens an activity through MyKit and waits with Backend.idleUntil until
 * the loaded data shows. It moves from page to page by following the Intents each page starts.
 * Results are checked on screen, in XxjCacheUtils, in toasts, and in the Backend tables read
 * through MyKit.stored and MyKit.user.
 */
package com.veldalin.staff.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AccCenterActivity;
import com.veldalin.staff.activity.AccMoneyActivity;
import com.veldalin.staff.activity.MainActivity;
import com.veldalin.staff.activity.MyChangeCityActivity;
import com.veldalin.staff.activity.MyPickCardActivity;
import com.veldalin.staff.activity.RuleWithDrawActivity;
import com.veldalin.staff.activity.WithDrawDoingActivity;
import com.veldalin.staff.activity.WithDrawListActivity;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.utils.XxjCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static com.veldalin.staff.my.MyKit.click;
import static com.veldalin.staff.my.MyKit.next;
import static com.veldalin.staff.my.MyKit.row;
import static com.veldalin.staff.my.MyKit.rows;
import static com.veldalin.staff.my.MyKit.text;
import static com.veldalin.staff.my.MyKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 服务城市、账户金额、金额明细、提现与选卡 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Runs before every test so each page below loads the STAFF user's data and finds the cache a
     * login would leave.
     */
    @Before
    public void setUp() {
        Backend.start();
        MyKit.loggedIn(MyKit.STAFF, 1);
    }

    @Test
    public void changeServiceCity() {
        AccCenterActivity acc = MyKit.open(AccCenterActivity.class, null);
        // Waits for the centre to show the seeded city, so the change that follows starts from a
        // known value.
        Backend.idleUntil(() -> "长沙市".equals(text(acc, R.id.tv_service_city)), 10);
        click(acc, R.id.change_account_location);
        MyChangeCityActivity city = MyKit.follow(acc, MyChangeCityActivity.class);
        Spinner spinner = (Spinner) city.findViewById(R.id.spinner_city);
        // The spinner's adapter is filled after loading; waiting for four entries makes
        // setSelection(2) land on a real item, and position 0 is the default before it.
        Backend.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4, 10);
        assertEquals(0, spinner.getSelectedItemPosition());
        spinner.setSelection(2);
        // Lets the selection reach the page before confirming, so the confirmed city is the one at
        // position 2.
        Backend.settle(0.3);
        click(city, R.id.btn_confirm);
        // The change goes through the dialog's OK button; after it, the next started Intent is
        // expected to be the account centre.
        MyKit.awaitDialog(null).findViewById(R.id.btn_ok).performClick();
        assertEquals(AccCenterActivity.class.getName(), next(city).getComponent().getClassName());
        MyKit.awaitToast("恭喜您修改城市成功！");
        // Picking position 2 is expected to leave city id 3 and the name 湘潭市 in the cache.
        assertEquals(3, XxjCacheUtils.getInt(city, "cityId", 0));
        assertEquals("湘潭市", XxjCacheUtils.getString(city, "cityName", ""));
        // A newly opened centre must also show the new city, so the change is seen beyond the
        // cached values.
        AccCenterActivity back = MyKit.open(AccCenterActivity.class, null);
        Backend.idleUntil(() -> "湘潭市".equals(text(back, R.id.tv_service_city)), 10);
    }

    /** 余额；只有星期二（北京时间）能点“申请提现”，其余日子按钮置灰且不可点 */
    @Test
    public void balanceAndTuesdayRule() {
        MainActivity main = MyKit.openMy();
        click(main, R.id.rl_money);
        AccMoneyActivity money = MyKit.follow(main, AccMoneyActivity.class);
        Backend.idleUntil(() -> "1280.5".equals(text(money, R.id.totalmoney)), 10);
        // The rule is judged in GMT+8:00 and not the JVM's zone, so the expected clickability is
        // worked out the same way: clickable on a Tuesday in that zone, not clickable on any other
        // day.
        Calendar beijing = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        boolean tuesday = beijing.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY;
        assertEquals(tuesday, money.findViewById(R.id.btn_withdraw).isClickable());

        click(money, R.id.tv_withdraw_rule);
        RuleWithDrawActivity rule = MyKit.follow(money, RuleWithDrawActivity.class);
        WebView web = (WebView) rule.findViewById(R.id.web_rule_one);
        // The rule page loads a local asset into its WebView; the shadow records the last URL
        // loaded.
        assertEquals("file:///android_asset/withdrawRules.html", shadowOf(web).getLastLoadedUrl());

        // Back from the money page starts MainActivity with CLICLK_INDEX 2, the same index
        // MyKit.openMy uses for the “我的” tab.
        click(money, R.id.btn_back);
        Intent back = next(money);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra(ContentFragment.CLICLK_INDEX, -1));
    }

    @Test
    public void moneyDetailPages() {
        AccMoneyActivity money = MyKit.open(AccMoneyActivity.class, null);
        click(money, R.id.tv_cash_detail);
        WithDrawListActivity list = MyKit.follow(money, WithDrawListActivity.class);
        // Opening the detail list leaves the money page running instead of finishing it.
        assertFalse(money.isFinishing());
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.lv_money_detail);
        // The first page of the list holds five entries, one of each kind checked below.
        Backend.idleUntil(() -> rows(ptr) == 5, 10);
        ListView lv = ptr.getRefreshableView();
        View first = row(lv, 0);
        assertEquals("订单分成", text(first, R.id.tv_status_name));
        assertEquals("320.0元", text(first, R.id.tv_money));
        assertEquals("SO161013005", text(first, R.id.tv_order_sn));
        // The expected time is 1475280000000 ms plus 12 × 86400000 ms (twelve days), formatted in
        // the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1475280000000L + 12 * 86400000L)),
                text(first, R.id.tv_create_time));
        assertEquals("用户充值", text(row(lv, 1), R.id.tv_status_name));
        assertEquals("支付订单", text(row(lv, 2), R.id.tv_status_name));
        assertEquals("订单返利", text(row(lv, 3), R.id.tv_status_name));
        View withdraw = row(lv, 4);
        assertEquals("账户提现", text(withdraw, R.id.tv_status_name));
        // A withdrawal row shows the withdrawal-number block and hides the order-number block,
        // unlike the order-share row at index 0.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll_sn).getVisibility());
        assertEquals(View.GONE, withdraw.findViewById(R.id.ll_order_sn).getVisibility());
        assertEquals("WD161005001", text(withdraw, R.id.tv_sn));

        // Pulling up loads the next page, so 5 rows become 7; pulling down then refreshes back to
        // the first page of 5.
        MyKit.pull(ptr, false);
        Backend.idleUntil(() -> rows(ptr) == 7, 10);
        MyKit.pull(ptr, true);
        Backend.idleUntil(() -> rows(ptr) == 5, 10);
    }

    /** 提现：默认第一张卡，改选第二张卡后提现；余额减少，明细里多一条提现 */
    @Test
    public void withdrawToPickedCard() {
        WithDrawDoingActivity w = MyKit.open(WithDrawDoingActivity.class, null);
        // Waits until both the default card's last digits and the balance have loaded before any
        // click.
        Backend.idleUntil(() -> "4567".equals(text(w, R.id.tv_bank_afternum))
                && "1280.5".equals(text(w, R.id.tv_accountmoney)), 10);
        assertEquals("中国建设银行", text(w, R.id.tv_bank_name));

        click(w, R.id.ll_pick_card);
        Intent pickIntent = next(w);
        // The pick page is built from the exact Intent the withdraw page started, so any extras it
        // carries reach it.
        MyPickCardActivity pick = MyKit.open(MyPickCardActivity.class, pickIntent);
        ListView lv = (ListView) pick.findViewById(R.id.lv_displaybank);
        Backend.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3, 10);
        assertEquals("**** **** **** 4321", text(row(lv, 1), R.id.tv_card_bank_no));
        // Clicking row 1 picks the second card, the one ending 4321, and is expected to finish the
        // pick page.
        lv.performItemClick(row(lv, 1), 1, 1);
        assertTrue(pick.isFinishing());
        // Hands the pick page's result code and Intent back to the withdraw page as the answer to
        // pickIntent.
        shadowOf(w).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("中国工商银行", text(w, R.id.tv_bank_name));
        assertEquals("4321", text(w, R.id.tv_bank_afternum));

        // Withdrawing 280.5 from 1280.5 should leave 1000.0 on the stored user and add a WithDraw
        // row of -280.5 that names the picked bank.
        type(w, R.id.et_withdraw_money, "280.5");
        click(w, R.id.btn_withdraw);
        MyKit.awaitToast("恭喜！提现成功！");
        assertEquals(2, next(w).getIntExtra(ContentFragment.CLICLK_INDEX, -1));
        assertEquals(1000.0, MyKit.user(MyKit.STAFF).get("getMoney").getAsDouble(), 0.001);
        JsonObject log = MyKit.stored("amounts", "payType", "WithDraw");
        assertEquals(-280.5, log.get("amount").getAsDouble(), 0.001);
        assertEquals("提现到中国工商银行", log.get("remark").getAsString());
        // The last recorded request to /api/user/checkuser must not carry the password in its
        // query string.
        assertFalse(MyKit.stored("requests", "path", "/api/user/checkuser").get("query").getAsString().contains("pwd"));
    }

    /** 进了选卡页没选就返回：仍是原来的卡 */
    @Test
    public void pickCardBack() {
        WithDrawDoingActivity w = MyKit.open(WithDrawDoingActivity.class, null);
        Backend.idleUntil(() -> "4567".equals(text(w, R.id.tv_bank_afternum)), 10);
        click(w, R.id.ll_pick_card);
        Intent pickIntent = next(w);
        MyPickCardActivity pick = MyKit.open(MyPickCardActivity.class, pickIntent);
        // Backing out without choosing, then delivering whatever result the pick page holds, must
        // leave the first card in place.
        pick.onBackPressed();
        shadowOf(w).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("中国建设银行", text(w, R.id.tv_bank_name));
        assertEquals("4567", text(w, R.id.tv_bank_afternum));
    }

    /** 金额为空、为 0、超过余额、没有卡、缓存的密码已不对：都不提现，余额不变 */
    @Test
    public void withdrawRefusals() {
        WithDrawDoingActivity w = MyKit.open(WithDrawDoingActivity.class, null);
        Backend.idleUntil(() -> "4567".equals(text(w, R.id.tv_bank_afternum)), 10);
        // With no amount typed, the refusal toast is already there after the click, without a
        // wait.
        click(w, R.id.btn_withdraw);
        assertEquals("请输入提现金额", MyKit.toast());
        type(w, R.id.et_withdraw_money, "0");
        click(w, R.id.btn_withdraw);
        MyKit.awaitToast("请先选择银行卡");
        // 1280.51 is one cent above the 1280.5 balance, the smallest amount over it.
        type(w, R.id.et_withdraw_money, "1280.51");
        click(w, R.id.btn_withdraw);
        MyKit.awaitToast("提现金额不能大于账户余额");
        // Overwriting the cached pwd makes the account check fail, so even a valid amount of 10 is
        // refused with the re-login message.
        XxjCacheUtils.setString(w, "pwd", "000000");
        type(w, R.id.et_withdraw_money, "10");
        click(w, R.id.btn_withdraw);
        MyKit.awaitToast("密码已修改，请重新登录");

        // Switches to MEMBER with role 4, whose balance shows 0.0 and who has no card to withdraw
        // to.
        MyKit.loggedIn(MyKit.MEMBER, 4);
        WithDrawDoingActivity noCard = MyKit.open(WithDrawDoingActivity.class, null);
        Backend.idleUntil(() -> "0.0".equals(text(noCard, R.id.tv_accountmoney)), 10);
        type(noCard, R.id.et_withdraw_money, "10");
        click(noCard, R.id.btn_withdraw);
        MyKit.awaitToast("请先选择银行卡");
        // No refusal started a page, the staff balance is unchanged, and the last WithDraw row is
        // still the existing -300.0 one rather than a new row.
        assertNull(next(w));
        assertNull(next(noCard));
        assertEquals(1280.5, MyKit.user(MyKit.STAFF).get("getMoney").getAsDouble(), 0.001);
        assertEquals(-300.0, MyKit.stored("amounts", "payType", "WithDraw").get("amount").getAsDouble(), 0.001);
    }
}
