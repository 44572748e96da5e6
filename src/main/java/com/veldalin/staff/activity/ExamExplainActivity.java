/*
 * Shows the result of the user's most recent exam. On creation it reads the cached user ID and
 * requests the last exam's questions and score with a signed query. It then fills a list and one
 * of two score panels from the reply. The retry button opens the question screen and closes this
 * one. The title-bar back button and the system back key both return to the main screen with tab
 * index 2.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.ExamExplainAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.ExamExplainBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.ChildListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ExamExplainActivity extends BaseActivity {

    @Bind(R.id.ll_exam_failed)
    LinearLayout llExamFailed;
    @Bind(R.id.btn_exam_again)
    Button btnExamAgain;
    @Bind(R.id.ll_exam_success)
    LinearLayout llExamSuccess;
    @Bind(R.id.lv_explain)
    ChildListView lvExplain;
    private ImageButton btnBack;
    public String userId;
    /**
     * Stays null until a reply with error code "0" arrives.
     */
    public List<ExamExplainBean.DataBean.QuestionsBean> questions;
    /**
     * Stays 0 until the reply arrives, then holds the server's score that picks the visible panel.
     */
    public int score;
    private ExamExplainAdapter examExplainAdapter;
    @Bind(R.id.tv_score_success)
    TextView tvScoreSuccess;
    @Bind(R.id.tv_score_failed)
    TextView tvScoreFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_explain);
        // Must run before getExplain, because the response callback writes to the bound views.
        ButterKnife.bind(this);
        initTitle();
        // When no user ID is cached this is an empty string, and the request still goes out with
        // it.
        userId = XxjCacheUtils.getString(this, "userid", "");
        getExplain();

    }

    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("答题结果");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamExplainActivity.this, MainActivity.class);
                // Index 2 is passed to MainActivity under ContentFragment.CLICLK_INDEX, the same
                // value the system back key uses below.
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);

            }
        });
    }

    private void getExplain() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The signed text joins appkey and timestamp with no separator between them, and the user
        // ID serves as both appkey and secret.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The timestamp and the signature are URL-encoded before they are added as query
        // parameters.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.company.example/api/question/last")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(ExamExplainActivity.this, "请检查您的网络连接");

            }

            @Override
            public void onResponse(String s) {
                LogUtils.d("getExplain", "" + s);
                Gson gson = new Gson();
                // Gson throws a JsonSyntaxException here if the body is not valid JSON.
                ExamExplainBean examExplainBean = gson.fromJson(s, ExamExplainBean.class);
                // Error code "0" marks success; any other code shows the server's message as a
                // toast and leaves the views unchanged.
                if (examExplainBean.getErrorCode().equals("0")) {
                    questions = examExplainBean.getData().getQuestions();
                    // Both panels get the same text, so whichever one is made visible below
                    // already shows it; a score of 80 becomes "80分".
                    tvScoreFailed.setText(examExplainBean.getData().getScore() + "分");
                    tvScoreSuccess.setText(examExplainBean.getData().getScore() + "分");
                    examExplainAdapter = new ExamExplainAdapter(ExamExplainActivity.this, questions);
                    lvExplain.setFocusable(false);
                    lvExplain.setAdapter(examExplainAdapter);
                    score = examExplainBean.getData().getScore();
                    // Only exactly 90 or 100 shows the success panel. A score of 95 or 80 shows
                    // the failed panel, which holds the retry button.
                    if (score == 90 || score == 100) {
                        llExamSuccess.setVisibility(View.VISIBLE);
                        llExamFailed.setVisibility(View.GONE);

                    } else {
                        llExamSuccess.setVisibility(View.GONE);
                        llExamFailed.setVisibility(View.VISIBLE);

                    }

                } else {

                    String errorMsg = examExplainBean.getErrorMsg();
                    ToastUtils.showShort(ExamExplainActivity.this, errorMsg);
                }
            }
        });
    }

    @OnClick({R.id.btn_exam_again, R.id.ll_exam_success})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exam_again:

                Intent intent = new Intent(this, ExamQuesActivity.class);
                startActivity(intent);
                // Finishing removes this result screen from the back stack, so leaving the new
                // question screen does not return to a stale result.
                finish();
                // This has to follow startActivity and finish to take effect on this transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The same main-screen intent used by the
        // title back button is then handed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}
