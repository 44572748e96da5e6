/*
 * Displays the serviceAgreement.html asset under a fixed black title in its own
 * activity_web_rule_staff layout. The back button finishes the activity with a left-to-right
 * slide.
 */
package com.veldalin.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

public class RuleStaffActivity extends BaseActivity {


    public ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_rule_staff);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("星河师傅协议");

        tvTitle.setTextColor(Color.BLACK);

        tvTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });

        // The id web_rule_staff must exist in activity_web_rule_staff, not the shared rule-one
        // layout; otherwise findViewById returns null and the next line throws.
        WebView wView = (WebView) findViewById(R.id.web_rule_staff);

        wView.getSettings().setJavaScriptEnabled(true);

        wView.loadUrl("file:///android_asset/serviceAgreement.html");

    }
}
