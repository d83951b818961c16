/*
 * onCreate inflates the layout, binds the toolbar and the WebView, and sets up the toolbar before
 * the page loads. It then turns on JavaScript and installs CustomWebViewClient, and only after
 * that loads the page. onResume makes the toolbar fully opaque again, and the up arrow leaves the
 * activity at once.
 */
package com.alrevia.mk.modules.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;

/**
 * Shows the page of the "url" extra in a WebView. Links open in the same view, and back goes
 * through the page history first.
 */
public class WebViewActivity extends BaseActivity {

    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);

        setupToolbar();

        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl below, so it also handles the first page and not just
        // later navigation.
        webView.setWebViewClient(new CustomWebViewClient());

        String url = getIntent().getStringExtra("url");
        // Without the extra, no page is loaded at all.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Unlike the back key, the up arrow skips the page history and closes the activity
        // straight away.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Alpha 255 is full opacity; invalidate makes the toolbar redraw with it.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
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
