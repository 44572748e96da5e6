/*
 * Runs the staff login screen. The user enters a mobile number and password plus an image code
 * that is fetched from the server, then taps login. onClick routes each bound view by id. For
 * login it copies both inputs into fields, validates them in checkInput, and then clickLogin sends
 * the request together with the device token read in onCreate. A reply with error code "0" stores
 * the returned user data and a logged-in flag in the cache and opens MainActivity; any other code
 * shows the server's message.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldalin.staff.R;
import com.veldalin.staff.model.User;
import com.veldalin.staff.utils.CacheUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.RegexUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are written directly by LoginActivity$$ViewBinder during ButterKnife.bind, so
     * they cannot be private. They are null again after unbind.
     */
    @Bind(R.id.btn_login)
    Button btn_login;

    @Bind(R.id.et_phonenum)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.quick_login)
    TextView quickLogin;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_staff_rule)
    TextView tvStaffRule;
    @Bind(R.id.iv_img_code)
    ImageView ivImgCode;        //图片验证码
    @Bind(R.id.et_img_code)
    EditText etImgCode;
    /**
     * Tapping this layout fetches a fresh image code into ivImgCode.
     */
    @Bind(R.id.ll_change_img)
    LinearLayout llChangeImg;
    private TextView tvTitle;
    /**
     * account and password hold the form values from the last login tap. clickLogin reads them
     * instead of taking arguments, so they must be set before it runs.
     */
    private String account;
    private String password;
    /**
     * mobile, userId and pwd are filled from the server's reply, not from the form.
     */
    private String mobile;
    private String userId;
    private String pwd;
    /**
     * cityId and role are set only by a successful login response.
     */
    public int cityId;
    public int role;
    /**
     * The device token is read once in onCreate from cache key "clientid" and sent with every
     * login request.
     */
    private String deviceToken;
    public ImageLoader imageLoader;
    private TextView tvTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the binder looks up views in the layout that was
        // just set.
        ButterKnife.bind(this);
        //标题
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("登录");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);

        // The binder has already attached the click listener to this view; this code only sets its
        // label, size and visibility.
        tvTitleRight = (TextView) findViewById(R.id.tv_register);
        tvTitleRight.setText("注册");
        tvTitleRight.setTextSize(15);
        tvTitleRight.setClickable(true);
        tvTitleRight.setVisibility(View.VISIBLE);

        //初始化设备token
        deviceToken = XxjCacheUtils.getString(LoginActivity.this, "clientid", "");

        //初始化图像验证码
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        //获取图片，加载图片的监听器
        imageLoader.loadImage("https://www.staffapp.example/api/image/code", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivImgCode.setImageBitmap(loadedImage);
            }
        });
    }


    @Override
    @OnClick({R.id.ll_change_img,R.id.quick_login, R.id.btn_login, R.id.tv_staff_rule, R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_img:
                imageLoader.loadImage("https://www.staffapp.example/api/image/code", new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivImgCode.setImageBitmap(loadedImage);
                    }
                });

                break;
            case R.id.quick_login:
                Intent quickI = new Intent(this,QuickLoginActivity.class);
                slideNextActivity(quickI);
                break;
            case R.id.btn_login:       //登录
                // The inputs are copied into fields before validation because clickLogin sends the
                // fields, not these locals.
                account = etPhone.getText().toString();
                password = etPassword.getText().toString();
                if (checkInput(account, password)) {
                    clickLogin();
                }

                break;
            case R.id.tv_staff_rule:
                Intent intent = new Intent(this, RuleStaffActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:  //注册
            Intent registerI = new Intent(this,RegisterAActivity.class);
                slideNextActivity(registerI);
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which shows a toast and
     * moves focus to the field at fault. Example: with a valid number and password "abc12", the
     * length check fails (5 < 6), so the cursor is placed at position 5 of the password field and
     * false is returned. The parameters shadow the mobile and pwd fields, so those fields are not
     * touched here.
     */
    private boolean checkInput(String mobile, String pwd) {
        boolean flag = false;
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(this, R.string.tip_please_input_phone);
            etPhone.requestFocus();
        } else if (!RegexUtils.checkMobile(mobile)) {
            ToastUtils.showShort(this, R.string.tip_phone_regex_not_right);
            etPhone.setSelection(mobile.length());
            etPhone.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(this, R.string.tip_please_input_password);
            etPassword.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 32) {
            ToastUtils.showShort(this, R.string.tip_please_input_6_32_password);
            etPassword.setSelection(pwd.length());
            etPassword.requestFocus();
        } else {
            flag = true;
        }

        return flag;
    }

    private void clickLogin() {
        //请求登录
        String url = "https://www.staffapp.example/api/user/login";
        // Sends the form values, the fixed device name and role, and the cached device token to
        // the login endpoint.
        OkHttpUtils.get().url(url)
                .addParams("mobile", account)
                .addParams("pwd", password)
                .addParams("device", "android")
                .addParams("token", deviceToken)
                .addParams("role", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure only a toast is shown. Nothing is cached and the screen stays
                        // open.
                        ToastUtils.showShort(LoginActivity.this, "请检查您的网络连接");
                    }
                    @Override
                    public void onResponse(String response) {
                        // 响应中含有密码，只记录长度
                        LogUtils.d("whensuccess", "" + (response == null ? 0 : response.length()));
                        Gson gson = new Gson();
                        User user = gson.fromJson(response, User.class);
                        // Success is signalled by the string "0", so the comparison is on text,
                        // not on a number.
                        if (user.getErrorCode().equals("0")) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            userId = user.getData().getUserId();
                            cityId = user.getData().getCityId();
                            pwd = user.getData().getPwd();
                            mobile = user.getData().getMobile();
                            role = user.getData().getRole();
                            // Writes the server's values, not the typed ones, so later reads get
                            // the account data as the server returned it.
                            XxjCacheUtils.setString(LoginActivity.this, "userid", userId);
                            XxjCacheUtils.setString(LoginActivity.this, "pwd", pwd);
                            XxjCacheUtils.setString(LoginActivity.this, "mobile", mobile);
                            XxjCacheUtils.setInt(LoginActivity.this, "cityId", cityId);
                            //登陆成功后将登录状态保存在缓存中
                            XxjCacheUtils.setBoolean(LoginActivity.this, "isLogined", true);
                            //登陆成功后将角色保存在缓存中
                            XxjCacheUtils.setInt(LoginActivity.this, "role", role);
                            LogUtils.d("userIdcityId", userId + cityId);
                            String apiName = "https://www.staffapp.example/api/user/login";
                            // Stores the whole raw response, using the login URL as the cache key.
                            CacheUtils.setCache(apiName, response, LoginActivity.this);
                            fadeNextActivity(intent);
                        } else {
                            String errorMsg = user.getErrorMsg();
                            ToastUtils.showShort(LoginActivity.this, errorMsg);
                        }
                    }
                });

    }
}
