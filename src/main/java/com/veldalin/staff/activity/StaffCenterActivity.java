/*
 * Shows and edits the signed-in staff member's store profile: store name, contact name, phones,
 * address and avatar, plus a version check and logout. onCreate requests an image upload token and
 * the profile. The profile response fills the text views and the companyName, contactName,
 * servicePhone and address fields, which later prefill the edit dialog. An edit or avatar change
 * is sent to the server and, on success, opens a fresh StaffCenterActivity, which fetches the
 * profile again. Each signed request uses the userId read from the cache as both appkey and
 * signing secret.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.CheckUptBean;
import com.veldalin.staff.model.QiNiuBean;
import com.veldalin.staff.model.StoreStaffResult;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.GlideLoaderUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.yancy.imageselector.ImageConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class StaffCenterActivity extends BaseActivity {

    /**
     * Filled by StaffCenterActivity$$ViewBinder during ButterKnife.bind in onCreate; null before
     * that and after unbind.
     */
    @Bind(R.id.staff_avatar)
    CircleImageView displayImage;
    /**
     * Passed to the image selector as its list of already-selected paths; this class never adds to
     * it.
     */
    public ArrayList<String> path = new ArrayList<>();
    @Bind(R.id.rl_store_name)
    RelativeLayout rlStoreName;
    @Bind(R.id.tv_store_name)
    TextView tvStoreName;
    @Bind(R.id.rl_contact_name)
    RelativeLayout rlContactName;
    @Bind(R.id.tv_contact_name)
    TextView tvContactName;
    @Bind(R.id.rl_contact_phone)
    RelativeLayout rlContactPhone;
    @Bind(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @Bind(R.id.rl_service_phone)
    RelativeLayout rlServicePhone;
    @Bind(R.id.tv_service_phone)
    TextView tvServicePhone;
    @Bind(R.id.rl_address)
    RelativeLayout rlAddress;
    @Bind(R.id.tv_address)
    TextView tvAddress;

    private String userId;
    private StoreStaffResult storeStaffResult;
    /**
     * Copies of the last successful profile response; they stay empty until getStoreStaffData
     * succeeds. updateStoreStaffInfo(String) prefills the dialog from them, or shows a hint when
     * one is empty.
     */
    private String companyName = "";
    private String contactName = "";
    private String servicePhone = "";
    private String address = "";
    /**
     * Public URL of the uploaded avatar. uploadAvatar sets it before the upload starts, and
     * changeAvatar sends it to the server.
     */
    public String avatarPathReg;

    private TextView tvVersionName;
    private String versionName;
    public ImageConfig imageConfig;
    /**
     * Input field of the most recently opened edit dialog; each call to
     * updateStoreStaffInfo(String) replaces it.
     */
    private EditText evText;
    /**
     * key holds the row tag of the last opened dialog, for example "ContactName". value holds the
     * text last read from the input. The dialog's listeners share both.
     */
    private String key = "";
    private String value = "";

    private TextView tvTitle;
    private ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_staffstore_info);

        // Has to follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // The token request carries no signature, so it can start before userId is read. Its
        // result reaches QNUpToken asynchronously.
        getUploadToken();
        // Empty if nothing is cached under "userid". Every signed request below reuses this value
        // as appkey and as secret.
        userId = XxjCacheUtils.getString(this, "userid", "");
        // 初始化Title
        initTitle();

        // 检查版本更新
        checkUpdateUI();
        // 请求员工店主信息
        getStoreStaffData(userId);

    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        // The title bar views are not bound by ButterKnife, so they are looked up directly.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setText("门店信息");
        tvTitle.setTextColor(Color.rgb(0, 0, 0));
        tvTitle.setTextSize(17);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back opens MainActivity with 2 under ContentFragment.CLICLK_INDEX rather than
                // just closing this screen.
                Intent intent = new Intent(StaffCenterActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);

            }
        });

    }

    /**
     * 请求员工店主信息
     */
    private void getStoreStaffData(String userId) {
        // The signature input is joined without separators. For example, userId "42" and time T
        // give "appkey=42sign_timestamp=T", which goes to ApiSecurity with "42" as the secret.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        // Time and sign are URL-encoded before they go into the GET query.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        // The cached device client id is sent as token and is empty if none is cached. lat and lng
        // are sent as fixed zeros.
        String deviceToken = XxjCacheUtils.getString(this, "clientid", "");
        OkHttpUtils.get()
                .url("https://www.staffstore.example/api/staff/staffinfo")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .addParams("token", deviceToken)
                .addParams("device", "android")
                .addParams("lat", "0.0")
                .addParams("lng", "0.0")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(StaffCenterActivity.this, "请检查您的网络连接");

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                storeStaffResult = gson.fromJson(response, StoreStaffResult.class);
                // errorCode "0" means success; any other code has its errorMsg shown as a toast
                // and leaves the views unchanged.
                if (storeStaffResult.getErrorCode().equals("0")) {

                    String imageUrl = storeStaffResult.getData().getAvatar();
                    // A null or empty avatar URL falls back to a fixed default image.
                    if (imageUrl == null || "".equals(imageUrl)) {
                        imageUrl = "http://cdn.staffstore.example/5746.jpg";
                    }

                    Glide.with(StaffCenterActivity.this)
                            .load(imageUrl)
                            .into(displayImage);

                    // Each value is stored as well as displayed, because the edit dialog prefills
                    // from these fields.
                    companyName = storeStaffResult.getData().getCompanyName();
                    tvStoreName.setText(companyName);
                    contactName = storeStaffResult.getData().getName();
                    tvContactName.setText(contactName);
                    tvContactPhone.setText(storeStaffResult.getData().getMobile());
                    servicePhone = storeStaffResult.getData().getServicePhone();

                    // Only an exactly empty servicePhone gets the not-set label.
                    if ("".equals(servicePhone)) {
                        tvServicePhone.setText("未设置>");
                    } else {
                        tvServicePhone.setText(servicePhone);
                    }
                    address = storeStaffResult.getData().getAddress();
                    tvAddress.setText(address);
                } else {
                    String errorMsg = storeStaffResult.getErrorMsg();
                    ToastUtils.showShort(StaffCenterActivity.this, errorMsg);
                }

            }
        });


    }

    /**
     * 检查更新的初始化
     */
    private void checkUpdateUI() {
        tvVersionName = (TextView) findViewById(R.id.tv_version_update);
        // Reset first so that, if getVersionName throws, versionName stays null and the label
        // shows "null" through the + "" concatenation.
        versionName = null;
        try {
            versionName = CommonUtils.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("versionName", versionName);
        tvVersionName.setText(versionName + "");
    }

    /**
     * One handler serves all seven ids and switches on getId. The list must match the ids the
     * binder attaches listeners to.
     */
    @OnClick({R.id.rl_store_name, R.id.rl_contact_name, R.id.rl_service_phone,
            R.id.rl_address, R.id.rl_version_update,
            R.id.quit_this_store, R.id.ll_store_img})
    public void onClick(View view) {
        switch (view.getId()) {
            // 修改头像
            case R.id.ll_store_img:
                // A new config is built on each tap. onActivityResult handles the selection under
                // request code 1002.
                imageConfig = getImageConfig();
                openCamera(imageConfig);

                break;
            // 修改店名
            case R.id.rl_store_name:
                // These tags must match the ones tested in updateStoreStaffInfo(String), including
                // the "StroeName" spelling.
                updateStoreStaffInfo("StroeName");

                break;
            // 修改门店联系人
            case R.id.rl_contact_name:
                updateStoreStaffInfo("ContactName");


                break;
            // 修改客服电话
            case R.id.rl_service_phone:
                updateStoreStaffInfo("ServicePhone");


                break;
            // 修改地址
            case R.id.rl_address:
                updateStoreStaffInfo("Address");


                break;
            // 版本更新
            case R.id.rl_version_update:
                checkUpdate();

                break;
            // 退出门店
            case R.id.quit_this_store:
                // The confirm button calls quitAccount, which opens LoginActivity on success.
                // Cancel only dismisses the dialog.
                final View quitView = View.inflate(this, R.layout.dialog_quit, null);
                final MyDialog dialog = new MyDialog(this, quitView, R.style.dialog);
                Button btnOk = (Button) quitView.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) quitView.findViewById(R.id.btn_cancel);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitAccount();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
        }
    }

    /**
     * Opens the edit dialog for one row. index picks the title and the prefill, and any tag other
     * than the first three takes the address branch. The tag is then kept in key so the OK button
     * can map it to a server field.
     */
    private void updateStoreStaffInfo(String index) {
        final View dialogView = View.inflate(this, R.layout.dialog_staffinfo, null);
        final MyDialog myDialog = new MyDialog(this, dialogView, R.style.dialog);
        ImageView ivDismiss = (ImageView) dialogView.findViewById(R.id.iv_close);
        Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);

        evText = (EditText) dialogView.findViewById(R.id.et_text);
        if ("StroeName".equals(index)) {
            tvTitle.setText("店名");
            if (TextUtils.isEmpty(companyName)) {
                evText.setHint("设置店名");
            } else {
                evText.setText(companyName);
            }

        } else if ("ContactName".equals(index)) {
            tvTitle.setText("门店联系人");
            if (TextUtils.isEmpty(contactName)) {
                evText.setHint("设置门店联系人");
            } else {
                evText.setText(contactName);
            }

        } else if ("ServicePhone".equals(index)) {
            tvTitle.setText("客服电话");
            if (TextUtils.isEmpty(servicePhone)) {
                evText.setHint("设置客服电话");
            } else {
                evText.setText(servicePhone);
            }

        } else {
            tvTitle.setText("门店地址");
            if (TextUtils.isEmpty(address)) {
                evText.setHint("设置门店地址");
            } else {
                evText.setText(address);
            }

        }

        // Set after the branches and read by the OK listener. Each call overwrites it, so it
        // matches the dialog opened last.
        key = index;
        evText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Keeps value in step with the typed text. The OK handler also re-reads the field, so
            // the submitted text is current either way.
            @Override
            public void afterTextChanged(Editable s) {
                value = evText.getText().toString();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                value = evText.getText().toString();
                // Maps the row tag to the POST parameter name, e.g. "ContactName" sends
                // name=<text>; any unmatched tag sends address.
                if ("StroeName".equals(key)) {
                    updateStoreStaffInfo("company_name", value);
                } else if ("ContactName".equals(key)) {
                    updateStoreStaffInfo("name", value);
                } else if ("ServicePhone".equals(key)) {
                    updateStoreStaffInfo("service_phone", value);
                } else {
                    updateStoreStaffInfo("address", value);
                }
            }
        });

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Posts one changed field: type is the form parameter name and updateName its value, sent
     * alongside the signing parameters.
     */
    private void updateStoreStaffInfo(String type, String updateName) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        OkHttpUtils.post()
                .url("https://www.staffstore.example/api/staff/uptstaffinfo")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .addParams(type, updateName)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(StaffCenterActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                if (baseResult.getErrorCode().equals("0")) {

                    // Success opens a new instance of this activity, whose onCreate fetches the
                    // profile again and shows the saved value.
                    Intent nextIntent = new Intent(StaffCenterActivity.this, StaffCenterActivity.class);
                    slideNextActivity(nextIntent);

                } else {
                    String errorMsg = baseResult.getErrorMsg();
                    ToastUtils.showShort(StaffCenterActivity.this, errorMsg);
                }

            }
        });
    }

    /**
     * 退出当前账号
     */
    private void quitAccount() {
        // Sends the same signed parameters as the other GET calls, but without user_id, to the
        // logout endpoint.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.staffstore.example/api/user/logout")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(StaffCenterActivity.this, "请检查您的网络连接");

            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("logout", response);
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                // Only on errorCode "0" does it store isLogined as false and open LoginActivity.
                // Otherwise the server message is shown as a toast.
                if (baseResult.getErrorCode().equals("0")) {

                    // 记录登录状态
                    XxjCacheUtils.setBoolean(StaffCenterActivity.this, "isLogined", false);
                    // 提示退出成功
                    ToastUtils.showShort(StaffCenterActivity.this, "您退出了当前账号，请您重新登录");

                    // 退出当前账号跳转到登录界面
                    Intent nextIntent = new Intent(StaffCenterActivity.this, LoginActivity.class);
                    slideNextActivity(nextIntent);

                } else {
                    String errorMsg = baseResult.getErrorMsg();
                    ToastUtils.showShort(StaffCenterActivity.this, errorMsg);
                }

            }
        });

    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        // Asks the version endpoint for the latest release, identifying the client with client_os
        // "staff_android".
        OkHttpUtils.get()
                .url("https://www.staffstore.example/api/system/version")
                .addParams("client_os", "staff_android")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(StaffCenterActivity.this, "请检查您的网络连接");

            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("versionUptInfo", response);
                Gson gson = new Gson();
                final CheckUptBean checkUptBean = gson.fromJson(response, CheckUptBean.class);
                if (checkUptBean.getErrorCode().equals("0")) {

                    // Decides the dialog by exact string equality with the server's versionName.
                    // Equal shows the up-to-date dialog, and any difference shows the download
                    // dialog.
                    if (versionName.equals(checkUptBean.getData().getVersionName())) {
                        final View newestView = View.inflate(StaffCenterActivity.this, R.layout.dialog_newest, null);
                        final MyDialog newestDialog = new MyDialog(StaffCenterActivity.this, newestView, R.style.dialog);
                        Button btnOk = (Button) newestView.findViewById(R.id.btn_ok);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                newestDialog.dismiss();
                            }
                        });
                        newestDialog.show();

                    } else {
                        final View notnewestView = View.inflate(StaffCenterActivity.this, R.layout.dialog_notnewest, null);
                        final MyDialog notnewestDialog = new MyDialog(StaffCenterActivity.this, notnewestView, R.style.dialog);
                        Button btnOk = (Button) notnewestView.findViewById(R.id.btn_ok);
                        ImageView ivDismiss = (ImageView) notnewestView.findViewById(R.id.iv_dismiss);

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The download URL goes to whichever app on the device handles
                                // ACTION_VIEW for that URI.
                                String loadURL = checkUptBean.getData().getUrl().toString();
                                Uri uri = Uri.parse(loadURL);
                                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                                startActivity(viewIntent);
                            }
                        });
                        ivDismiss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notnewestDialog.dismiss();
                            }
                        });

                        notnewestDialog.show();
                    }

                } else {
                    String errorMsg = checkUptBean.getErrorMsg();
                    ToastUtils.showShort(StaffCenterActivity.this, errorMsg);

                }

            }
        });
    }

    // 初始化ImageSelector的属性
    private ImageConfig getImageConfig() {

        // Single selection with the camera offered. The picked image is cropped at a 2:2 aspect
        // ratio to a 500 by 500 output and saved under the given folder.
        return new ImageConfig.Builder(new GlideLoaderUtils())
                // 沉浸状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.yellow))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.yellow))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 单选
                .singleSelect()
                // 已选择的图片路径
                .pathList(path)

                // 开启剪切功能
                .crop(2, 2, 500, 500)

                // 开启拍照功能
                .showCamera()


                .filePath("/ImageSelector/Pictures") // 图片存放路径
                .build();
    }

    // 接收图片选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1002 with RESULT_OK and non-null data; any other result goes
        // only to super.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");

            // With single selection the list holds one path. If several came back, the loop would
            // keep the last one.
            for (String path : pathList) {
                storageImagePath = path;
                Log.i("ImagePathList", path);
            }
            // uploadAvatar reads filePathAvatar as the local file to send.
            filePathAvatar = storageImagePath.toString();

            uploadAvatar();

        }
    }

    /**
     * Second step of an avatar change: tells the server the new URL in avatarPathReg after the
     * file upload has succeeded. Success reopens this activity so the new avatar is shown.
     */
    private void changeAvatar() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.staffstore.example/api/user/upthead")
                .addParams("user_id", userId)
                .addParams("img", avatarPathReg)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(StaffCenterActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                if (baseResult.getErrorCode().equals("0")) {

                    Intent nextIntent = new Intent(StaffCenterActivity.this, StaffCenterActivity.class);
                    slideNextActivity(nextIntent);

                } else {
                    String errorMsg = baseResult.getErrorMsg();
                    ToastUtils.showShort(StaffCenterActivity.this, errorMsg);
                }

            }
        });
    }

    public String filePathAvatar;
    private UploadManager mUploadManager;
    public String storageImagePath;

    /**
     * First step of an avatar change: sends the chosen file through the Qiniu UploadManager using
     * the token in QNUpToken. Only when ResponseInfo reports OK does it go on to changeAvatar;
     * otherwise nothing more happens.
     */
    public void uploadAvatar() {
        mUploadManager = new UploadManager();
        String data = filePathAvatar;
        // 图片命名规则为： android_avatar_时间+随机数
        String key = "android_avatar_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        // Fixed before the upload finishes, from the image host plus the same key, so changeAvatar
        // sends the URL the file is stored under.
        avatarPathReg = "http://image.staffstore.example/" + key;
        // The final null passes no upload options.
        mUploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info != null && info.isOK()) {
                    changeAvatar();
                }
            }
        }, null);
    }

    /**
     * Set only when getUploadToken's response arrives; uploadAvatar uses it as the upload token.
     */
    public String QNUpToken;

    /**
     * Fetches the upload token without signing when the screen is created. The string form of
     * QiNiuBean.data becomes QNUpToken, and a failed request only shows a toast.
     */
    public void getUploadToken() {
        OkHttpUtils.get()
                .url("https://www.staffstore.example/api/img/token")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(StaffCenterActivity.this, "网络错误，请重试");

            }

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                QiNiuBean qiNiuBean = gson.fromJson(response, QiNiuBean.class);
                QNUpToken = qiNiuBean.data.toString();
            }
        });

    }

}
