/*
 * Drives the withdrawal screen. On creation it sends two independent signed GET requests: one
 * fills the withdrawable balance and one preselects the first bank card returned, and either may
 * answer first. The card can then be replaced through a picker activity whose choice comes back in
 * onActivityResult. Pressing withdraw runs a chain of two POSTs: the cached mobile and password
 * are verified first, and only on success is the withdrawal applied for with the current bankNum
 * and the typed amount. Each request signs with userId as both appkey and secret, and network
 * errors and non-zero error codes end in a toast.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BankCardBean;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.UserCenter;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Description：提现界面
 */

public class WithDrawDoingActivity extends BaseActivity {

    @Bind(R.id.tv_bank_name)
    TextView tvBankName;
    @Bind(R.id.tv_bank_afternum)
    TextView tvBankAfternum;
    @Bind(R.id.ll_pick_card)
    LinearLayout llPickCard;
    @Bind(R.id.et_withdraw_money)
    EditText etWithdrawMoney;
    @Bind(R.id.tv_accountmoney)
    TextView tvTotalmoney;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;

    /**
     * Current card, set from the first card of the bank list or from the picker; bankNum is what
     * doWithDraw sends as bank_no, and an empty value blocks the withdrawal.
     */
    public String bankName;
    public String bankNum;
    /**
     * Read from the cache in onCreate; it is the user_id, the appkey and the signing secret of
     * every request on this screen.
     */
    public String userId;
    public ImageButton btnBack;

    /**
     * Written on each withdraw click and read again inside the credential-check callback, so that
     * callback sees the amount from the latest click.
     */
    private String withdrawMoney;
    public UserCenter userCenter;
    public BankCardBean bankCardBean;
    public String totalMoney;
    /**
     * Cards from the last successful bank list response; only the first one is used, to preselect
     * the card.
     */
    public List<BankCardBean.DataBean.BanksBean> banks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Binding fills the text view fields that the request callbacks below write into.
        ButterKnife.bind(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("账户提现");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        // userId has to be read before the two requests below, which use it for their parameters
        // and signatures.
        userId = XxjCacheUtils.getString(WithDrawDoingActivity.this, "userid", "");


        // The two requests run independently; neither waits for the other, and their responses may
        // arrive in either order.
        getPersonalData(userId);

        getBankList();
    }

    private void getBankList() {

        String secret = userId;
        String time = MgqUtils.GetTime();

        // With userId "42" and time "T", temp is "appkey=42sign_timestamp=T"; the pairs are joined
        // with no separator, and the same concatenation is repeated in every request here.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        // The raw time goes into the signature, and only afterwards are time and sign URL-encoded
        // for the query string, so the signature covers the unencoded value.
        String sign = MgqUtils.ApiSecurity(secret, temp);

        //URlEncode
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get().url("https://www.shop.example/api/user/getbanks")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)

                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(WithDrawDoingActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {


                        LogUtils.d("banklist", s);
                        Gson gson = new Gson();
                        bankCardBean = gson.fromJson(s, BankCardBean.class);
                        // Error code "0" marks success; any other code shows the server's message
                        // instead.
                        if (bankCardBean.getErrorCode().equals("0")) {

                            banks = bankCardBean.data.getBanks();


                            // An empty or missing card list leaves the labels as the layout set
                            // them and bankNum null, which later stops the withdrawal with the
                            // choose-card toast.
                            if (banks != null && banks.size() != 0) {
                                bankName = banks.get(0).getBankName();
                                bankNum = banks.get(0).getBankNo();



                                // Shows only the last four characters: for "6222001234567890" the
                                // range length-4 to length yields "7890"; the number must have at
                                // least four characters.
                                String bankAfterNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
                                tvBankName.setText(bankName);

                                tvBankAfternum.setText(bankAfterNum);
                            }



                        } else {
                            String tip1 = bankCardBean.getErrorMsg();

                            ToastUtils.showShort(WithDrawDoingActivity.this, tip1);

                        }
                    }
                });

    }

    /**
     * 获取个人中心信息
     *
     * @param userId
     */
    private void getPersonalData(String userId) {

        String secret = userId;
        String time = MgqUtils.GetTime();

        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);

        //URLEncode
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);


        LogUtils.d("sign_timestamp", nowTime);
        LogUtils.d("sign", nowSign);


        OkHttpUtils.get().url("https://www.shop.example/api/user/usercenter")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(WithDrawDoingActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {

                        LogUtils.d("getPersonalData", "" + s);

                        Gson gson = new Gson();
                        userCenter = gson.fromJson(s, UserCenter.class);

                        if (userCenter.getErrorCode().equals("0")) {

                            // The empty-string prefix turns the amount into a String, so setText
                            // takes it as text rather than as a resource id.
                            tvTotalmoney.setText("" + userCenter.getData().getGetMoney());

                        } else {

                            String tip1 = userCenter.getErrorMsg();

                            ToastUtils.showShort(WithDrawDoingActivity.this, tip1);

                        }
                    }
                });
    }


    /**
     * One handler serves all three bound views and branches on the clicked id.
     */
    @OnClick({R.id.btn_back, R.id.ll_pick_card, R.id.btn_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Intent backIntent = new Intent(WithDrawDoingActivity.this, AccMoneyActivity.class);
                // Returns to the account-money screen through the inherited backPreActivity
                // helper, the same route onBackPressed takes.
                backPreActivity(backIntent);
                break;

            case R.id.ll_pick_card:
                Intent intent = new Intent(WithDrawDoingActivity.this, MyPickCardActivity.class);
                // Request code 1 is the one onActivityResult matches to read the chosen card back.
                startActivityForResult(intent, 1);

                break;

            case R.id.btn_withdraw:

                withdrawMoney = etWithdrawMoney.getText().toString();
                // Only an empty field is rejected here; the zero amount and a missing card are
                // checked after the credential check succeeds.
                if (!TextUtils.isEmpty(withdrawMoney)) {

                    String secret = userId;
                    String time = MgqUtils.GetTime();

                    String temp = "appkey=" + userId + "sign_timestamp=" + time;

                    String sign = MgqUtils.ApiSecurity(secret, temp);

                    //URLEncode
                    String nowTime = MgqUtils.toURLEncoded(time);
                    String nowSign = MgqUtils.toURLEncoded(sign);


                    LogUtils.d("sign_timestamp", nowTime);
                    LogUtils.d("sign", nowSign);

                    // The cached mobile and password go to checkuser so the account is confirmed
                    // first; the withdrawal itself is only started from this request's callback.
                    String pwd = XxjCacheUtils.getString(WithDrawDoingActivity.this, "pwd", "");
                    String mobile = XxjCacheUtils.getString(WithDrawDoingActivity.this, "mobile", "");


                    //检查当前账号和密码是否匹配
                    OkHttpUtils.post().url("https://www.shop.example/api/user/checkuser")
                            .addParams("mobile", mobile)
                            .addParams("pwd", pwd)
                            .addParams("sign_timestamp", nowTime)
                            .addParams("appkey", userId)
                            .addParams("sign", nowSign)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtils.showShort(WithDrawDoingActivity.this, "请检查您的网络连接");
                                }

                                @Override
                                public void onResponse(String s) {
                                    LogUtils.d("checkUser", "" + s);
                                    Gson gson = new Gson();

                                    BaseResult baseResult = gson.fromJson(s, BaseResult.class);

                                    // On a confirmed account, either an empty bankNum or an amount
                                    // that is exactly "0" shows the choose-card toast instead of
                                    // calling doWithDraw.
                                    if (baseResult.getErrorCode().equals("0")) {

                                        //执行提现操作
                                        if (!TextUtils.isEmpty(bankNum) && !TextUtils.isEmpty(withdrawMoney) && !withdrawMoney.equals("0")) {
                                            doWithDraw(withdrawMoney);
                                        } else {
                                            ToastUtils.showShort(WithDrawDoingActivity.this, "请先选择银行卡");
                                        }

                                    } else {
                                        String errorMsg = baseResult.getErrorMsg();
                                        ToastUtils.showShort(WithDrawDoingActivity.this, errorMsg);
                                    }
                                }
                            });


                } else {
                    ToastUtils.showShort(WithDrawDoingActivity.this, "请输入提现金额");

                }
                break;

        }
    }

    /**
     * 提现操作
     **/
    private void doWithDraw(String withdrawMoney) {

        // Builds the same signature string as the other requests; here the timestamp and sign are
        // passed to addParams without the toURLEncoded step.
        String secret = userId;
        String time = MgqUtils.GetTime();

        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);


        // money is the text exactly as typed, and bank_no is the full card number, not the four
        // characters shown on screen.
        OkHttpUtils.post().url("https://www.shop.example/api/user/applywithdraw")
                .addParams("user_id", userId)
                .addParams("money", withdrawMoney)
                .addParams("bank_no", bankNum)
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(WithDrawDoingActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {

                        LogUtils.d("withdraw", s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);

                        if (baseResult.getErrorCode().equals("0")) {

                            ToastUtils.showShort(WithDrawDoingActivity.this, "恭喜！提现成功！");

                            // On success it opens MainActivity with 2 under ContentFragment's
                            // index key and finishes this screen; the transition override after
                            // finish sets the slide used for leaving.
                            Intent intent = new Intent(WithDrawDoingActivity.this, MainActivity.class);
                            intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                            startActivity(intent);
                            finish();

                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(WithDrawDoingActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Cancelling the picker or returning no data keeps the current card.
                if (resultCode == RESULT_CANCELED || data == null) {
                    break;
                }
                // The picker must put "bankname" and "banknum" in its extras; missing keys give
                // empty strings, and the same four-character rule as in getBankList applies to the
                // number.
                bankName = data.getExtras().getString("bankname", "");
                bankNum = data.getExtras().getString("banknum", "");
                LogUtils.d("backnamenum", bankName + bankNum);
                tvBankName.setText(bankName);
                String bankAfter = bankNum.substring(bankNum.length() - 4, bankNum.length());
                tvBankAfternum.setText(bankAfter);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the inherited helper is called with the account-money intent,
        // matching the back button.
        super.onBackPressed();
        Intent intent = new Intent(WithDrawDoingActivity.this, AccMoneyActivity.class);
        backPreActivity(intent);
    }
}
