/*
 * Checks that App Links launches reach the right screen. A link built as the bolts protocol builds
 * it must resolve to MainActivity. Given to the running MainActivity through newIntent, it must
 * start DealDetailActivity for a deal path and SearchActivity for a company path. Each started
 * screen is then built on its own, and its view tree is searched until the expected text is shown.
 */
package com.alrevia.mk.links;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {

    @Test
    public void appLinksOpenTheDealOrTheCompanysDeals() throws Exception {
        ActivityController<MainActivity> main = AppHost.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of activities started during start-up, so each later
        // getNextStartedActivity returns only what a link started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        Intent dealLink = appLink("https://deals.example/deal/bluetooth-speaker-boom");
        // With MATCH_DEFAULT_ONLY, MainActivity is found only if its manifest filter for the link
        // also carries the default category.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(dealLink, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        main.newIntent(dealLink);
        Intent deal = shadowOf(app).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        // MainActivity passes on the web target from al_applink_data as the data, not the
        // groupermk URL the launch intent carried.
        assertEquals(Uri.parse("https://deals.example/deal/bluetooth-speaker-boom"), deal.getData());
        final Activity dealScreen = Robolectric.buildActivity(DealDetailActivity.class, deal).setup().get();
        assertTrue(AppHost.settle(() -> shows(dealScreen.getWindow().getDecorView(), "Bluetooth speaker Boom")));

        main.newIntent(appLink("https://deals.example/kompanija/casa-bella"));
        Intent company = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), company.getComponent().getClassName());
        final Activity companyScreen = Robolectric.buildActivity(SearchActivity.class, company).setup().get();
        // The pattern needs a count with no leading zero, so "12 results" passes and "0 results"
        // does not.
        assertTrue(AppHost.settle(() -> shows(companyScreen.getWindow().getDecorView(), "[1-9][0-9]* results")));
    }

    /** An App Links launch as the bolts protocol makes it: the app's own URL, the web target in al_applink_data. */
    private static Intent appLink(String target) {
        Bundle appLinkData = new Bundle();
        appLinkData.putString("target_url", target);
        appLinkData.putString("version", "1.0");
        return new Intent(Intent.ACTION_VIEW, Uri.parse("groupermk://" + Uri.parse(target).getPath().substring(1)))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .putExtra("al_applink_data", appLinkData);
    }

    /** Whether a shown text view's whole text matches the pattern. */
    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search goes no deeper.
        if (!view.isShown()) {
            return false;
        }
        // String.matches needs the whole text to match, not just a part of it.
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
