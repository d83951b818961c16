/*
 * Drives the login screen's Facebook and Google buttons end to end: each test starts the app, taps
 * a button, answers the sign-in activity the app started with a result built by SignInServices,
 * then settles the main looper until the app reports a logged-in user. Assertions check both the
 * user stored by PreferencesManager and the customer records and token table in the DealsBackend
 * state. Each test then deletes the stored user and builds a fresh LoginActivity for a second
 * path; the Facebook test's second half depends on the customer its first half created.
 */
package com.alrevia.mk.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.SignInServices;
import com.alrevia.mk.R;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Facebook and Google SDKs run for real; SignInServices stands in for the services behind them
 * (the login dialog and sign-in hub results, Graph "me", the token service).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInServicesTest {

    @Test
    public void facebookSignInCreatesOrFindsTheCustomer() throws Exception {
        AppHost.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Graph "me" answer SignInServices gives for this sign-in; it carries an e-mail, so
        // the app can create the customer without asking for one.
        SignInServices.ShadowGraphRequest.me = new JSONObject().put("id", "10001")
                .put("email", "lina@example.com").put("first_name", "Lina").put("last_name", "Stojanova");
        Account.click(login.findViewById(R.id.sign_in_fb_button));
        // Tapping the button started the Facebook login activity for a result; its intent is
        // needed both to build the login result and to deliver it.
        ShadowActivity.IntentForResult dialog = shadowOf(login).getNextStartedActivityForResult();
        // Returns RESULT_OK with a login for Facebook id 10001 and its access token, as the login
        // dialog would.
        shadowOf(login).receiveResult(dialog.intent, Activity.RESULT_OK,
                SignInServices.facebookLoginResult(dialog.intent, "10001", "fb-token-lina"));
        // settle reports whether the condition became true, so this fails if no user is logged in
        // after the looper runs.
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));
        User lina = PreferencesManager.getInstance(login).getUser().data.customer;
        assertEquals("lina@example.com", lina.email);
        assertEquals("10001", lina.fb_user_id);
        State.Customer created = DealsBackend.state().customerByEmail("lina@example.com");
        assertEquals("10001", created.fb_user_id);
        assertEquals("Stojanova", created.last_name);
        // The grouper token the app stored must map, in the backend's token table, to the created
        // customer's id.
        assertEquals(Integer.valueOf(created.id), DealsBackend.state().tokens.get(PreferenceUtil.get().getGrouperToken().get()));
        // A successful sign-in closes the login screen.
        assertTrue(login.isFinishing());

        // Without an e-mail from Facebook the app asks for one; it then reaches the same customer
        // through the linked Facebook id.
        PreferenceUtil.deleteUser();
        // A new login screen is built because the first one is already finishing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same Facebook id, but this time the Graph answer has no e-mail field.
        SignInServices.ShadowGraphRequest.me = new JSONObject().put("id", "10001")
                .put("first_name", "Lina").put("last_name", "Stojanova");
        Account.click(again.findViewById(R.id.sign_in_fb_button));
        dialog = shadowOf(again).getNextStartedActivityForResult();
        shadowOf(again).receiveResult(dialog.intent, Activity.RESULT_OK,
                SignInServices.facebookLoginResult(dialog.intent, "10001", "fb-token-lina-2"));
        // The e-mail prompt dialog appears only after the Graph answer is handled, so the looper
        // is settled until it is showing.
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog askEmail = ShadowDialog.getLatestDialog();
        ((EditText) askEmail.findViewById(R.id.email_edittext)).setText("not an address");
        // The dialog's reset_btn submits the address; an invalid address sets an error on the
        // field and logs no one in.
        Account.click(askEmail.findViewById(R.id.reset_btn));
        assertEquals(again.getString(R.string.invalid_email),
                ((EditText) askEmail.findViewById(R.id.email_edittext)).getError().toString());
        assertFalse(AppUtil.isUserLoggedIn());
        ((EditText) askEmail.findViewById(R.id.email_edittext)).setText("lina.s@example.com");
        Account.click(askEmail.findViewById(R.id.reset_btn));
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));
        // A different e-mail still yields the first customer's id, because the account is found
        // through fb_user_id 10001.
        assertEquals(lina.id, PreferencesManager.getInstance(again).getUser().data.customer.id);
        // The Graph answer is static, so it is cleared to keep later tests from inheriting it.
        SignInServices.ShadowGraphRequest.me = null;
    }

    @Test
    public void googleSignInLinksTheAccountWithTheSameEmail() throws Exception {
        AppHost.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.click(login.findViewById(R.id.google_sign_in_button));
        ShadowActivity.IntentForResult hub = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(hub.intent, Activity.RESULT_OK,
                SignInServices.googleSignInResult("g-1001", "marko@example.com", "Marko", "Nikolovski"));
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));
        User marko = PreferencesManager.getInstance(login).getUser().data.customer;
        // The app logs in as that existing customer, id 2, instead of creating a new one.
        assertEquals("2", marko.id);
        assertEquals("marko", marko.username);
        // The backend links the Google id to the existing customer record.
        assertEquals("g-1001", DealsBackend.state().customer(2).google_user_id);
        assertTrue(login.isFinishing());

        // A cancelled sign-in (no account in the result) logs no one in.
        PreferenceUtil.deleteUser();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.click(again.findViewById(R.id.google_sign_in_button));
        hub = shadowOf(again).getNextStartedActivityForResult();
        // A cancelled hub result with no data must leave the user logged out and the login screen
        // open.
        shadowOf(again).receiveResult(hub.intent, Activity.RESULT_CANCELED, null);
        assertFalse(AppUtil.isUserLoggedIn());
        assertFalse(again.isFinishing());
    }
}
