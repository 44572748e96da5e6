/*
 * Displays the commNorm.html asset under a fixed black title in the activity_web_rule_two layout.
 * The back button finishes the screen with a slide transition.
 */
package com.veldalin.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

public class RuleTwoActivity extends BaseActivity {


    public ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_rule_two);

        // tv_title is looked up in the layout set just above, so setContentView must run first or
        // this lookup returns null.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("小匠用语规范");

        tvTitle.setTextColor(Color.BLACK);

        tvTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        btnBack.setVisibility(View.VISIBLE);

        // The anonymous listener reaches the activity's finish and overridePendingTransition
        // through the enclosing RuleTwoActivity instance.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });

        WebView wView = (WebView) findViewById(R.id.web_rule_two);

        wView.getSettings().setJavaScriptEnabled(true);

        wView.loadUrl("file:///android_asset/commNorm.html");

    }
}
