/*
 * Lets the signed-in user add a bank card in three network steps. The name and mobile come from
 * XxjCacheUtils, and an SMS code is requested together with the image captcha the user typed. On
 * the add button the form is checked locally, the server then checks the SMS code, and only on a
 * zero error code does doAddBankCard post the card. After success or on back,
 * startActivityIsFromPick picks the return screen from the isFromPick extra. Each server reply is
 * parsed into BaseResult and judged by whether its error code string equals "0".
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

public class MyAddCardActivity extends BaseActivity {

    @Bind(R.id.et_banknum)
    EditText etBanknum;
    @Bind(R.id.tv_username)
    TextView tvUserName;
    @Bind(R.id.et_bankname)
    EditText etBankname;
    @Bind(R.id.tv_bankmobile)
    TextView tvUserMobile;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.btn_get_verifycode)
    Button btnGetCode;
    /**
     * Holds the captcha text read at the moment the SMS code is requested; it is sent only with
     * that request.
     */
    private String strImgCode;
    @Bind(R.id.btn_add_bankcard)
    Button btnAddBankcard;
    public ImageButton btnBack;
    public String userId;
    public String userName;
    public String userMobile;
    public String bankNum;
    public String bankName;
    public String code;
    @Bind(R.id.iv_img_code)
    ImageView ivImgCode;
    @Bind(R.id.et_img_code)
    EditText etImgCode;
    @Bind(R.id.ll_change_img)
    LinearLayout llChangeImg;
    private ImageLoader imageLoader;
    /**
     * Chooses the return screen: true leads to WithDrawDoingActivity and false to
     * MyCardListActivity. It defaults to true when the extra is absent.
     */
    public boolean isFromPick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Binding must come before initView, which writes into tvUserName and tvUserMobile;
        // unbound, those fields would still be null.
        ButterKnife.bind(this);
        initView();
        loadImgCode();//加载图片验证码
        clickGetCode();
        clickGetImgCode();//点击图片重新刷新验证码

    }

    private void initView() {
        userId = XxjCacheUtils.getString(this, "userid", "");
        //获取姓名
        String legalName = XxjCacheUtils.getString(this, "legalName", "");
        // The legal name wins when it is non-empty; otherwise the cached account user name is
        // shown. For example, an empty legalName falls back to userName.
        if (legalName != null && legalName.length() > 0) {
            userName = legalName;
        } else {
            userName = XxjCacheUtils.getString(this, "userName", "");
        }
        userMobile = XxjCacheUtils.getString(this, "userMobile", "");
        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras; a missing isFromPick key reads as true.
        isFromPick = bundle.getBoolean("isFromPick", true);
        //设置标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加银行卡");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // The title-bar back button takes the same route as the system back key, through
        // startActivityIsFromPick.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityIsFromPick();
            }
        });
        //获取数据填充
        tvUserName.setText(userName);
        tvUserMobile.setText(userMobile);
    }

    /**
     * 加载验证码
     */
    private void loadImgCode() {
        imageLoader = ImageLoader.getInstance();
        // The loader is fetched and configured on every call, because this method also runs for
        // each captcha refresh.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.loadImage("https://www.staffapp.example/api/image/code", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Only successful loads are handled, so a failed refresh leaves the previous
                // captcha image on screen.
                ivImgCode.setImageBitmap(loadedImage);
            }
        });

    }

    /**
     * 点击刷新验证码
     */
    private void clickGetImgCode() {
        llChangeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the refresh area reloads the same captcha address, and the new image
                // replaces the old one when it arrives.
                loadImgCode();
            }
        });
    }

    /**
     * 点击获取手机验证码
     */
    private void clickGetCode() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: the cached mobile must pass RegexUtils.checkMobile,
                // then the captcha field must be non-empty. Either failure shows a toast and sends
                // nothing.
                if (RegexUtils.checkMobile(userMobile)) {
                    strImgCode = etImgCode.getText().toString();
                    if (!TextUtils.isEmpty(strImgCode)) {
                        //先给用户发送一个校验码
                        OkHttpUtils.post()
                                .url("https://www.staffapp.example/api/sms_xxj/mmxxj3opp")
                                .addParams("mobile", userMobile)
                                .addParams("verify_code", strImgCode)
                                .addParams("type", "login")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showShort(MyAddCardActivity.this, "请检查您的网络设置");
                                    }

                                    @Override
                                    public void onResponse(String s) {
                                        LogUtils.d("registerInfoaddcard", "" + s);
                                        Gson gson = new Gson();
                                        //解析json
                                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                                        // Only error code "0" starts the countdown on btnGetCode,
                                        // which is built with 60000 and 1000 ms; any other code
                                        // shows the server message instead.
                                        if (baseResult.getErrorCode().equals("0")) {//如果是请求码为0，那么就开始倒计时
                                            //开始倒计时
                                            TimeCountDownUtils timer = new TimeCountDownUtils(60000, 1000, btnGetCode);
                                            timer.start();
                                        } else {//请求不成功，那么就获取错误信息吐在吐司上
                                            String errorMsg = baseResult.getErrorMsg();
                                            ToastUtils.showShort(MyAddCardActivity.this, errorMsg);
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showShort(MyAddCardActivity.this, "请输入校验码");
                    }
                } else {
                    ToastUtils.showShort(MyAddCardActivity.this, "请输入正确的手机号");
                }
            }
        });
    }

    /**
     * The view binder calls this through a debounced listener. It first copies all three text
     * fields into the public fields so that doAddBankCard can still read them after the
     * asynchronous code check.
     */
    @OnClick(R.id.btn_add_bankcard)
    public void onClick() {

        bankNum = etBanknum.getText().toString();
        bankName = etBankname.getText().toString();
        code = etCode.getText().toString();

        // userName and userMobile come from the cache rather than from input, so an empty cached
        // value also blocks the add. The SMS code in etCode is left to the server check below.
        if (TextUtils.isEmpty(bankNum) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(bankName)
                || TextUtils.isEmpty(userMobile)) {
            ToastUtils.showShort(this, "请您输入完整的信息");

        } else {

            if (!RegexUtils.checkMobile(userMobile)) {
                ToastUtils.showShort(this, "请输入正确的手机号");
            } else {
                // Card numbers of 12 to 22 characters pass. An 11-digit number is rejected, while
                // 16 or 19 digits go on to the code check.
                if (bankNum.length() < 12 || bankNum.length() > 22) {
                    ToastUtils.showShort(this, "请输入正确的银行卡号");
                } else {
                    //验证验证码
                    OkHttpUtils.get()
                            .url("https://www.staffapp.example/api/user/iscode")
                            .addParams("mobile", userMobile)
                            .addParams("code", code)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtils.showShort(MyAddCardActivity.this, "请检查您的网络连接");
                                }

                                @Override
                                public void onResponse(String s) {
                                    LogUtils.d("checkverycode", s);
                                    Gson gson = new Gson();
                                    //解析json数据
                                    BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                                    if (baseResult.getErrorCode().equals("0")) {//如果请求码返回为0，那么就写入银行卡
                                        doAddBankCard();//开启写银行数据请求
                                    } else {
                                        String errorMsg = baseResult.getErrorMsg();
                                        ToastUtils.showShort(MyAddCardActivity.this, errorMsg);
                                    }
                                }
                            });
                }
            }

        }
    }

    /**
     * 添加银行卡
     */
    private void doAddBankCard() {
        // The signature uses userId as both secret and appkey over "appkey=" + userId +
        // "sign_timestamp=" + time. For example, userId 42 and time T sign the text
        // appkey=42sign_timestamp=T. The same time and userId are also sent as sign_timestamp and
        // appkey.
        String secret = userId;
        String time = MgqUtils.GetTime();//获取现在的时间
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);//签名

        // Here the timestamp and sign are added as raw values, while the GET requests in
        // MyCardListActivity pass them through toURLEncoded first.
        OkHttpUtils.post()
                .url("https://www.staffapp.example/api/user/addbank")
                .addParams("user_id", userId)
                .addParams("bank_no", bankNum)
                .addParams("user_name", userName)
                .addParams("bank_name", bankName)
                .addParams("mobile", userMobile)
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(MyAddCardActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("addbank", s);
                        Gson gson = new Gson();//解析json数据
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        // Success returns to the source screen through startActivityIsFromPick. A
                        // failure keeps the form open so the user can correct it.
                        if (baseResult.getErrorCode().equals("0")) {//如果请求码为0，那么就返回来源界面
                            ToastUtils.showShort(MyAddCardActivity.this, "恭喜您，添加银行卡成功");
                            startActivityIsFromPick();
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(MyAddCardActivity.this, errorMsg);
                        }
                    }
                });

    }

    /**
     * 快速退回判断来源
     */
    @Override
    public void onBackPressed() {
        // super runs first, then the same return route as the title back button.
        super.onBackPressed();
        startActivityIsFromPick();
    }

    /**
     * 调转界面判断来源，如果是从提现来的从提现来，如果是从列表来的 就回到列表
     */
    private void startActivityIsFromPick() {
        // backPreActivity receives the chosen Intent; the two branches differ only in the target
        // class.
        if (isFromPick) {
            Intent intent = new Intent(MyAddCardActivity.this, WithDrawDoingActivity.class);
            backPreActivity(intent);
        } else {
            Intent intent = new Intent(MyAddCardActivity.this, MyCardListActivity.class);
            backPreActivity(intent);
        }
    }
}
