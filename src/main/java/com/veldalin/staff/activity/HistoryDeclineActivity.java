/*
 * Shows the first page of the user's cancelled orders. onCreate sets up the title bar and back
 * button, then signs and sends one GET for up to 20 log entries, keyed by the cached user id. The
 * StringCallback parses the reply with Gson into RobHistoryBean and hands its logs to a
 * HistoryDeclineAdapter on the bound ListView, or toasts the server or network error. Both the
 * title-bar back button and the system back key go to MainActivity with CLICLK_INDEX 1 through
 * backPreActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.HistoryDeclineAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.RobHistoryBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 取消订单
 */
public class HistoryDeclineActivity extends BaseActivity {

    @Bind(R.id.lv_display_decline_history)
    ListView lvDisplayDeclineHistory;
    public ImageButton btnBack;
    public String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decline_history);
        // Must follow setContentView so the binder can find lv_display_decline_history in the
        // inflated layout.
        ButterKnife.bind(this);

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("取消订单");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryDeclineActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent);
            }
        });

        // The cached id is used three ways: as user_id, as appkey and as the signing secret.
        userId = XxjCacheUtils.getString(this, "userid", "");
        String secret = userId;
        String time = MgqUtils.GetTime();

        // The pairs are joined with no separator: for userId "42" and time T the signed text is
        // "appkey=42sign_timestamp=T". The raw time is signed, while the URL-encoded time and sign
        // are what gets sent.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        final String nowTime = MgqUtils.toURLEncoded(time);
        final String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/orderstaff/cancellog")
                .addParams("user_id", userId)
                .addParams("page_size", "20")
                .addParams("curr_page", "1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {

                    // Held on the callback, not the activity, and set only by a successful
                    // response.
                    public List<RobHistoryBean.DataBean.LogsBean> logs;
                    public HistoryDeclineAdapter mHistoryDeclineAdapter;

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(HistoryDeclineActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("declinehistory", s);
                        Gson gson = new Gson();
                        RobHistoryBean robHistoryBean = gson.fromJson(s, RobHistoryBean.class);
                        // Only errorCode "0" fills the list; any other code toasts the server's
                        // errorMsg and leaves the list as it was.
                        if (robHistoryBean.getErrorCode().equals("0")) {
                            logs = robHistoryBean.getData().getLogs();
                            mHistoryDeclineAdapter = new HistoryDeclineAdapter(HistoryDeclineActivity.this, logs);
                            lvDisplayDeclineHistory.setAdapter(mHistoryDeclineAdapter);
                        } else {
                            String errorMsg = robHistoryBean.getErrorMsg();
                            ToastUtils.showShort(HistoryDeclineActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Runs the inherited back handling first, then makes the same MainActivity jump as the
        // title-bar button.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}
