/*
 * Shows the online exam. On creation it reads the cached user ID and requests the question set
 * with a signed query. It hands the questions to ExamQuesAdapter along with the commit button and
 * the user ID. The back button and the system back key both return to the main screen with tab
 * index 2. backToPosition only logs the position from a BackPosition event, and Otto calls it only
 * while this object is registered on a bus.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.BackPosition;
import com.veldalin.staff.adapter.ExamQuesAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.ExamQuestionBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ExamQuesActivity extends BaseActivity {
    /**
     * Stays null until a reply with error code "0" arrives.
     */
    private ArrayList<ExamQuestionBean.DataBean> examData;
    private String userId;
    private ImageButton btnBack;
    private ListView lvExam;
    private Button btnCommit;
    /**
     * Public, and assigned only once the questions have loaded.
     */
    public ExamQuesAdapter examQuesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("在线答题");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        lvExam = (ListView) findViewById(R.id.lv_exam);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExamQuesActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);

            }
        });
        // When nothing is cached under "userid" this is empty; the value is used as both appkey
        // and signing secret.
        userId = XxjCacheUtils.getString(this, "userid", "");
        getExamQuestion();
    }

    private void getExamQuestion() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The signing matches the result screen: appkey and timestamp are joined without a
        // separator and keyed by the user ID, then URL-encoded.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.company.example/api/question/get")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(ExamQuesActivity.this, "请检查您的网络连接");

            }

            @Override
            public void onResponse(String s) {
                LogUtils.d("getExam", "" + s);
                Gson gson = new Gson();
                ExamQuestionBean examQuestionBean = gson.fromJson(s, ExamQuestionBean.class);
                // Error code "0" means success; otherwise the server message is shown as a toast
                // and the list gets no adapter.
                if (examQuestionBean.getErrorCode().equals("0")) {

                    examData = examQuestionBean.getData();
                    // The commit button is passed to the adapter rather than wired up in this
                    // activity.
                    examQuesAdapter = new ExamQuesAdapter(ExamQuesActivity.this, examData, btnCommit, userId);
                    lvExam.setAdapter(examQuesAdapter);

                } else {

                    String errorMsg = examQuestionBean.getErrorMsg();
                    ToastUtils.showShort(ExamQuesActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * Otto calls this for each posted BackPosition while the activity is registered, and it only
     * logs the position.
     */
    @Subscribe
    public void backToPosition(BackPosition backPosition) {
        int position = backPosition.getPosition();
        LogUtils.d("ottoPositon", "" + position);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen before the main-screen intent for tab 2 is
        // handed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}
