/*
 * Robolectric tests of the More page and the user centre page, each hosted in a bare
 * FragmentActivity after staff 2001 (OldLogin.STAFF) is logged in before every test. Each entry
 * view is clicked, and click checks the class of the next started activity. The tests also follow
 * logout through its popup or dialog to LoginActivity, and send feedback from both pages into the
 * Backend feedbacks state.
 */
package com.raltalor.maintenance.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.ui.AddressAddActivity;
import com.raltalor.maintenance.business.ui.LeaveTimeActivity;
import com.raltalor.maintenance.business.ui.MessgaeActivity;
import com.raltalor.maintenance.business.ui.MoreFragment;
import com.raltalor.maintenance.business.ui.NewUserEditActivity;
import com.raltalor.maintenance.business.ui.TimeListActivity;
import com.raltalor.maintenance.business.ui.UserCenterFragment;
import com.raltalor.maintenance.business.ui.WebViewActivity;
import com.raltalor.maintenance.business.ui.WithdrawFundsActivity;
import com.veldalin.staff.Backend;
import com.veldalin.staff.activity.FeedbackActivity;
import com.veldalin.staff.activity.LoginActivity;
import com.zongyou.library.util.storage.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** “更多”页（MoreFragment）与旧的个人中心（UserCenterFragment） */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Before
    public void setUp() {
        // Runs before each test so the pages find a saved LocalUserInfo, token, key and staff id.
        OldLogin.as(RuntimeEnvironment.getApplication(), OldLogin.STAFF);
    }

    /**
     * Clicks view id on the host and returns the Intent of the next started activity, failing
     * unless it targets target; each call consumes one started Intent, so clicks and checks must
     * alternate.
     */
    private static Intent click(FragmentActivity host, int id, Class<?> target) {
        host.findViewById(id).performClick();
        return OldLogin.next(host, target);
    }

    @Test
    public void moreBalancesNavigationAndLogout() {
        FragmentActivity host = OldLogin.host(new MoreFragment());
        assertEquals("张师傅", OldLogin.text(host, R.id.new_more_user_name));
        // Wait for the_point to become visible, which depends on the page's load, before reading
        // the balance text.
        Backend.idleUntil(() -> host.findViewById(R.id.the_point).getVisibility() == View.VISIBLE, 10);
        assertEquals("800.5", OldLogin.text(host, R.id.tv_withdraw_cash_balance));
        click(host, R.id.account_balance_layout, WithdrawFundsActivity.class);
        click(host, R.id.message, MessgaeActivity.class);
        click(host, R.id.suggestions, FeedbackActivity.class);
        click(host, R.id.ask_for_leave, LeaveTimeActivity.class);
        click(host, R.id.service_time, TimeListActivity.class);
        assertEquals("http://staff.servicehub.example/More/staffaboutus",
                click(host, R.id.about_us, WebViewActivity.class).getStringExtra("url"));

        host.findViewById(R.id.new_more_logout).performClick();
        // The logout confirmation is a PopupWindow rather than a dialog, so it is fetched from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        Intent login = OldLogin.next(host, LoginActivity.class);
        // The bitmask test passes whatever other flags the login Intent carries, as long as
        // FLAG_ACTIVITY_CLEAR_TASK is set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(host.isFinishing());
        // The saved LocalUserInfo is gone at once, but the old_sessions row for staff 2001 is
        // removed later, hence the wait.
        assertNull(PreferenceUtils.getObject(host, LocalUserInfo.class));
        Backend.idleUntil(() -> OldLogin.row("old_sessions", "staffId", 2001) == null, 10);
    }

    @Test
    public void userCenterSettingsAndVersion() {
        FragmentActivity host = OldLogin.host(new UserCenterFragment());
        assertEquals("13900000001", OldLogin.text(host, R.id.tv_user_phone));
        // The new-version marker is visible right after setup, while the new-message marker needs
        // a wait.
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_new_ver).getVisibility());
        Backend.idleUntil(() -> host.findViewById(R.id.iv_new_msg).getVisibility() == View.VISIBLE, 10);
        click(host, R.id.layout_user_info, NewUserEditActivity.class);
        click(host, R.id.layout_time_settings, TimeListActivity.class);
        click(host, R.id.layout_permanent_setting, AddressAddActivity.class);
        click(host, R.id.layout_message, MessgaeActivity.class);
        click(host, R.id.layout_opinion, FeedbackActivity.class);
        String token = PreferenceUtils.getValue(host, "token", "");
        // The URL is built from the saved token and staffId 2001; with token abc it would end in
        // ?token=abc&staffId=2001.
        assertEquals("https://staff.servicehub.example/district/index?token=" + token + "&staffId=2001",
                click(host, R.id.layout_consumption_setting, WebViewActivity.class).getStringExtra("url"));
        assertEquals("使用帮助", click(host, R.id.layout_help, WebViewActivity.class).getStringExtra("title"));

        host.findViewById(R.id.layout_check_ver).performClick();
        // Checking the version shows an AlertDialog whose message holds the update notes; the
        // negative button closes it before logout is tried.
        AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("1. 新增按月统计\n2. 修复若干问题", shadowOf(upgrade).getMessage().toString());
        upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        host.findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming logout finishes the host asynchronously, so wait before checking the
        // LoginActivity Intent.
        Backend.idleUntil(host::isFinishing, 5);
        OldLogin.next(host, LoginActivity.class);
    }

    /** “更多”与个人中心的“意见反馈”带上登录的用户打开反馈页，发出的意见到了后台 */
    @Test
    public void feedbackFromBothPages() {
        Backend.loggedIn("1001", "13800000001", 1);
        Fragment[] pages = {new MoreFragment(), new UserCenterFragment()};
        int[] entries = {R.id.suggestions, R.id.layout_opinion};
        // pages[i] and entries[i] pair each page with its feedback entry view; the text sent is
        // numbered by i so each send can be found in the feedbacks state.
        for (int i = 0; i < pages.length; i++) {
            Intent toFeedback = click(OldLogin.host(pages[i]), entries[i], FeedbackActivity.class);
            // The FeedbackActivity is built from the captured Intent, so it gets whatever extras
            // the page added.
            FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
            ((EditText) f.findViewById(R.id.et_suggest)).setText("旧版反馈" + i);
            f.findViewById(R.id.btn_push_suggestion).performClick();
            Backend.idleUntil(f::isFinishing, 10);
            assertTrue(Backend.state("feedbacks").contains("旧版反馈" + i));
        }
    }
}
