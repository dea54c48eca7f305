package com.selmero.yuan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;

/**
 * In-app browser: shows the page of the WEB_URL extra under a title bar with the WEB_TITLE extra.
 * Links open in the same view; back goes back through the pages, then closes the screen.
 */
public class WebActivity extends BaseActivity {
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";

    private WebView webView;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_web);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getIntent().getStringExtra(WEB_TITLE));
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(WEB_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
