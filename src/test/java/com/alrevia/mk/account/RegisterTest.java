/*
 * Tests registration on the register tab of LoginActivity. One test opens the tab from the drawer,
 * fills the form and checks the new DealsBackend customer and the session stored by the automatic
 * login. The other walks the form's checks in order: missing birth date, mismatched retype,
 * unticked privacy box and an e-mail already taken. It also follows the links to terms, privacy
 * and the login tab. The fill helper sets six text fields and ticks both consent boxes, leaving
 * the birth date and gender to the caller.
 */
package com.alrevia.mk.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.payment.PolicyActivity;
import com.alrevia.mk.modules.payment.TermsActivity;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersFromTheDrawerAndLogsIn() throws Exception {
        MainActivity main = AppHost.startApp().get();
        // The drawer header's register link opens LoginActivity on the register tab.
        Account.click(Account.nav(main).getHeaderView(0).findViewById(R.id.tv_register));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(LoginActivity.TAB_REGISTER, ((ViewPager) login.findViewById(R.id.login_pager)).getCurrentItem());

        fill(login, "Ivana", "Trajkovska", "ivana", "ivana@example.com", "ohrid2024", "ohrid2024");
        ((EditText) login.findViewById(R.id.profileDate)).setText("03.02.1995");
        // The birth date typed as 03.02.1995 is stored as 1995-02-03, and Female is stored as
        // gender id 2.
        Account.pick((CustomSpinnerView) login.findViewById(R.id.genderSpinner), "Female");
        ((CheckBox) login.findViewById(R.id.sign_up_izvestuvanja)).setChecked(false);
        // With the notifications box unticked, the GCM flag must be stored false after login.
        Account.click(login.findViewById(R.id.sign_up_button));
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));

        State.Customer ivana = DealsBackend.state().customerByEmail("ivana@example.com");
        assertEquals("ivana", ivana.username);
        assertEquals("Ivana", ivana.first_name);
        assertEquals("1995-02-03", ivana.date_of_birth);
        assertEquals(2, ivana.gender_id);
        // The password is checked through State.checkPassword rather than compared as plain text.
        assertTrue(State.checkPassword(ivana, "ohrid2024"));
        // The new session's token must map to the new customer's id.
        assertEquals(Integer.valueOf(ivana.id), DealsBackend.state().tokens.get(PreferenceUtil.get().getGrouperToken().get()));
        assertFalse(PreferenceUtil.get().getIsGCMEnabledFlag().get());
        assertEquals(login.getString(R.string.success_login), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void checksTheFormAndLinksTermsPrivacyAndTheLoginTab() throws Exception {
        AppHost.startApp();
        // An intent with Login set to false opens the register tab.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("Login", false)).setup().get();
        ViewPager pager = login.findViewById(R.id.login_pager);
        assertEquals(LoginActivity.TAB_REGISTER, pager.getCurrentItem());

        Account.click(login.findViewById(R.id.sign_up_uslovi_tv));
        assertEquals(TermsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Account.click(login.findViewById(R.id.sign_up_privatnost_tv));
        assertEquals(PolicyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The customer count is taken first, to show later that the rejected registration added no
        // one.
        int customers = DealsBackend.state().customers.size();
        // The passwords differ and no birth date is set. The first click therefore fails on the
        // date, and the second on the retype.
        fill(login, "Ana", "Petrovska", "ana2", "ana@example.com", "secret11", "secret12");
        // The profile reads the birth date, so the form asks for it like its other fields.
        Account.click(login.findViewById(R.id.sign_up_button));
        assertEquals(login.getString(R.string.login_all_fields_requried), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.profileDate)).setText("03.02.1995");
        Account.click(login.findViewById(R.id.sign_up_button));
        assertEquals(login.getString(R.string.passwords_do_not_match),
                ((EditText) login.findViewById(R.id.sign_up_retype)).getError().toString());

        ((EditText) login.findViewById(R.id.sign_up_retype)).setText("secret11");
        ((CheckBox) login.findViewById(R.id.sign_up_privatnost)).setChecked(false);
        // With privacy unticked, the click shows accept_terms_and_privacy before any request is
        // made.
        Account.click(login.findViewById(R.id.sign_up_button));
        assertEquals(login.getString(R.string.accept_terms_and_privacy), ShadowToast.getTextOfLatestToast());

        // The e-mail is taken: the backend's message is shown and no one is added.
        ((CheckBox) login.findViewById(R.id.sign_up_privatnost)).setChecked(true);
        // The e-mail already belongs to customer 1, so the backend refuses it and its message is
        // shown as a toast.
        Account.click(login.findViewById(R.id.sign_up_button));
        assertTrue(AppHost.settle(() -> "This e-mail address is already registered.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(customers, DealsBackend.state().customers.size());
        assertFalse(AppUtil.isUserLoggedIn());
        assertFalse(login.isFinishing());

        // The existing-account link moves the pager to the login tab, whose username field is then
        // present.
        Account.click(login.findViewById(R.id.postoechki_nalog));
        assertEquals(LoginActivity.TAB_LOGIN, pager.getCurrentItem());
        assertNotNull(login.findViewById(R.id.login_username));
    }

    /**
     * Ticks both terms and privacy, so a test can clear one box to reach that check. The birth
     * date and gender are left as they are.
     */
    private static void fill(LoginActivity login, String first, String last, String username, String email,
                             String password, String retyped) {
        ((EditText) login.findViewById(R.id.sign_up_fullname)).setText(first);
        ((EditText) login.findViewById(R.id.sign_up_lastname)).setText(last);
        ((EditText) login.findViewById(R.id.sign_up_username)).setText(username);
        ((EditText) login.findViewById(R.id.sign_up_email)).setText(email);
        ((EditText) login.findViewById(R.id.sign_up_password)).setText(password);
        ((EditText) login.findViewById(R.id.sign_up_retype)).setText(retyped);
        ((CheckBox) login.findViewById(R.id.sign_up_uslovi)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.sign_up_privatnost)).setChecked(true);
    }
}
