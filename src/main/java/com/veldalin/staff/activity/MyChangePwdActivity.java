/*
 * Lets a user set a new account password after confirming their mobile number with an SMS code.
 * onCreate loads an image captcha, and tapping ll_change_img loads it again. Requesting an SMS
 * code needs a valid mobile number and non-empty captcha text. Changing the password first
 * validates all four inputs, then sends the mobile number, code and password. On success it caches
 * the mobile number and password, clears the logged-in flag and opens LoginActivity. userId and
 * imageLoader are set in onCreate and read later by the click handlers and both request methods,
 * so those handlers depend on onCreate having run first.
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
import android.widget.ImageButton;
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
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.RegexUtils;
import com.veldalin.staff.utils.TimeCountDownUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyChangePwdActivity extends BaseActivity {
    /**
     * Not bound by annotation: onCreate fills it with findViewById, and the binder only attaches
     * the click listener to this view.
     */
    public ImageButton btnBack;
    @Bind(R.id.et_phonenum)
    EditText etPhonenum;
    @Bind(R.id.et_verifycode)
    EditText etVerifycode;
    @Bind(R.id.btn_get_verifycode)
    Button btnGetVerifycode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_confirmpassword)
    EditText etConfirmpassword;
    @Bind(R.id.btn_change_pwd)
    Button btnChangePwd;
    @Bind(R.id.iv_img_code)
    ImageView ivImgCode;
    @Bind(R.id.et_img_code)
    EditText etImgCode;
    @Bind(R.id.ll_change_img)
    LinearLayout llChangeImg;
    /**
     * These public fields hold the text read at the most recent click and are overwritten on each
     * press of the matching button.
     */
    public String userId;
    public String mMobile;
    public String mVerifyCode;
    public String mPwd;
    public String mConfirmPwd;
    private ImageLoader imageLoader;
    /**
     * Captcha text read from etImgCode at the latest SMS-code request.
     */
    private String strImgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Must run after setContentView and before any bound field is used, because the binder
        // looks the views up in the layout that has just been set.
        ButterKnife.bind(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("更改账号密码");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        // Used below both as the appkey parameter and as the secret for the request signature.
        userId = XxjCacheUtils.getString(this, "userid", "");

        imageLoader = ImageLoader.getInstance();
        // init comes before loadImage because the ImageLoader singleton must be configured before
        // it can load anything.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Loading is asynchronous. The bitmap reaches ivImgCode only when the listener's
        // onLoadingComplete fires.
        imageLoader.loadImage("https://www.service.example/api/image/code", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivImgCode.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * One handler serves all four annotated views and chooses its branch from the clicked view's
     * id.
     */
    @OnClick({R.id.btn_get_verifycode, R.id.btn_change_pwd, R.id.btn_back, R.id.ll_change_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent(MyChangePwdActivity.this, AccCenterActivity.class);
                // The intent for AccCenterActivity is handed to backPreActivity, which is
                // inherited from BaseActivity.
                backPreActivity(intent);

                break;
            case R.id.ll_change_img:
                // Requests the captcha image again and swaps the displayed bitmap when the load
                // completes.
                imageLoader.loadImage("https://www.service.example/api/image/code", new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivImgCode.setImageBitmap(loadedImage);
                    }
                });
                break;
            case R.id.btn_get_verifycode:
                mMobile = etPhonenum.getText().toString();
                // Only the mobile format is checked at this point. The check for empty captcha
                // text happens inside toGetVerifyCode.
                if (!RegexUtils.checkMobile(mMobile)) {
                    ToastUtils.showShort(MyChangePwdActivity.this, "请输入合法的手机号");
                } else {
                    toGetVerifyCode(mMobile);
                }
                break;
            case R.id.btn_change_pwd:
                mMobile = etPhonenum.getText().toString();
                mVerifyCode = etVerifycode.getText().toString();
                mPwd = etPassword.getText().toString();
                mConfirmPwd = etConfirmpassword.getText().toString();
                // checkInput has already shown a toast for the first rule that failed, so this
                // branch only has to skip the request when the input is invalid.
                if (checkInput(mMobile, mVerifyCode, mPwd, mConfirmPwd)) {
                    toChangePwd(mMobile, mVerifyCode, mPwd);
                }

                break;
        }
    }

    /**
     * 获取验证码接口
     *
     * @param mobile 用户手机号
     */
    private void toGetVerifyCode(String mobile) {
        // The string to sign joins the two pairs with no separator. For userId "42" and time T it
        // reads "appkey=42sign_timestamp=T", and it is signed with userId as the secret. Both the
        // time and the signature are URL-encoded before sending.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        strImgCode = etImgCode.getText().toString();
        // When the captcha text is empty, the method shows a toast and makes no network call.
        if (!TextUtils.isEmpty(strImgCode)) {
            OkHttpUtils.post()
                    .url("https://www.service.example/api/sms_xxj/mmxxj3opp")
                    .addParams("mobile", mobile)
                    .addParams("verify_code", strImgCode)
                    .addParams("type", "reg")
                    .addParams("sign_timestamp", nowTime)
                    .addParams("appkey", userId)
                    .addParams("sign", nowSign)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showShort(MyChangePwdActivity.this, "请检查您的网络连接");
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtils.d("registerInfochangepwd", "" + response);
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                            // An error code of "0" counts as success. Any other code shows the
                            // server's own error message.
                            if (baseResult.getErrorCode().equals("0")) {
                                // The timer is started only after the server accepts the request.
                                // Its arguments are 60000 ms in total at 1000 ms steps, which is
                                // 60 ticks, and it is given the get-code button.
                                TimeCountDownUtils timer = new TimeCountDownUtils(60000, 1000, btnGetVerifycode);
                                timer.start();
                            } else {
                                String errorMsg = baseResult.getErrorMsg();
                                ToastUtils.showShort(MyChangePwdActivity.this, errorMsg);
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入校验码");
        }
    }

    /**
     * 检查用户输入的信息是否合法
     *
     * @param mMobile         用户手机号
     * @param mVerifyCode     用户验证码
     * @param mPwd            用户密码
     * @param mConfirmPwd     用户二次密码
     */
    private boolean checkInput(String mMobile, String mVerifyCode, String mPwd, String mConfirmPwd) {
        // Rules are checked in order, and only the first one that fails shows its toast before the
        // method returns false. For example, with a valid mobile number, code "1234" and both
        // passwords "abc12", the length rule fails because 5 is less than 6.
        boolean result = false;
        if (TextUtils.isEmpty(mMobile)) {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入手机号码");
        } else if (!RegexUtils.checkMobile(mMobile)) {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(mVerifyCode)) {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入验证码");
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入密码");
        } else if (TextUtils.isEmpty(mConfirmPwd)) {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入确认密码");
        } else if (mPwd.length() < 6 || mPwd.length() > 32) {
            ToastUtils.showShort(MyChangePwdActivity.this, "请输入6到32位密码");
        } else if (!mPwd.equals(mConfirmPwd)) {
            ToastUtils.showShort(MyChangePwdActivity.this, "两次输入的密码不一致");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * toChangePwd的接口
     * 调用接口传入用户输入的手机号、验证码、密码
     *
     * @param mobile     用户输入的手机号
     * @param verifycode 用户输入的验证码
     * @param pwd        用户输入的密码
     */
    private void toChangePwd(final String mobile, final String verifycode, final String pwd) {
        // Builds the same signature as toGetVerifyCode, from userId and a fresh timestamp.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        // The new password goes out with the mobile number and SMS code, and the request is made
        // as a GET.
        OkHttpUtils.get()
                .url("https://www.service.example/api/user/upwdcode")
                .addParams("mobile", mobile)
                .addParams("code", verifycode)
                .addParams("pwd", pwd)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(MyChangePwdActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("changepwd", response);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        // On success the new credentials are cached and isLogined is set to false
                        // before LoginActivity starts, so the login screen starts from the stored
                        // mobile number and password.
                        if (baseResult.getErrorCode().equals("0")) {
                            ToastUtils.showShort(MyChangePwdActivity.this, "您修改了密码，请重新登录");
                            XxjCacheUtils.setString(MyChangePwdActivity.this, "mobile", mobile);
                            XxjCacheUtils.setString(MyChangePwdActivity.this, "pwd", pwd);
                            XxjCacheUtils.setBoolean(MyChangePwdActivity.this, "isLogined", false);
                            LogUtils.d("newmobile&pwd", mobile);

                            Intent intent = new Intent(MyChangePwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // finish removes this screen so that Back from the login screen does
                            // not return to it. The transition call that follows sets the slide
                            // animation.
                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(MyChangePwdActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super runs first, then an intent for AccCenterActivity is passed to backPreActivity,
        // just as a click on btn_back does.
        super.onBackPressed();
        Intent intent = new Intent(MyChangePwdActivity.this, AccCenterActivity.class);
        backPreActivity(intent);
    }
}
