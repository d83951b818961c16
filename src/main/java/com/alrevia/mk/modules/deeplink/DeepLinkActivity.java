/*
 * Turns an incoming app-invite deep link into a start of the matching screen. onCreate builds a
 * GoogleApiClient that this activity manages and asks for the pending invitation. The callback
 * compares the link with three exact URLs, then with two URL prefixes, and calls one helper per
 * case. Each helper starts its screen and then finishes this activity, so it never stays on the
 * back stack. The profile, coupons and email helpers first check the stored user name and open
 * login with a tag string when it is empty.
 */
package com.alrevia.mk.modules.deeplink;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PreferenceUtil;

/**
 * This class is to determine where every deep link should be handled.
 */

public class DeepLinkActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Exact-match targets: equals is used, so a trailing slash or an extra query parameter makes
     * these miss and fall through to the prefix checks.
     */
    private static final String USER_PROFILE = "https://deals.example/users/my-profile";
    private static final String MY_COUPONS = "https://deals.example/users/my-coupons";
    /**
     * Same path as USER_PROFILE plus a query. Exact matching keeps the two apart; a prefix test on
     * USER_PROFILE would also catch this link.
     */
    private static final String EMAIL_REPORTS = "https://deals.example/users/my-profile?section=newsletter";
    /**
     * Prefix targets: the last path segment of a matching link is taken as the slug (see
     * showSection and showDeal).
     */
    private static final String SECTION = "https://deals.example/section/";
    private static final String DEAL = "https://deals.example/deal/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends connection errors to onConnectionFailed, which only logs them.
        GoogleApiClient apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        // With false the invitation is only delivered to the callback below; the library does not
        // start the deep link itself.
        boolean autoLaunchDeepLink = false;
        AppInvite.AppInviteApi.getInvitation(apiClient, this, autoLaunchDeepLink)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(@NonNull AppInviteInvitationResult result) {
                                if (result.getStatus().isSuccess()) {
                                    Intent intent = result.getInvitationIntent();
                                    String deepLink = AppInviteReferral.getDeepLink(intent);

                                    Log.i("DeepLink", "deep link: " + deepLink);
                                    // Exact links are tested before the prefix checks. If no
                                    // branch matches, no screen is started and the activity
                                    // finishes.
                                    if(deepLink.equals(USER_PROFILE)) {
                                        startProfileActivity();
                                    } else if(deepLink.equals(MY_COUPONS)) {
                                        startMyCouponsActivity();
                                    } else if(deepLink.equals(EMAIL_REPORTS)) {
                                        startEmailReportsActivity();
                                    } else if(deepLink.startsWith(SECTION)) {
                                        showSection(deepLink);
                                    } else if(deepLink.startsWith(DEAL)) {
                                        showDeal(deepLink);
                                    } else {
                                        finish();
                                    }
                                } else {
                                    Log.e("DeepLink", "getInvitation: no deep link found.");
                                    finish();
                                }
                            }
                        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("DeepLink", "onConnectionFailed: " + connectionResult.toString());
    }

    public void startEmailReportsActivity() {
        // TextUtils.isEmpty is true for null or "", so a missing stored user name counts as logged
        // out and leads to login tagged "email".
        if(TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
            IntentUtil.startLoginActivity(this, "email");
        } else {
            IntentUtil.startEmailActivity(this);
        }
        // Finishes on both branches, so this routing screen is gone once the target or login
        // screen starts.
        this.finish();
    }

    public void startMyCouponsActivity() {
        // Same login gate as the email path, with the tag "coupons".
        if(TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
            IntentUtil.startLoginActivity(this, "coupons");
        } else {
            IntentUtil.startMyCouponsActivity(this);
        }
        this.finish();
    }

    public void startProfileActivity() {
        // Same login gate, with the tag "profile".
        if(TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
            IntentUtil.startLoginActivity(this, "profile");
        } else {
            IntentUtil.startProfileActivity(this);
        }
        this.finish();
    }

    public void showSection(String link) {
        String[] parts = link.split("/");
        String linkSlug = parts[parts.length - 1];
        // No login check here: the slug goes straight to the main screen.
        IntentUtil.startMainActivity(this, linkSlug);
        this.finish();
    }

    public void showDeal(String link) {
        // Same last-segment rule as showSection. For example, ".../deal/spa-day" yields "spa-day".
        String[] parts = link.split("/");
        String linkSlug = parts[parts.length - 1];
        Intent intent = new Intent(this, DealDetailActivity.class);
        // The slug is passed to DealDetailActivity under the "gcm_deal_slug" extra key.
        intent.putExtra("gcm_deal_slug", linkSlug);
        startActivity(intent);
        this.finish();
    }
}
