/*
 * Loads the address from getUrl into a WebView, with JavaScript on and the page fitted to the
 * view's width, under the "title" extra. Subclasses override getUrl to show a fixed page. Links
 * open inside the view because a plain WebViewClient is set.
 */
package com.lantelix.mvp.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;

/**
 * Shows the page or image at the "url" extra under the "title" extra.
 */
public class NormalWebView extends BaseActivity {

    protected WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.topTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide view port together with overview mode zooms the page out to the view's width, so an
        // image or a wide page fits without sideways scrolling.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    /**
     * Hook for subclasses; by default it returns the "url" extra.
     */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
