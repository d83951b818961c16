/*
 * Opens the app from links the way the AppInvite referral intent delivers them. The open helper
 * builds the link screen and runs the main looper until that screen finishes or ten seconds pass,
 * and callers then read the next activity it started. The first test chains one session: a
 * logged-out account link goes through login, and once logged in, links lead to e-mail reports, a
 * home-screen tab and a deal screen. The second test covers links that no screen handles and links
 * that arrive without referral data; both only close the link screen.
 */
package com.alrevia.mk.account;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.SignInServices;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.deeplink.DeepLinkActivity;
import com.alrevia.mk.modules.emailreports.EmailReportsActivity;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.profile.ProfileActivity;
import com.alrevia.mk.util.AppUtil;
import com.google.android.gms.appinvite.AppInviteReferral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SignInServices.ShadowAppInviteApi stands in for the AppInvite service that hands over the link. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void accountLinksGoThroughLoginAndSectionAndDealLinksOpenTheirScreens() throws Exception {
        // AppHost clears PreferencesManager and each test has a new Application, so the user
        // starts out logged out.
        AppHost.startApp();

        // Logged out, the profile link asks for a login that then opens the profile.
        DeepLinkActivity link = open("https://deals.example/users/my-profile");
        Intent login = shadowOf(link).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen carries the link's target in next_action, so a successful login
        // continues to the profile instead of home.
        assertEquals("profile", login.getStringExtra("next_action"));
        // The link screen finishes once it has handed off to login.
        assertTrue(link.isFinishing());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_username)).setText("ana@example.com");
        ((EditText) screen.findViewById(R.id.login_password)).setText("grouper2024");
        // Account.click also idles the main looper after the tap.
        Account.click(screen.findViewById(R.id.sign_in_button));
        assertTrue(AppHost.settle(AppUtil::isUserLoggedIn));
        // The activity started after login is the profile that next_action named.
        assertEquals(ProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Logged in, the newsletter link opens the e-mail reports at once.
        DeepLinkActivity newsletter = open("https://deals.example/users/my-profile?section=newsletter");
        assertEquals(EmailReportsActivity.class.getName(), shadowOf(newsletter).getNextStartedActivity().getComponent().getClassName());

        // A section link starts the home screen with "section", which shows that section's tab.
        DeepLinkActivity section = open("https://deals.example/section/travels");
        // The section name travels as the "section" extra, in its lowercase key form.
        Intent home = shadowOf(section).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("travels", home.getStringExtra("section"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The pager's adapter is set and its page chosen only after looper passes; a current item
        // above 0 shows it moved off the first tab.
        assertTrue(AppHost.settle(() -> pager.getAdapter() != null && pager.getCurrentItem() > 0));
        // The shown title is the capitalised form of the "travels" key.
        assertEquals("Travels", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        // A deal link opens that deal's screen.
        DeepLinkActivity deal = open("https://deals.example/deal/thassos-7-nights");
        Intent dealIntent = shadowOf(deal).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), dealIntent.getComponent().getClassName());
        DealDetailActivity dealScreen = Robolectric.buildActivity(DealDetailActivity.class, dealIntent).setup().get();
        // The deal's title appears only after the deal screen has loaded it from the backend.
        assertTrue(AppHost.settle(() -> AppHost.visibleText(dealScreen.getWindow().getDecorView()).contains("Thassos, 7 nights")));
    }

    /** A link that no screen takes, or one that comes without an invitation, closes the link screen. */
    @Test
    public void unknownLinksAndLinksWithoutAnInvitationCloseTheLinkScreen() throws Exception {
        AppHost.startApp();

        DeepLinkActivity unknown = open("https://deals.example/about-us");
        assertTrue(unknown.isFinishing());

        // A plain VIEW intent of a handled address, but with no referral data added.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://deals.example/users/my-coupons"),
                RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        DeepLinkActivity plain = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // The screen does not finish during setup but only after later looper passes, hence the
        // settle.
        assertTrue(AppHost.settle(plain::isFinishing));
    }

    /** Opens the app from a link, as the AppInvite referral intent carries it. */
    private static DeepLinkActivity open(String url) throws Exception {
        // "invitation-1" is the invitation id that comes with the link in the referral data.
        Intent intent = AppInviteReferral.addReferralDataToIntent("invitation-1", url,
                new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class));
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        // The settle result is not checked: links that open another screen are waited on up to ten
        // seconds, and callers assert finishing themselves where it matters.
        AppHost.settle(link::isFinishing);
        return link;
    }
}
