/*
 * Runs the SMS quick-login screen. onCreate sets up the title bar, reads the push client id cached
 * under "clientid", and loads an image code into ivImgCode. Every click arrives at onClick, which
 * goes back to LoginActivity, opens the rules screen, reloads the image, requests an SMS code, or
 * validates input and calls verifyLogin. verifyLogin sends the phone, SMS code and client id; on
 * error code "0" it caches the raw response and the user's fields, then moves to MainActivity.
 * Network failures and server error codes only show a toast.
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
import com.veldalin.staff.model.User;
import com.veldalin.staff.utils.CacheUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.RegexUtils;
import com.veldalin.staff.utils.TimeCountDownUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Image code address, fetched once in onCreate and again on each tap of llChangeImg.
     */
    private static final String imgUrl = "https://www.service.example/api/image/code";
    @Bind(R.id.et_phonenum)
    EditText etPhone;
    @Bind(R.id.et_verifycode)
    EditText etVerifycode;
    @Bind(R.id.btn_get_verifycode)
    Button btnGetVerifycode;
    @Bind(R.id.btn_verify_login)
    Button btnVerifyLogin;
    @Bind(R.id.tv_staff_rule)
    TextView tvStaffRule;
    /**
     * The title and back button are not bound by ButterKnife; onCreate fetches them with
     * findViewById after bind has run.
     */
    private TextView tvTitle;
    private ImageButton btn_back;

    /**
     * Push client id read from cache in onCreate, defaulting to an empty string; it is sent as the
     * token parameter when logging in.
     */
    private String deviceToken;
    private ImageLoader imageLoader;

    @Bind(R.id.iv_img_code)
    ImageView ivImgCode;
    @Bind(R.id.et_img_code)
    EditText etImgCode;
    @Bind(R.id.ll_change_img)
    LinearLayout llChangeImg;

    /**
     * Hold the phone and image code read when an SMS code is requested; they are overwritten on
     * each request.
     */
    public String imgCode;
    public String accountPhone;

    /**
     * Filled by verifyLogin. mobile first holds the typed number and is replaced by the number in
     * the server response on success.
     */
    private String code;
    private String userId;
    private String pwd;
    private String mobile;
    private int cityId;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        // bind must follow setContentView so that the required views exist in the inflated layout.
        ButterKnife.bind(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("快捷登录");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);

        deviceToken = XxjCacheUtils.getString(this, "clientid", "");

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a shared singleton and must be initialised before loadImage is called on
        // it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // loadImage only decodes a bitmap; the listener puts it into ivImgCode when loading
        // completes, so nothing changes on screen if loading fails.
        imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivImgCode.setImageBitmap(loadedImage);
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_get_verifycode, R.id.btn_verify_login, R.id.tv_staff_rule, R.id.ll_change_img})
    @Override
    public void onClick(View v) {
        // The ids listed in @OnClick match the listeners set by the view binder, and the switch
        // picks the action from the clicked view's id.
        switch (v.getId()) {
            case R.id.btn_back:
                Intent intent01 = new Intent(this, LoginActivity.class);
                backPreActivity(intent01);
                break;

            case R.id.tv_staff_rule:
                startActivity(new Intent(this, RuleStaffActivity.class));
                break;

            case R.id.ll_change_img:
                imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivImgCode.setImageBitmap(loadedImage);
                    }
                });
                break;

            case R.id.btn_get_verifycode:
                // These are stored in fields rather than locals, and the request below sends them.
                accountPhone = etPhone.getText().toString();
                imgCode = etImgCode.getText().toString();
                // Checks run in order, phone format first and then a non-empty image code. A
                // malformed phone with an empty image code therefore shows only the phone message.
                if (RegexUtils.checkMobile(accountPhone)) {
                    if (!TextUtils.isEmpty(imgCode)) {
                        // The POST carries the phone, the typed image code and type set to login;
                        // the SMS code itself is typed later into etVerifycode.
                        OkHttpUtils
                                .post()
                                .url("https://www.service.example/api/sms_xxj/mmxxj3opp")
                                .addParams("mobile", accountPhone)
                                .addParams("verify_code", imgCode)
                                .addParams("type", "login")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showShort(QuickLoginActivity.this, "请检查您的网络连接");
                                    }

                                    @Override
                                    public void onResponse(String s) {
                                        LogUtils.d("registerInfoquicklogin", s);
                                        Gson gson = new Gson();
                                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                                        // Error code "0" starts a countdown on btnGetVerifycode of
                                        // 60000 ms with a 1000 ms tick, that is 60 ticks; any
                                        // other code shows the server's message and leaves the
                                        // button as it was.
                                        if (baseResult.getErrorCode().equals("0")) {
                                            TimeCountDownUtils timer = new TimeCountDownUtils(60000, 1000, btnGetVerifycode);
                                            timer.start();
                                        } else {
                                            String errorMsg = baseResult.getErrorMsg();
                                            ToastUtils.showShort(QuickLoginActivity.this, errorMsg);
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showShort(this, "请输入校验码");
                    }
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                }
                break;

            case R.id.btn_verify_login:
                String phonenum = etPhone.getText().toString();
                String verifyCode = etVerifycode.getText().toString();
                // Validation is nested: empty phone, then phone format, then empty SMS code, and
                // only input that passes all three reaches verifyLogin. The image code is not
                // checked on this path.
                if (TextUtils.isEmpty(phonenum)) {
                    ToastUtils.showShort(this, "手机号码不能为空");
                } else {
                    if (!RegexUtils.checkMobile(phonenum)) {
                        ToastUtils.showShort(this, "请输入合法的手机号");
                    } else {
                        if (TextUtils.isEmpty(verifyCode)) {
                            ToastUtils.showShort(this, "请输入验证码");
                        } else {
                            verifyLogin();
                        }
                    }
                }
                break;
        }
    }

    private void verifyLogin() {
        // The values are re-read from the fields and sent as query parameters of a GET, with
        // device fixed to android and role to 1.
        mobile = etPhone.getText().toString();
        code = etVerifycode.getText().toString();
        OkHttpUtils.get()
                .url("https://www.service.example/api/user/verifylogin")
                .addParams("mobile", mobile)
                .addParams("code", code)
                .addParams("device", "android")
                .addParams("token", deviceToken)
                .addParams("role", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(QuickLoginActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        // The whole body is parsed into User and kept in the field, and error code
                        // "0" selects the success path.
                        user = gson.fromJson(s, User.class);
                        if (user.getErrorCode().equals("0")) {
                            // The raw JSON is cached with the plain login address as its key, not
                            // the verifylogin address this request used.
                            CacheUtils.setCache("https://www.service.example/api/user/login", s, QuickLoginActivity.this);
                            userId = user.getData().getUserId();
                            pwd = user.getData().getPwd();
                            mobile = user.getData().getMobile();
                            cityId = user.getData().getCityId();

                            // Saves user id, pwd, the mobile returned by the server, city id and
                            // role, and sets isLogined to true.
                            XxjCacheUtils.setString(QuickLoginActivity.this, "userid", userId);
                            XxjCacheUtils.setString(QuickLoginActivity.this, "pwd", pwd);
                            XxjCacheUtils.setString(QuickLoginActivity.this, "mobile", mobile);
                            XxjCacheUtils.setInt(QuickLoginActivity.this, "cityId", cityId);
                            XxjCacheUtils.setBoolean(QuickLoginActivity.this, "isLogined", true);
                            XxjCacheUtils.setInt(QuickLoginActivity.this, "role", user.getData().getRole());

                            // MainActivity is opened only after every value above has been
                            // written.
                            Intent intent03 = new Intent(QuickLoginActivity.this, MainActivity.class);
                            fadeNextActivity(intent03);
                        } else {
                            String errorMsg = user.getErrorMsg();
                            ToastUtils.showShort(QuickLoginActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; LoginActivity is then started explicitly, and the slide
        // transition is set after finish.
        super.onBackPressed();
        Intent intent01 = new Intent(this, LoginActivity.class);
        startActivity(intent01);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
