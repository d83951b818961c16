/*
 * Loads each intercepted URL back into the same WebView and returns true so the default handling
 * is skipped.
 */
package com.alrevia.mk.modules.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
