/*
 * Displays the withdrawRules.html asset beneath a fixed black title in a WebView, reusing the
 * activity_web_rule_one layout. The back button closes the screen with a slide animation.
 */
package com.veldalin.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

public class RuleWithDrawActivity extends BaseActivity {


    public ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_rule_one);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("分成提现规则");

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

        // Same id as in RuleOneActivity and RuleInviteActivity because all three inflate
        // activity_web_rule_one; only the loaded page differs.
        WebView wView = (WebView) findViewById(R.id.web_rule_one);

        wView.getSettings().setJavaScriptEnabled(true);

        // The page comes from the app's assets folder, so changes to the withdrawal rules text
        // ship only with a new app build.
        wView.loadUrl("file:///android_asset/withdrawRules.html");

    }
}
