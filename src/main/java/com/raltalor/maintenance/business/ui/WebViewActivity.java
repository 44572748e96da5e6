/*
 * Shows a web page from the "url" extra in a WebView with JavaScript enabled. The title bar shows
 * the "title" extra when there is one. Otherwise onReceivedTitle sets the page's own title when
 * the page reports it. Back moves through the page history before it leaves the screen.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;

/**
 * 网页：打开 extra "url"；标题取 extra "title"，没有时用网页自己的标题
 */
public class WebViewActivity extends BaseActivity implements BaseActivity.TitleListener {

    private WebView mWebView;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mTitle = getIntent().getStringExtra("title");
        setTitleListener(this);
        mWebView = mViewFinder.find(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(mTitle) && title != null) {
                    // This is the one-argument setTitle, not the title-bar callback below; it runs
                    // only when no title extra was given.
                    setTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        right.setVisibility(View.GONE);
        // With no title extra the label is left alone here for onReceivedTitle to fill.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
