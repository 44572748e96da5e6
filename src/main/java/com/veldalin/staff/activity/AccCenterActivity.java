/*
 * Runs the staff member's account screen. onCreate binds the views, fetches an upload token and
 * the user's profile, and shows the installed version. Each request goes out through OkHttpUtils
 * and reports back in callbacks that fill fields and views. Clicks go to onClick, which opens the
 * avatar picker, the password or city screens, the update check or a logout dialog. A changed
 * avatar goes picker result → onActivityResult → uploadAvatar (Qiniu upload with the token saved
 * earlier) → changeAvatar, which sends the image's new address to the server.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.veldalin.staff.base.impl.MyPager;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.CheckUptBean;
import com.veldalin.staff.model.QiNiuBean;
import com.veldalin.staff.model.UserCenter;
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

public class AccCenterActivity extends BaseActivity {

    /**
     * The five fields below are filled by ButterKnife.bind in onCreate and cleared by the binder's
     * unbind.
     */
    @Bind(R.id.change_avatar)
    CircleImageView displayImage;
    @Bind(R.id.change_account_password)
    RelativeLayout rlChangeAccountPassword;
    @Bind(R.id.change_account_location)
    RelativeLayout rlChangeAccountLocation;
    @Bind(R.id.rl_check_update)
    RelativeLayout rlCheckUpdate;
    @Bind(R.id.quit_this_account)
    Button quitThisAccount;

    public TextView tvTitle, tvVersionName;
    public ImageButton btnBack;
    public String versionName;
    public TextView tvCityName;

    /**
     * cityId and cityName are copied from the profile response and also cached. cityName is passed
     * to the city-change screen, so it is still null there if that screen is opened before the
     * profile arrives.
     */
    private int cityId;
    public String cityName;
    public String userId;
    public UserCenter userCenter;
    public ImageConfig imageConfig;
    /**
     * Passed to the picker config as its already-selected list. Nothing in this class adds to it.
     */
    public ArrayList<String> path = new ArrayList<>();
    /**
     * storageImagePath and filePathAvatar hold the picked image's local path. QNUpToken is filled
     * by getUploadToken. avatarPathReg is the public address built in uploadAvatar and sent by
     * changeAvatar.
     */
    public String storageImagePath;
    public String filePathAvatar;
    public String QNUpToken;
    public String avatarPathReg;
    public MyPager myPager;

    //声明一个上传管理器
    private UploadManager mUploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // bind has to follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        tvTitle.setText(R.string.my_account_center);
        tvTitle.setTextColor(Color.rgb(0, 0, 0));
        tvTitle.setTextSize(17);

        // Set after ButterKnife.bind, so this listener replaces the bound one for btn_back. It
        // returns to MainActivity with CLICLK_INDEX 2, the same as the btn_back case in onClick.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccCenterActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });

        // Started first because uploadAvatar reads QNUpToken, which stays null until this response
        // arrives.
        getUploadToken(); //获取七牛上传token

        //设置当前用户信息
        userId = XxjCacheUtils.getString(this, "userid", ""); //获取当前用户id
        // userId is read from the cache, with an empty default. It is also the appkey and signing
        // secret for every signed request on this screen.
        getPersonalData(userId);

        // Looked up after getPersonalData has started its request. onResponse writes to this view,
        // so it must be assigned by the time the response is delivered.
        tvCityName = (TextView) findViewById(R.id.tv_service_city);

        //检查更新ui
        checkUpdateUI();
    }

    /**
     * 获取用户个人资料数据
     */
    private void getPersonalData(String userId) {

        // Signing scheme shared by the signed requests: userId is the secret, and the signed text
        // joins the two pairs with no separator. For example, userId 42 and time T give
        // appkey=42sign_timestamp=T.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId
                + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The timestamp and signature are URL-encoded before being added as params. The encoded
        // time matches the exact time value that was signed.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // Device id from the cache, sent as the token param.
        String deviceToken = XxjCacheUtils.getString(this, "clientid", "");

        OkHttpUtils
                .get()//
                .url("https://www.staff-app.example/api/user/usercenter")//
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .addParams("token", deviceToken)
                .addParams("device", "android")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(AccCenterActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        userCenter = gson.fromJson(s, UserCenter.class);
                        // Error code "0" means success. For any other code only the server's
                        // errorMsg is shown.
                        if (userCenter.getErrorCode().equals("0")) {
                            cityName = userCenter.getData().getCityName();
                            cityId = userCenter.getData().getCityId();
                            // The city is saved under the cache keys cityName and cityId as well
                            // as in the fields.
                            XxjCacheUtils.setString(AccCenterActivity.this, "cityName", cityName);
                            XxjCacheUtils.setInt(AccCenterActivity.this, "cityId", cityId);
                            String imageUrl = userCenter.getData().getAvatar();
                            // Glide loads the avatar URL from the response straight into the bound
                            // CircleImageView.
                            Glide.with(AccCenterActivity.this)
                                    .load(imageUrl)
                                    .into(displayImage);
                            tvCityName.setText(cityName);
                        } else {
                            String errorMsg = userCenter.getErrorMsg();
                            ToastUtils.showShort(AccCenterActivity.this, errorMsg);
                        }
                    }
                });
    }


    /**
     * One handler for the six ids bound by ButterKnife. Each case picks a screen or an action by
     * view id.
     */
    @OnClick({R.id.change_avatar, R.id.change_account_password,
            R.id.change_account_location, R.id.rl_check_update,
            R.id.quit_this_account, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_avatar: //头像
                // A fresh config is built on each click. The chosen image is read back in
                // onActivityResult.
                imageConfig = getImageConfig();
                openCamera(imageConfig);
                break;
            case R.id.change_account_password:  //修改密码
                Intent intent01 = new Intent(this, MyChangePwdActivity.class);
                slideNextActivity(intent01);
                break;
            case R.id.change_account_location:  //修改负责城市
                Intent intent02 = new Intent(this, MyChangeCityActivity.class);
                //传入当前城市
                intent02.putExtra("cityName", cityName);
                slideNextActivity(intent02);
                break;
            case R.id.rl_check_update:
                checkUpdate();
                break;
            case R.id.quit_this_account:
                // OK calls quitAccount without dismissing the dialog. Cancel only dismisses it.
                View quitView = View.inflate(AccCenterActivity.this, R.layout.dialog_quit, null);
                final MyDialog dialog = new MyDialog(AccCenterActivity.this, quitView, R.style.dialog);

                Button btnOk = (Button) quitView.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) quitView.findViewById(R.id.btn_cancel);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //退出当前帐号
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
            // The same return as the listener set in onCreate: back to MainActivity with
            // CLICLK_INDEX 2.
            case R.id.btn_back:  //后退按钮
                Intent intent2 = new Intent(AccCenterActivity.this, MainActivity.class);
                intent2.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent2);
                break;
        }
    }

    /**
     * 退出当前用户帐号
     */
    private void quitAccount() {
        //获取签名信息
        String secret = userId;
        // Same signing scheme as getPersonalData, computed fresh so the timestamp is current.
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId
                + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        //进行URL编码
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // Logout sends only the signed appkey, with no user_id or device token.
        OkHttpUtils
                .get()//
                .url("https://www.staff-app.example/api/user/logout")//
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(AccCenterActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("logout", s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        // On success the cached isLogined flag is set to false before the login
                        // screen is opened.
                        if (baseResult.getErrorCode().equals("0")) {
                            XxjCacheUtils.setBoolean(AccCenterActivity.this, "isLogined", false);
                            ToastUtils.showShort(AccCenterActivity.this, "您退出了当前账号，请您重新登录");
                            Intent intent1 = new Intent(AccCenterActivity.this, LoginActivity.class);
                            slideNextActivity(intent1);
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(AccCenterActivity.this, errorMsg);
                        }
                    }
                });
    }


    /**
     * 上传头像到七牛服务器
     */
    public void uploadAvatar() {
        //初始化上传器
        mUploadManager = new UploadManager();

        //put(文件路径, 保存的key值, token, 上传结果回调, options)
        String data = filePathAvatar;//文件路径
        //获取图片保存的名字
        String key = "android_avatar_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        // QNUpToken must already have been filled by getUploadToken.
        String token = QNUpToken;
        // Built before the upload starts so changeAvatar can send it. For example, millis 1000 and
        // a random part 7 give key android_avatar_10007.jpg and that key appended to the image
        // host.
        avatarPathReg = "http://image.staff-app.example/" + key;
        //调用put方法上传
        mUploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Only a successful upload goes on to changeAvatar. A failed upload takes no
                // further action.
                if (info.isOK()) {
                    changeAvatar(); //修改用户头像
                }
            }
        }, null);

    }

    /**
     * 图片选择器配置
     */
    private ImageConfig getImageConfig() {
        // Builds a new picker config on each call. GlideLoaderUtils loads the images, the colours
        // come from resources, and singleSelect limits the result to one image.
        return new ImageConfig.Builder(
                // 使用自定义的ImageLoader
                new GlideLoaderUtils())
                // 设置状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.yellow))
                // 设置标题栏背景颜色
                .titleBgColor(getResources().getColor(R.color.yellow))
                // 设置完成按钮文字颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 设置标题栏文字颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启单选
                .singleSelect()
                // 已选择的图片路径
                .pathList(path)
                //配置裁剪功能的参数
                .crop(2, 2, 500, 500)
                // 开启点击相机功能
                .showCamera()
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1002 are handled, and only when the result is OK and
        // carries data.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK && data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // The loop leaves storageImagePath on the last path in the list. With single
                // select the list holds one entry.
                for (String path : pathList) {
                    storageImagePath = path;
                    Log.i("ImagePathList", path);//在这里输出图片地址结果
                }
                filePathAvatar = storageImagePath.toString(); //将图片地址赋值给filePath
                // The upload starts right away with the chosen file.
                uploadAvatar(); //上传头像到七牛
            }
        }
    }

    /**
     * 修改用户头像
     */
    private void changeAvatar() {

        //获取签名信息
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId
                + "sign_timestamp=" + time;
        // Same signing scheme as the other signed requests.
        String sign = MgqUtils.ApiSecurity(secret, temp);

        //进行URL编码
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // Sends the Qiniu address built in uploadAvatar as img, so the server stores the uploaded
        // image's URL.
        OkHttpUtils
                .get()//
                .url("https://www.staff-app.example/api/user/upthead")//
                .addParams("user_id", userId)
                .addParams("img", avatarPathReg)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(AccCenterActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        // Error code "0" confirms the change. The image shown on screen is not
                        // reloaded here.
                        if (baseResult.getErrorCode().equals("0")) {
                            LogUtils.d("givemelooklook", avatarPathReg);
                            ToastUtils.showShort(AccCenterActivity.this, "恭喜您，图像修改成功");
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(AccCenterActivity.this, errorMsg);
                        }
                    }
                });
    }


    /**
     * 获取上传到七牛的token
     */
    public void getUploadToken() {
        // Unsigned request. It needs no userId, so it can run before the profile loads.
        OkHttpUtils
                .get()//
                .url("https://www.staff-app.example/api/img/token")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(AccCenterActivity.this, "网络错误，请重试");
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        QiNiuBean qiNiuBean = gson.fromJson(s, QiNiuBean.class);
                        // The token is stored as the string form of the response's data field.
                        QNUpToken = qiNiuBean.data.toString();
                    }
                });
    }

    /**
     * 监听返回按钮
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the same MainActivity return with
        // CLICLK_INDEX 2 as the back button.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }

    /**
     * ui上首先展示当前版本号
     */
    private void checkUpdateUI() {
        tvVersionName = (TextView) findViewById(R.id.tv_check_update);
        // Reset so a failed lookup leaves null. The concatenation below then shows the text
        // "null".
        versionName = null;
        try {
            versionName = CommonUtils.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("versionName", versionName);
        // Appending "" turns a null versionName into text instead of passing null to setText.
        tvVersionName.setText(versionName + "");
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        //获取签名信息
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId
                + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        //进行URL编码
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // client_os tells the server which app's version record to return, here staff_android.
        OkHttpUtils
                .get()//
                .url("https://www.staff-app.example/api/system/version")
                .addParams("client_os", "staff_android")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(AccCenterActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("versionUptInfo", s);
                        Gson gson = new Gson();
                        final CheckUptBean checkUptBean = gson.fromJson(s, CheckUptBean.class);
                        if (checkUptBean.getErrorCode().equals("0")) {
                            // An exact string comparison. For example, installed 1.0.2 against
                            // server 1.0.3 opens the update dialog, and any mismatch, even a lower
                            // server version, counts as not newest.
                            if (versionName.equals(checkUptBean.getData().getVersionName())) {
                                final View newestView = View.inflate(AccCenterActivity.this, R.layout.dialog_newest, null);
                                final MyDialog newestDialog = new MyDialog(AccCenterActivity.this, newestView, R.style.dialog); //创建一个对话框

                                Button btnOk = (Button) newestView.findViewById(R.id.btn_ok);


                                //确定，关闭对话框
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        newestDialog.dismiss();
                                    }
                                });
                                // The newest-version dialog only has an OK button that closes it.
                                newestDialog.show();  //显示对话框
                            } else {
                                final View notnewestView = View.inflate(AccCenterActivity.this, R.layout.dialog_notnewest, null);
                                final MyDialog notnewestDialog = new MyDialog(AccCenterActivity.this, notnewestView, R.style.dialog); //创建一个对话框

                                Button btnOk = (Button) notnewestView.findViewById(R.id.btn_ok);
                                ImageView ivDismiss = (ImageView) notnewestView.findViewById(R.id.iv_dismiss);

                                //立即更新
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the server's download URL with ACTION_VIEW. The
                                        // dialog stays open behind the new activity.
                                        String loadURL = checkUptBean.getData().getUrl().toString();
                                        Uri uri = Uri.parse(loadURL);
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(it);
                                    }
                                });

                                //关闭当前模态框
                                ivDismiss.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The close icon is the only way out of this dialog apart
                                        // from the update button.
                                        notnewestDialog.dismiss();
                                    }
                                });

                                notnewestDialog.show();  //显示对话框
                            }
                        } else {
                            // A non-zero error code shows the server's message and opens no
                            // dialog.
                            String errorMsg = checkUptBean.getErrorMsg();
                            ToastUtils.showShort(AccCenterActivity.this, errorMsg);
                        }
                    }
                });
    }
}
