/*
 * Menu page for the service rules. One onClick dispatches by view id: the three rows open
 * RuleOneActivity, RuleTwoActivity and RuleThreeActivity, and the back button returns to
 * MainActivity with tab index 2. The rule pages start through a plain startActivity with a
 * right-to-left slide, while leaving this page goes through backPreActivity.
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
 * 服务规则：接单规范、服务规范、服务标准三页的入口
 */
public class ServiceRuleActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_rule);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("服务规则");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        findViewById(R.id.rl_rule_one).setOnClickListener(this);
        findViewById(R.id.rl_rule_two).setOnClickListener(this);
        findViewById(R.id.rl_rule_three).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
                break;
            //规则页返回时只关闭自己，所以本页不关闭
            case R.id.rl_rule_one:
                // overridePendingTransition must follow startActivity directly to apply to this
                // transition; the new page enters from the right while this one leaves to the
                // left.
                startActivity(new Intent(this, RuleOneActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_rule_two:
                startActivity(new Intent(this, RuleTwoActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_rule_three:
                startActivity(new Intent(this, RuleThreeActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same target and tab index as the btn_back case.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}
