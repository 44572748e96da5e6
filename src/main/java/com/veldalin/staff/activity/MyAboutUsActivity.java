/*
 * Shows the about page. A bundled HTML asset is loaded into a WebView with JavaScript enabled, and
 * the title bar gets its text and a visible back button. The back button and the system back key
 * both send MainActivity an intent with ContentFragment.CLICLK_INDEX set to 2 through
 * backPreActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;

/**
 * 关于我们
 */
public class MyAboutUsActivity extends BaseActivity {

    public ImageButton btnBack;//返回button

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aboutus);
        ButterKnife.bind(this);
        initTitleView();
        WebView wView = (WebView) findViewById(R.id.web_about_us);
        wView.getSettings().setJavaScriptEnabled(true);
        // The android_asset path reads about.html from the app's assets folder, so no network is
        // needed.
        wView.loadUrl("file:///android_asset/about.html");
    }

    private void initTitleView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关于我们");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);

        /*
        * 返回按钮的点击事件
        * */
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAboutUsActivity.this,MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX,2);
                backPreActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same MainActivity intent as the title-bar
        // back button is sent.
        super.onBackPressed();
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX,2);
        backPreActivity(intent);
    }
}
