/*
 * Tests the login screen under Robolectric by filling its fields, clicking through Account.click
 * and reading the outcome. The outcome is read from stored preferences, toasts, started intents
 * and the DealsBackend state. The four tests cover opening from the drawer, routing on the
 * next_action extra, field checks with wrong credentials, and the forgot-password dialog. The
 * login helper wraps extras in an intent for LoginActivity, and logIn signs in with it as customer
 * 1, so the routing cases differ only in their extras. Tests that sign in more than once clear the
 * stored user between logins.
 */
package com.alrevia.mk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.profile.ProfileActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dealsbackend.DealsBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInFromTheDrawerAndKeepsTheSession() throws Exception {
        MainActivity main = AppHost.startApp().get();
        // The drawer header's login link starts LoginActivity. The started intent is fed into a
        // new activity so that its extras decide the opening tab.
        Account.click(Account.nav(main).getHeaderView(0).findViewById(R.id.tv_login));
        Intent started = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertEquals(LoginActivity.TAB_LOGIN, ((ViewPager) login.findViewById(R.id.login_pager)).getCurrentItem());

        ((EditText) login.findViewById(R.id.login_username)).setText(" ana@example.com ");
        ((EditText) login.findViewById(R.id.login_password)).setText("grouper2024");
        // The username was typed with spaces around it, yet login must succeed, so the value has
        // to be trimmed before it is sent.
        Account.click(login.findViewById(R.id.sign_in_button));
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));

        // The stored token must map to customer id 1 on the backend. The same token must decrypt
        // the stored name, id and balance, so those preferences are kept encrypted with the token
        // as key.
        String token = PreferenceUtil.get().getGrouperToken().get();
        assertEquals(Integer.valueOf(1), DealsBackend.state().tokens.get(token));
        assertEquals(token, PreferencesManager.getInstance(login).getUser().data.token);
        assertEquals("ana", new Crypt().decrypt(token, PreferenceUtil.get().getGrouperUserName().get()));
        assertEquals("1", new Crypt().decrypt(token, PreferenceUtil.get().getGrouperUserId().get()));
        assertEquals("500", new Crypt().decrypt(token, PreferenceUtil.get().getGrouperBalance().get()));
        assertEquals(login.getString(R.string.success_login), ShadowToast.getTextOfLatestToast());
        // On success the screen starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and finishes, so
        // the login form is not left in the back stack.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(login.isFinishing());
    }

    @Test
    public void routesOnTheNextActionOfTheScreenThatAskedForTheLogin() throws Exception {
        AppHost.startApp();
        // The deal and the request both carry id 4, so the routed screen can be checked to receive
        // the same ids.
        Deal deal = new Deal();
        deal.id = 4;
        PaymentInfoRequestModel request = new PaymentInfoRequestModel();
        request.setDealId(4);

        // Add to cart (DealDetailActivity, for a result): RESULT_OK back to the deal.
        Intent addCart = login(new Intent().putExtra("next_action", "ADD_CART").putExtra("request_model", request)
                .putExtra("Login", true).putExtra("deal", deal).putExtra("is_gift", false));
        // With next_action ADD_CART the screen returns RESULT_OK to its caller and finishes,
        // rather than opening another screen.
        LoginActivity cart = logIn(addCart);
        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
        assertTrue(cart.isFinishing());

        // Gift (DealDetailActivity): the gift screen gets the deal and the request.
        PreferenceUtil.deleteUser();
        // With next_action gift the deal and the request are forwarded as extras to
        // SendGiftActivity.
        LoginActivity gift = logIn(login(new Intent().putExtra("next_action", "gift").putExtra("request_model", request)
                .putExtra("deal", deal)));
        Intent giftScreen = shadowOf(gift).getNextStartedActivity();
        assertEquals(SendGiftActivity.class.getName(), giftScreen.getComponent().getClassName());
        assertEquals(4, ((Deal) giftScreen.getSerializableExtra("deal")).id);
        assertEquals(4, ((PaymentInfoRequestModel) giftScreen.getParcelableExtra("request_model")).getDealId());

        // Profile (drawer, deep link): the profile opens.
        PreferenceUtil.deleteUser();
        // With next_action profile the screen routes to ProfileActivity.
        LoginActivity profile = logIn(login(new Intent().putExtra("next_action", "profile")));
        assertEquals(ProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowErrorsAndKeepTheScreen() throws Exception {
        AppHost.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("ana@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("   ");
        // A password of only spaces counts as empty, so the all-fields toast shows at once without
        // a backend call.
        Account.click(login.findViewById(R.id.sign_in_button));
        assertEquals(login.getString(R.string.login_all_fields_requried), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_password)).setText("grouper2025");
        Account.click(login.findViewById(R.id.sign_in_button));
        // A wrong password shows the backend's message as a toast. The user stays logged out and
        // the screen stays open.
        assertTrue(AppHost.settle(() -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppUtil.isUserLoggedIn());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_username)).setText("nobody@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("grouper2024");
        // Without this reset, the identical toast left by the previous attempt would pass the next
        // check before the new answer arrives.
        ShadowToast.reset();
        Account.click(login.findViewById(R.id.sign_in_button));
        // An unknown e-mail gets the same message as a wrong password.
        assertTrue(AppHost.settle(() -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppUtil.isUserLoggedIn());
    }

    @Test
    public void forgotPasswordMailsAResetLink() throws Exception {
        AppHost.startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A reset click with the e-mail field empty sets an error on that field instead of sending
        // anything.
        Account.click(login.findViewById(R.id.forgot_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Account.click(dialog.findViewById(R.id.reset_btn));
        assertEquals(login.getString(R.string.enter_email), ((EditText) dialog.findViewById(R.id.email_edittext)).getError().toString());

        // The mail count is taken before the request, so the new mail is expected at index sent.
        int sent = DealsBackend.state().emails.size();
        ((EditText) dialog.findViewById(R.id.email_edittext)).setText("marko@example.com");
        Account.click(dialog.findViewById(R.id.reset_btn));
        // Once sent, the button reads OK and the title reads thank_you. The new mail goes to the
        // entered address and its content holds a reset-password path.
        assertTrue(AppHost.settle(() -> "OK".contentEquals(((TextView) dialog.findViewById(R.id.reset_btn)).getText())));
        assertEquals(login.getString(R.string.thank_you), ((TextView) dialog.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(sent + 1, DealsBackend.state().emails.size());
        assertEquals("marko@example.com", DealsBackend.state().emails.get(sent).get("to"));
        assertTrue(DealsBackend.state().emails.get(sent).get("content").contains("/users/reset-password/"));

        // A second click on the same button, now labelled OK, closes the dialog.
        Account.click(dialog.findViewById(R.id.reset_btn));
        assertFalse(dialog.isShowing());
    }

    /**
     * Copies the given extras into an explicit intent for LoginActivity, because the extras intent
     * carries no component.
     */
    private static Intent login(Intent extras) {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtras(extras);
    }

    /**
     * Builds LoginActivity from the intent, signs in as customer 1 and asserts the login and the
     * stored token. The caller then checks where the screen routed.
     */
    private static LoginActivity logIn(Intent intent) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("ana@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("grouper2024");
        Account.click(login.findViewById(R.id.sign_in_button));
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));
        assertNotNull(PreferenceUtil.get().getGrouperToken().get());
        return login;
    }
}
