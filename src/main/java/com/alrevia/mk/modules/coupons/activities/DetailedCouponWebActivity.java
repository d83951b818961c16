/*
 * Opens a web page for one coupon inside a WebView. onCreate requires a network connection,
 * decrypts the stored user name with the stored token, and reads the deal id and coupon id from
 * the intent; if any check fails it shows a toast and finishes. Otherwise it configures the
 * WebView and loads the detail address with those three values as query parameters.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.PreferenceUtil;

public class DetailedCouponWebActivity extends BaseActivity {

    @BindView(R.id.detailed_coupon_webview)
    WebView webView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_coupon_web);
        ButterKnife.bind(this);

        setupToolbar();

        // Checked first, so an offline user gets a message instead of an empty page.
        if (!ConnectivityService.haveNetworkConnection(this)) {
            Toast.makeText(this, getString(R.string.coupon_internet_connection), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String usernameEncrypted = PreferenceUtil.get().getGrouperUserName().get();
        String token = PreferenceUtil.get().getGrouperToken().get();
        // The stored user name is encrypted, and the saved token is passed as the decryption key.
        String username = new Crypt().decrypt(token, usernameEncrypted);

        int dealid = -1;
        int couponid = -1;

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt without a default returns 0 for a missing key, so -1 here comes only from a
            // caller that passed -1, such as DetailCouponActivity when its own extras had no id.
            dealid = getIntent().getExtras().getInt("id");
            couponid = getIntent().getExtras().getInt("ducid");
        }

        // A null name means decryption produced nothing, and the toast asks the user to log in.
        if (username == null || dealid == -1 || couponid == -1) {
            Toast.makeText(this, getString(R.string.logged_to_buy), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every visit fetch the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The user name is URL-encoded; the ids are ints and need no encoding.
        String url = RestConstants.DETAILED_COUPON + "?username=" + Uri.encode(username) + "&dealid=" + dealid + "&ducid=" + couponid;

        webView.loadUrl(url);
    }

    /**
     * Unlike the coupon detail screen, no navigation click listener is set here.
     */
    private void setupToolbar() {

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.coupon_title);
        }
    }

    @Override
    protected void onResume() {
        toolbar.getBackground().setAlpha(0xFF);
        toolbar.invalidate();
        super.onResume();
    }

}
