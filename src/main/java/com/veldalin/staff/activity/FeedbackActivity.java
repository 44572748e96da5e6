/*
 * Collects a free-text suggestion and posts it to the feedback endpoint, with the user ID, the
 * platform string and a signed timestamp. The user ID comes from the launching intent's extras
 * rather than the cache. Tapping submit checks that the text is non-empty, stores it in
 * mSuggestion and then sends it. A success reply shows a thank-you toast, opens the main screen on
 * tab 2 and closes this screen. An error code shows the server's message instead.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.et_suggest)
    EditText etSuggest;
    @Bind(R.id.btn_push_suggestion)
    Button btnPushSuggestion;
    public ImageButton btnBack;
    public String userId;
    public String mSuggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        ButterKnife.bind(this);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws. A missing "userId" key gives an empty string.
        userId = getIntent().getExtras().getString("userId", "");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("意见反馈");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);

            }
        });
    }

    @OnClick(R.id.btn_push_suggestion)
    public void onClick() {
        // Kept in a field because doPushSuggestion reads it from there instead of taking a
        // parameter.
        mSuggestion = etSuggest.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so a suggestion made only of
        // spaces is still sent.
        if (!TextUtils.isEmpty(mSuggestion)) {
            doPushSuggestion();
        } else {
            ToastUtils.showShort(this, "您还没有输入建议呢");
        }
    }

    private void doPushSuggestion() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The signature is built the same way as on the exam screens. Here the timestamp and
        // signature go in as POST form fields, without URL-encoding first.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        OkHttpUtils.post()
                .url("https://www.company.example/api/user/feedback")
                .addParams("user_id", userId)
                .addParams("content", mSuggestion)
                .addParams("device", "android")
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(FeedbackActivity.this, "请检查您的网络连接");

            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                // Error code "0" means the feedback was accepted.
                if (baseResult.getErrorCode().equals("0")) {
                    ToastUtils.showShort(FeedbackActivity.this, "感谢您的反馈，我们会认真聆听您的意见与建议");
                    Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);
                    intent.putExtra(ContentFragment.CLICLK_INDEX,2);
                    // On success this starts the main screen directly on tab 2 and finishes,
                    // instead of going through backPreActivity as the back buttons do.
                    startActivity(intent);
                    finish();
                } else {

                    String errorMsg = baseResult.getErrorMsg();
                    ToastUtils.showShort(FeedbackActivity.this, errorMsg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}
