/*
 * Displays the bundled rules.html asset in a WebView beneath a fixed black title, with a visible
 * back button that closes the screen using a slide animation.
 */
package com.veldalin.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

public class RuleOneActivity extends BaseActivity {


    public ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_rule_one);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("小匠接单规范");

        tvTitle.setTextColor(Color.BLACK);

        // A bare number is read in scaled pixels, so 17 means 17sp and grows with the user's font
        // scale setting.
        tvTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Must come straight after finish() so this close uses the slide-in-left and
                // slide-out-right pair rather than the default transition.
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });

        WebView wView = (WebView) findViewById(R.id.web_rule_one);

        wView.getSettings().setJavaScriptEnabled(true);

        wView.loadUrl("file:///android_asset/rules.html");

    }
}
