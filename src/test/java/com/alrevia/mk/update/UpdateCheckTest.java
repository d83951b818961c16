/*
 * Checks the update prompt of the main screen against the store version that the backend reports
 * for the app's package. The backend is started before each test, so a test can set that version
 * before the app starts. One test starts the main screen four times and follows the update-check
 * counter in PreferenceUtil, expecting the dialog on checks one and four only. The other expects
 * no dialog and no count for a version that is not newer, then tries AppVersionComparator on
 * sample versions.
 */
package com.alrevia.mk.update;

import android.app.AlertDialog;
import android.os.Looper;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.dialogs.UpdateDialogFragment;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import dealsbackend.DealsBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static final String PACKAGE = "com.alrevia.mk";

    /** Starts the backend (from the seed) before the test changes its store page. */
    @Before
    public void startBackend() {
        AppHost.startBackend();
    }

    @Test
    public void newerStoreVersionShowsTheDialogOnTheFirstCheckAndEveryThirdAfter() throws Exception {
        // 2.7.0 has to be newer than the installed version for any prompt to appear.
        DealsBackend.state().store_versions.put(PACKAGE, "2.7.0");
        MainActivity activity = AppHost.startApp().get();

        for (int check = 1; check <= 4; check++) {
            if (check > 1) {
                // Each later check builds a fresh MainActivity; the counter in PreferenceUtil, not
                // the activity, carries over between checks.
                activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            }
            final int done = check;
            // Waiting until the counter equals the check's number shows that check has run before
            // the dialog is looked for.
            assertTrue(AppHost.settle(() -> PreferenceUtil.get().getUpdateCheckCounter().get() == done));
            shadowOf(Looper.getMainLooper()).idle();
            boolean shown = activity.getFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG) != null;
            // The dialog is expected only when check is 1 or 4, that is, on the first check and
            // then on every third after it.
            assertEquals("check " + check, check == 1 || check == 4, shown);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version (2.7.0) is available. Update now?", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sameOrOlderStoreVersionShowsNoDialog() throws Exception {
        DealsBackend.state().store_versions.put(PACKAGE, "2.6.27");
        MainActivity activity = AppHost.startApp().get();

        // The log line shows that the check ran and read 2.6.27, so the missing dialog below is
        // not just a check that has not happened yet.
        assertTrue(AppHost.settle(() -> ShadowLog.getLogsForTag("UpdateHelper").stream()
                .anyMatch(log -> log.msg.equals("Version on PlayStore 2.6.27"))));
        assertNull(activity.getFragmentManager().findFragmentByTag(UpdateDialogFragment.TAG));
        // A store version that is not newer leaves the counter at 0.
        assertEquals(0, PreferenceUtil.get().getUpdateCheckCounter().get());

        // Parts are expected to compare as numbers: 2.6.9 is not newer while 2.6.28 is, 2.10.0
        // beats a 2.6 version because 10 is above 6 (not as text), and the two-part 3.0 is newer
        // too.
        assertFalse(AppVersionComparator.isVersionDownloadableNewer(activity, "2.6.9"));
        assertTrue(AppVersionComparator.isVersionDownloadableNewer(activity, "2.6.28"));
        assertTrue(AppVersionComparator.isVersionDownloadableNewer(activity, "2.10.0"));
        assertTrue(AppVersionComparator.isVersionDownloadableNewer(activity, "3.0"));
    }
}
