/*
 * Acts as a menu for the invite-rewards feature. One shared onClick handles the back button and
 * the two rows: the rule row opens RuleInviteActivity and the history row opens
 * InviteHistoryActivity, both through slideNextActivity. Leaving by the button or by the back key
 * returns to MainActivity with tab index 2.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;

/**
 * 邀请有奖：奖励规则与邀请记录的入口
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("邀请有奖");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // The activity itself listens to all three views, and onClick tells them apart by view id.
        btnBack.setOnClickListener(this);

        findViewById(R.id.rl_invite_rule).setOnClickListener(this);
        findViewById(R.id.rl_invite_history).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views whose id matches no case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
                break;
            //两页返回时都重新打开本页
            case R.id.rl_invite_rule:
                slideNextActivity(new Intent(this, RuleInviteActivity.class));
                break;
            case R.id.rl_invite_history:
                slideNextActivity(new Intent(this, InviteHistoryActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the btn_back case, so both ways out reach MainActivity on the same tab.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}
