/*
 * Shows the signed-in user's account balance and leads on to cash detail, withdrawal and rule
 * screens. onCreate binds views, reads the cached user id and starts an asynchronous signed GET
 * whose response fills the balance text. It also disables the withdraw button unless
 * DateString.getmWay() returns one fixed literal. Both the back button and system back open the
 * main activity with the tab index received on launch.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.global.DateString;
import com.veldalin.staff.model.UserCenter;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AccMoneyActivity extends BaseActivity {

    @Bind(R.id.totalmoney)
    TextView tvTotalmoney;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_cash_detail)
    TextView tvCashDetail;
    @Bind(R.id.btn_withdraw)
    Button btnWithdraw;
    @Bind(R.id.tv_withdraw_rule)
    TextView tvWithdrawRule;
    /**
     * These fields are set in onCreate or in the network callback; userCenter stays null until a
     * response arrives.
     */
    public String totalMoney;
    public UserCenter userCenter;
    public ImageButton btnBack;
    public String userId;
    public String mNowWay;
    private int mBackNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_totalmoney);
        ButterKnife.bind(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("账户金额");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        // A missing cache entry yields an empty id, and the request below is still sent with that
        // empty value.
        userId = XxjCacheUtils.getString(this, "userid", "");
        getPersonalData(userId);

        mNowWay = DateString.getmWay();
        // This must run after ButterKnife.bind, because setting a click listener there made the
        // button clickable again; any value other than "二" leaves it gray and inert.
        if (!mNowWay.equals("二")) {
            btnWithdraw.setClickable(false);
            btnWithdraw.setBackgroundResource(R.drawable.bg_corners_gray);
        }
        // 返回主页时要选中的页面序号
        mBackNo = getIntent().getIntExtra("backNo", 2);
    }

    /**
     * Signs the request using the user id as the key, then sends the id, the encoded timestamp and
     * the encoded signature as query parameters.
     */
    private void getPersonalData(String userid) {
        String secret = userid;
        String time = MgqUtils.GetTime();
        // The two pairs are joined with no separator, so id 42 and time T give the text
        // "appkey=42sign_timestamp=T".
        String temp = ("appkey=" + secret + "sign_timestamp=" + time);
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // Encoding happens after signing, so the signature is computed over the raw timestamp, not
        // the encoded one.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        LogUtils.d("sign_timestamp", nowTime);
        LogUtils.d("sign", nowSign);
        OkHttpUtils
                .get()
                .url("https://www.staff-service.example/api/user/usercenter")
                .addParams("user_id", userid)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userid)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(AccMoneyActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("responce", "" + s);
                        Gson gson = new Gson();
                        // A body Gson cannot parse throws here, and a null error code would throw
                        // at the equals call below.
                        userCenter = gson.fromJson(s, UserCenter.class);
                        // Only error code "0" counts as success; any other code shows the returned
                        // message as a short toast.
                        if (userCenter.getErrorCode().equals("0")) {
                            tvTotalmoney.setText("" + userCenter.getData().getGetMoney());
                        } else {
                            String error = userCenter.getErrorMsg();
                            ToastUtils.showShort(AccMoneyActivity.this, error);
                        }
                    }
                });
    }


    /**
     * One handler serves all bound views, chosen by id; the total-money text is bound here but has
     * no case, so tapping it does nothing.
     */
    @OnClick({R.id.totalmoney, R.id.tv_cash_detail, R.id.btn_withdraw, R.id.tv_withdraw_rule, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cash_detail:
                //现金明细,点击跳转到现金明细页面
                Intent intent01 = new Intent(this, WithDrawListActivity.class);
                startActivity(intent01);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.btn_withdraw:
                //点击申请提现按钮直接跳转到申请提现页面
                Intent intent02 = new Intent(this, WithDrawDoingActivity.class);
                slideNextActivity(intent02);
                break;
            case R.id.tv_withdraw_rule:
                //点击查看提现规则，活动提现规则页面；
                Intent intent03 = new Intent(this, RuleWithDrawActivity.class);
                startActivity(intent03);
                break;
            case R.id.btn_back:
                // The main activity receives mBackNo under CLICLK_INDEX, so it can reopen the page
                // the user came from.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, mBackNo);
                backPreActivity(intent);
                break;
        }
    }

    /**
     * The default back handling runs first, then the main activity is still started with the same
     * tab index as the back button passes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, mBackNo);
        backPreActivity(intent);
    }
}
