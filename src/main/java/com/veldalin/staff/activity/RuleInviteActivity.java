/*
 * Shows the invite reward rules as a remote web page under a black 17sp title. Both the on-screen
 * back button and the system back key send the user to InviteActivity through backPreActivity from
 * BaseActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

public class RuleInviteActivity extends BaseActivity {


    public ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shares the activity_web_rule_one layout with RuleOneActivity and RuleWithDrawActivity,
        // so edits to that layout or its view ids change all three screens.
        setContentView(R.layout.activity_web_rule_one);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("奖励规则");

        tvTitle.setTextColor(Color.BLACK);

        tvTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Builds the same InviteActivity target that onBackPressed uses, so both back
                // routes end on the same screen.
                Intent intent = new Intent(RuleInviteActivity.this, InviteActivity.class);
                backPreActivity(intent);

            }
        });

        WebView wView = (WebView) findViewById(R.id.web_rule_one);

        wView.getSettings().setJavaScriptEnabled(true);

        wView.loadUrl("http://www.staffapp.example/wap/activity/inviteRulesByStaff.html");

    }

    @Override
    public void onBackPressed() {
        // Runs the inherited back handling first, then hands backPreActivity the same
        // InviteActivity intent as the back button.
        super.onBackPressed();
        Intent intent = new Intent(this, InviteActivity.class);
        backPreActivity(intent);
    }
}
