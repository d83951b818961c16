/*
 * Drives the e-mail reports screen under Robolectric against the DealsBackend state, with one test
 * covering two customers in turn. The open helper logs a customer in and builds the activity. The
 * row helper lays the list out so that its row views exist. Customer 1 starts with newsletters 1
 * and 3 and toggles rows. Customer 2 starts with none and subscribes through the button. After
 * each change the test reads the customer's newsletter list from the backend.
 */
package com.alrevia.mk.account;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.emailreports.EmailReportsActivity;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmailReportsTest {

    @Test
    public void listsTheNewslettersAndSavesTheChoice() throws Exception {
        AppHost.startApp();
        // A subscriber sees the list with the choices and changes one.
        EmailReportsActivity reports = open("ana@example.com", "grouper2024");
        ListView list = reports.findViewById(R.id.email_reports_list_view);
        // The expected count of 3 is the number of newsletters offered. The adapter fills only
        // after the request returns, so the count is checked through AppHost.settle.
        assertTrue(AppHost.settle(() -> list.getAdapter().getCount() == 3));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, reports.findViewById(R.id.subscribe_button).getVisibility());
        State.Customer ana = DealsBackend.state().customer(1);
        // Customer 1 starts with newsletters 1 and 3, so row 1, the second newsletter, is the one
        // expected unchecked.
        assertEquals(Arrays.asList(1, 3), ana.newsletters);
        assertEquals("Travel offers", AppHost.visibleText(row(list, 1)).trim());
        assertEquals(false, ((SwitchCompat) row(list, 1).findViewById(R.id.switchView)).isChecked());
        ((SwitchCompat) row(list, 1).findViewById(R.id.switchView)).setChecked(true);
        // Switching row 1 on adds newsletter 2, and the list is expected in order: [1, 3] becomes
        // [1, 2, 3]. Switching row 0 off then removes 1 and leaves [2, 3].
        assertTrue(AppHost.settle(() -> ana.newsletters.equals(Arrays.asList(1, 2, 3))));
        ((SwitchCompat) row(list, 0).findViewById(R.id.switchView)).setChecked(false);
        assertTrue(AppHost.settle(() -> ana.newsletters.equals(Arrays.asList(2, 3))));

        // Someone who gets none is asked to subscribe; subscribing takes all and shows the list.
        EmailReportsActivity none = open("marko@example.com", "skopje2024");
        State.Customer marko = DealsBackend.state().customer(2);
        // Customer 2 has no newsletters, so the subscribe button shows and the list is hidden.
        assertTrue(AppHost.settle(() -> none.findViewById(R.id.subscribe_button).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.email_reports_list_view).getVisibility());
        Account.click(none.findViewById(R.id.subscribe_button));
        // One subscribe click gives all three newsletters, [1, 2, 3]. After that the list shows
        // and the subscribe text is hidden.
        assertTrue(AppHost.settle(() -> marko.newsletters.equals(Arrays.asList(1, 2, 3))));
        assertTrue(AppHost.settle(() -> none.findViewById(R.id.email_reports_list_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.subscribe_text).getVisibility());
    }

    /** Logs in and opens the e-mail reports as the newsletter link does (IntentUtil.startEmailActivity). */
    private static EmailReportsActivity open(String email, String password) throws Exception {
        // Clearing the stored user first lets a second login in the same test replace the earlier
        // customer's session.
        PreferenceUtil.deleteUser();
        AppHost.logIn(email, password);
        return Robolectric.buildActivity(EmailReportsActivity.class).setup().get();
    }

    /**
     * A ListView creates child views only during layout, so the list is measured and laid out at a
     * fixed 480 by 800 first. getChildAt counts visible children, which match adapter positions
     * only while the list is at its top.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }
}
