package com.alrevia.mk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The host's stand-ins for the remote sign-in services the real SDKs talk to (no network here):
 * Facebook's login dialog and Graph "me", Google's sign-in hub and token service, and the Google
 * AppInvite service that hands DeepLinkActivity the link it was opened with. Installed for every
 * test in robolectric.properties (so all tests share one sandbox, and so one backend state).
 */
public class SignInServices {

    /** What Facebook's login dialog hands back for a user who signs in: the SDK's result intent. */
    public static Intent facebookLoginResult(Intent facebookActivityIntent, String userId, String token) throws Exception {
        Parcelable request = facebookActivityIntent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId,
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
        Class<?> requestClass = Class.forName("com.facebook.login.LoginClient$Request");
        Method create = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", requestClass, AccessToken.class);
        create.setAccessible(true);
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
    }

    /** What Google's sign-in hub hands back for a signed-in account. */
    public static Intent googleSignInResult(String id, String email, String givenName, String familyName) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, givenName + " " + familyName,
                givenName, familyName, null, Long.MAX_VALUE / 2000, "obfuscated-" + id, new HashSet<Scope>());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Facebook's Graph API: "me" answers the profile of the token's user; anything else is offline. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /** The "me" profile Graph answers; email may be left out, as Facebook does. */
        public static JSONObject me;

        @RealObject
        GraphRequest real;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            GraphResponse response = "me".equals(real.getGraphPath()) && me != null
                    ? new GraphResponse(real, null, me.toString(), me)
                    : new GraphResponse(real, null, new FacebookRequestError(-1, "offline", "No network in the host"));
            if (real.getCallback() != null) {
                real.getCallback().onCompleted(response);
            }
            return null;
        }
    }

    /** Google's token service: an OAuth token for the signed-in account's e-mail. */
    @Implements(GoogleAuthUtil.class)
    public static class ShadowGoogleAuthUtil {
        @Implementation
        protected static String getToken(Context context, String email, String scope) {
            return "google-oauth-" + email;
        }
    }

    /** AppInvite: the link the activity was opened with (AppInviteReferral data), as the service reads it. */
    @Implements(className = "com.google.android.gms.internal.appinvite.zzf")
    public static class ShadowAppInviteApi {
        @Implementation
        protected PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, final Activity activity, boolean autoLaunch) {
            final boolean found = AppInviteReferral.hasReferral(activity.getIntent());
            return PendingResults.immediatePendingResult(new AppInviteInvitationResult() {
                @Override
                public Status getStatus() {
                    return found ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
                }

                @Override
                public Intent getInvitationIntent() {
                    return found ? activity.getIntent() : null;
                }
            });
        }
    }
}
