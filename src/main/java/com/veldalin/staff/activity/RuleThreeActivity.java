/*
 * Displays the serviceNorm.html asset under a fixed black title using the activity_web_rule_three
 * layout, closing with a slide animation when back is tapped.
 */
package com.veldalin.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;

public class RuleThreeActivity extends BaseActivity {


    public ImageButton btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_rule_three);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText("小匠上门规范");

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

        // Looked up by web_rule_three, which must exist in activity_web_rule_three, or
        // findViewById returns null and the next line throws.
        WebView wView = (WebView) findViewById(R.id.web_rule_three);

        // JavaScript is switched on before loadUrl so that scripts in the page run on its first
        // load.
        wView.getSettings().setJavaScriptEnabled(true);

        wView.loadUrl("file:///android_asset/serviceNorm.html");

    }
}
