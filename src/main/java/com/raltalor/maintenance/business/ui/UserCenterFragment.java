/*
 * Builds the staff profile screen. initView attaches the shared onClick to the clickable rows and
 * the logout button, fills the header from the stored user, and checks the stored config for a
 * newer version. onResume polls the server for the unread-message badge. onClick routes each row
 * to a screen, a web page or a dialog. The upgrade dialog can register a download-complete
 * receiver, kept in mDownloadCompleteReceiver and released when a later download replaces it or in
 * onDestroy. The profile-edit screen is started for a result, and onActivityResult matches
 * REQUEST_EDIT_USER to refresh the avatar.
 */
package com.raltalor.maintenance.business.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.ConfigInfo;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.MessageStatusInfo;
import com.raltalor.maintenance.business.model.result.MsgStatusResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.app.DeviceUtils;
import com.zongyou.library.app.upgrade.DownloadCompleteReceiver;
import com.zongyou.library.app.upgrade.UpgradeManager;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.util.storage.PreferenceUtils;
import com.zongyou.library.volley.RequestManager;

/**
 * 个人中心
 *
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the profile-edit screen, passed to startActivityForResult in onClick and
     * matched again in onActivityResult.
     */
    private final int REQUEST_EDIT_USER = 0x0203;

    /**
     * Holds the one receiver registered for the most recent upgrade download; it stays null until
     * the user confirms an upgrade.
     */
    DownloadCompleteReceiver mDownloadCompleteReceiver;

    /**
     * Config snapshot read once in initView. It drives both the new-version badge and the upgrade
     * dialog, and onClick uses it without reading it again.
     */
    private ConfigInfo mConfig;

    @Override
    public void onDestroy() {
        // The receiver only exists after an upgrade was started, and unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (mDownloadCompleteReceiver != null) {
            mFragmentActivity.unregisterReceiver(mDownloadCompleteReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void setViewClickListener(int layoutId, View.OnClickListener listener) {
        // Looks the view up through mViewFinder, so layoutId must name a view inside the inflated
        // fragment_user_center layout.
        mViewFinder.find(layoutId).setOnClickListener(listener);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_user_center,
                container, false);
    }

    @Override
    protected void initView() {
        setViewClickListener(R.id.layout_about_us, this);
        setViewClickListener(R.id.layout_check_ver, this);
        setViewClickListener(R.id.layout_message, this);
        setViewClickListener(R.id.logout_btn, this);
        setViewClickListener(R.id.layout_opinion, this);
        setViewClickListener(R.id.layout_time_settings, this);
        setViewClickListener(R.id.layout_permanent_setting, this);
        setViewClickListener(R.id.layout_consumption_setting, this);
        setViewClickListener(R.id.layout_user_info, this);
        setViewClickListener(R.id.layout_help, this);

        // Any exception while filling the header is swallowed, so the version check below still
        // runs and the header keeps its layout defaults.
        try {
            NetworkImageView iv = (NetworkImageView)mViewFinder.find(R.id.iv_user_head);
            LocalUserInfo user = PreferenceUtils.getObject(getActivity(), LocalUserInfo.class);
            // Without staff data the avatar, name and phone views are left untouched.
            if (user.staff != null) {
                iv.setImageUrl(user.staff.avatar, RequestManager.getImageLoader());
                TextView tv = (TextView)mViewFinder.find(R.id.tv_user_name);
                tv.setText(user.staff.name);
                TextView tvPhone = (TextView)mViewFinder.find(R.id.tv_user_phone);
                tvPhone.setText(user.staff.mobile);
            }
        } catch (Exception ex) {}

        mConfig = PreferenceUtils.getObject(mFragmentActivity, ConfigInfo.class);
        // The badge is only considered when a config with a non-empty appVersion was stored.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.appVersion)) {
            // This is plain string equality, so any difference shows the badge, newer or older.
            // For example, installed "1.2.0" against config "1.3.0" shows it, and "1.3.0" against
            // "1.3.0" does not.
            if (!DeviceUtils.getPackageInfo(mFragmentActivity).versionName.equals(mConfig.appVersion)) {
                mViewFinder.find(R.id.iv_new_ver).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view id; ids with no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.layout_user_info:
                // Started for a result so that onActivityResult can refresh the avatar after a
                // successful edit.
                Intent uInent = new Intent(mFragmentActivity,NewUserEditActivity.class);
                startActivityForResult(uInent, REQUEST_EDIT_USER);
                break;
            case R.id.layout_time_settings:
                // 营业时间设置
                Intent tIntent = new Intent(mFragmentActivity, TimeListActivity.class);
                startActivity(tIntent);
                break;

            case R.id.layout_permanent_setting:
                // 常驻区域设置
                Intent pIntent = new Intent(mFragmentActivity, AddressAddActivity.class);
                startActivity(pIntent);
                break;

            case R.id.layout_consumption_setting:// 派单行政区域设置
                Intent addrIntent = new Intent(mFragmentActivity, WebViewActivity.class);
                LocalUserInfo user = PreferenceUtils.getObject(getActivity(), LocalUserInfo.class);
                String token = PreferenceUtils.getValue(mFragmentActivity, "token", "");
                // Needs a stored user with staff data and a non-empty token; otherwise only the
                // msg_bad_params toast is shown and no page opens.
                if (user == null || user.staff == null || TextUtils.isEmpty(token)) {
                    ToastUtils.show(mFragmentActivity, R.string.msg_bad_params);
                } else {
                    // With token "abc" and staff id 42 the query becomes "?token=abc&staffId=42".
                    // %d requires staff.id to be an integral type.
                    String addr = String.format("https://staff.servicehub.example/district/index?token=%s&staffId=%d",
                            token, user.staff.id);
                    addrIntent.putExtra("url", addr);
                    startActivity(addrIntent);
                }
                break;

            case R.id.layout_message:
                // 消息通知
                Intent messageIntent = new Intent(getActivity(), MessgaeActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.layout_about_us:
                // Reuses the intent variable declared above the switch; the page address travels
                // as the "url" extra.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url","http://staff.servicehub.example/More/staffaboutus");
                startActivity(intent);
                break;
            case R.id.layout_check_ver:
                // 检查版本升级
                if (mConfig != null && !TextUtils.isEmpty(mConfig.appDownUrl)) {
                    // When the versions are equal, the toast is shown and return leaves onClick,
                    // with the same effect as break.
                    if (DeviceUtils.getPackageInfo(mFragmentActivity).versionName.equals(mConfig.appVersion)) {
                        ToastUtils.show(mFragmentActivity, "恭喜您使用的是最新版");
                        return;
                    }
                    AlertDialog.Builder db = new AlertDialog.Builder(mFragmentActivity, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(R.string.upgrade)
                            .setMessage(mConfig.upgradeInfo)
                            .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // UpgradeManager returns the download id. The title is the app
                                    // name followed directly by the config version, such as the
                                    // name plus "1.3.0".
                                    long downloadId = UpgradeManager.updgrade(mFragmentActivity,
                                            Uri.parse(mConfig.appDownUrl),
                                            getString(R.string.app_name) + mConfig.appVersion,
                                            mConfig.upgradeInfo);
                                    // Unregistering the previous receiver keeps at most one
                                    // registered, even if an upgrade is confirmed twice, so
                                    // onDestroy has a single receiver to release.
                                    if (mDownloadCompleteReceiver != null) {
                                        mFragmentActivity.unregisterReceiver(mDownloadCompleteReceiver);
                                    }
                                    // The new receiver is built with this download's id and
                                    // registered for the system ACTION_DOWNLOAD_COMPLETE
                                    // broadcast.
                                    mDownloadCompleteReceiver = new DownloadCompleteReceiver(downloadId);
                                    mFragmentActivity.registerReceiver(mDownloadCompleteReceiver,
                                            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                }
                            });
                    // Don't show "cancel" if forced to update
                    if (!mConfig.forceUpgrade) {
                        db.setNegativeButton(R.string.upgrade_ignore, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    // With forceUpgrade, neither the back key nor a tap outside closes the dialog,
                    // so the upgrade button is the only way out.
                    db.setCancelable(!mConfig.forceUpgrade);
                    db.create().show();
                } else {
                    ToastUtils.show(mFragmentActivity, "恭喜您使用的是最新版");
                }
                break;

            case R.id.layout_help:
                Intent intentHelp = new Intent(getActivity(), WebViewActivity.class);
                intentHelp.putExtra("url","http://staff.servicehub.example/More/detail?code=2");
                intentHelp.putExtra("title",getResources().getString(R.string.use_help));
                startActivity(intentHelp);
                break;
            case R.id.layout_opinion:
                // Passes the id stored under "userid" in XxjCacheUtils as "userId", or an empty
                // string when none is stored.
                Intent intentopint = new Intent(getActivity(), com.veldalin.staff.activity.FeedbackActivity.class);
                intentopint.putExtra("userId", com.veldalin.staff.utils.XxjCacheUtils.getString(getActivity(), "userid", ""));
                startActivity(intentopint);
                break;

            case R.id.logout_btn:
                logout();
                break;
            default:
                break;
        }
    }


    private void logout() {
        // Asks for confirmation first; cancelling only closes the dialog.
        new AlertDialog.Builder(mFragmentActivity, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.tip)
                .setMessage(R.string.msg_tip_logout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtils.show(mFragmentActivity, R.string.msg_success_logout);
                        // Redirects to login and then finishes the host activity so it does not
                        // stay behind the login screen.
                        O2OUtils.reidrectLogin(getActivity());
                        getActivity().finish();

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void loadMessageFlag() {
        // Posts with no parameters; the reply only decides the visibility of the new-message
        // badge.
        ApiUtils.post(mFragmentActivity, "http://api.servicehub.example/staff/v1/user.msgStatus", null, MsgStatusResultInfo.class,
                new Response.Listener<MsgStatusResultInfo>() {

                    @Override
                    public void onResponse(MsgStatusResultInfo response) {
                        if (O2OUtils.checkResponse(mFragmentActivity, response)) {
                            MessageStatusInfo statusInfo = response.data;
                            if (statusInfo != null) {
                                // INVISIBLE keeps the badge's space in the layout, so the row does
                                // not shift when the flag changes.
                                mViewFinder.find(R.id.iv_new_msg).setVisibility(statusInfo.hasNewMessage ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // A failed poll leaves the badge as the last successful poll set it, and the
                    // next onResume tries again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // if error occurs, ignore it
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling on every resume refreshes the badge after returning from the message screen.
        loadMessageFlag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUEST_EDIT_USER:
                    // Re-reads the stored user and refreshes only the avatar; the name and phone
                    // text set in initView are not updated here.
                    LocalUserInfo user = PreferenceUtils.getObject(
                            getActivity(), LocalUserInfo.class);
                    if (user.staff != null) {
                        NetworkImageView iv = (NetworkImageView)mViewFinder.find(R.id.iv_user_head);
                        iv.setImageUrl(user.staff.avatar,RequestManager.getImageLoader());
                    }
                    break;

                default:
                    break;
            }
        }

    }

}
