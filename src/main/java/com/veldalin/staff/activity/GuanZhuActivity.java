/*
 * Shows a store owner's follower statistics in an expandable list. onCreate builds the title bar,
 * attaches an empty GuanZhuAdapter, reads the cached user id and requests the counts. The network
 * callback fills the adapter with the parsed data on success, or shows the server's error message
 * as a toast. The title-bar back button and the back key both return to MainActivity with the same
 * tab index.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.GuanZhuAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.GuanZhuResult;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的粉丝（门店店主）：总计与按月、按天的关注人数
 */
public class GuanZhuActivity extends BaseActivity {

    public ImageButton btnBack;
    public String userId;
    private ExpandableListView elvGuanZhu;
    private GuanZhuAdapter guanZhuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的粉丝");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // Returns to MainActivity rather than only finishing this page. The extra keyed by
        // ContentFragment.CLICLK_INDEX is set to 2, the same value the back key uses below.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuanZhuActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });

        elvGuanZhu = (ExpandableListView) findViewById(R.id.elv_guan_zhu);
        // The adapter starts empty and is attached before the request, so the list already exists
        // when the callback hands it data.
        guanZhuAdapter = new GuanZhuAdapter(this);
        elvGuanZhu.setAdapter(guanZhuAdapter);

        // Falls back to an empty string when no user id is cached, and the request is still sent
        // with it.
        userId = XxjCacheUtils.getString(this, "userid", "");
        getGuanZhuData(userId);
    }

    /**
     * 获取粉丝统计
     */
    private void getGuanZhuData(String userId) {
        // MgqUtils.ApiSecurity signs a text built from the user id and the timestamp. For example,
        // user 42 at time T signs "appkey=42sign_timestamp=T", and that same timestamp goes into
        // the request below.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The timestamp and signature are URL-encoded before being added as query parameters,
        // while user_id and appkey are added as they are.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.staffstore.example/api/staff/fans")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(GuanZhuActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("guanzhu", response);
                        Gson gson = new Gson();
                        GuanZhuResult guanZhuResult = gson.fromJson(response, GuanZhuResult.class);
                        // An error code of "0" marks success. Any other code shows the server's
                        // errorMsg as a toast and leaves the list unchanged.
                        if (guanZhuResult.getErrorCode().equals("0")) {
                            guanZhuAdapter.setList(guanZhuResult.getData());
                            // notifyDataSetChanged makes the expandable list redraw with the new
                            // data.
                            guanZhuAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(GuanZhuActivity.this, guanZhuResult.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same MainActivity intent and tab index as
        // the title-bar button is passed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}
