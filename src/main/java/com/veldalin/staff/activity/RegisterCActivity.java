/*
 * Final registration screen that only confirms the application was sent. The title-bar back
 * button, the back-to-login button and the back key all hand backPreActivity an intent for
 * LoginActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

/**
 * 注册流程 步骤三：注册申请已提交，等待审核，之后回到登录页
 */
public class RegisterCActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnBack;
    private Button btnBackLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerthree);
        //设置标题栏
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("注册");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        //返回登录
        btnBackLogin = (Button) findViewById(R.id.btn_back_login);
        btnBackLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two cases share one body, so the back arrow and the back-to-login button behave
            // identically.
            case R.id.btn_back:
            case R.id.btn_back_login:
                Intent intent = new Intent(this, LoginActivity.class);
                backPreActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs, then LoginActivity is opened through backPreActivity,
        // the same target the buttons use.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        backPreActivity(intent);
    }
}
