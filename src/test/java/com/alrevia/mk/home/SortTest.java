/*
 * Tests sorting on the home screen. The floating button opens a sort dialog together with a
 * background dialog fragment. Picking a radio option reloads the tabs in that key's order and
 * shows a bar reading "Sorted by: <title>". Either the bar's button or the dialog's reset brings
 * back the backend's order. One test recreates the activity to show that the pick survives. Each
 * expected order comes from Home.backendIds, which sorts the backend's own matches by the same
 * key, so every check compares the loaded adapter ids with that first page.
 */
package com.alrevia.mk.home;

import android.Manifest;
import android.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.dialogs.SortDialogFragmentBG;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.fragments.GDealsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SortTest {

    /**
     * The sort button opens the sort dialog over its dark background; a pick reloads the tabs in
     * that order and shows "Sorted by"; the bar's close button brings back the backend's own order.
     */
    @Test
    public void sortFromTheFabAndResetFromTheSnackbar() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        State.Tab all = Home.state().tabs.get(0);
        int page = Home.state().page_size;
        Home.dealsLoaded(Home.tab(pager, 0), page);

        main.findViewById(R.id.fab).performClick();
        pick(main, "Lowest price");
        // This test pairs "price_asc" with the "Lowest price" title, and the expected ids are the
        // first page sorted by that key.
        List<Integer> lowestFirst = Home.backendIds(all.query_string, "price_asc", 0, page);
        // sortedTab waits until the first tab shows exactly this order, and dealsLoaded then
        // checks the count and returns the ids for comparison.
        assertEquals(lowestFirst, Home.dealsLoaded(sortedTab(pager, lowestFirst), page));
        TextView bar = main.findViewById(R.id.snackText);
        assertTrue(bar.isShown());
        assertEquals("Sorted by: Lowest price", bar.getText().toString());
        // The dismiss button must remove both the dialog and its background fragment, which the
        // two null lookups confirm.
        dialog(main, SortDialogFragment.TAG).getDialog().findViewById(R.id.dismiss_btn).performClick();
        Home.idle(200);
        assertNull(main.getFragmentManager().findFragmentByTag(SortDialogFragment.TAG));
        assertNull(main.getFragmentManager().findFragmentByTag(SortDialogFragmentBG.TAG));

        // The bar's own button resets the sort, so the expected list is the unsorted first page,
        // built with a null order key.
        main.findViewById(R.id.snackButton).performClick();
        List<Integer> ownOrder = Home.backendIds(all.query_string, null, 0, page);
        assertEquals(ownOrder, Home.dealsLoaded(sortedTab(pager, ownOrder), page));
        Home.idle(500);
        // Passes both when the bar's view is gone from the layout and when it is only hidden.
        assertFalse(main.findViewById(R.id.snackText) != null && main.findViewById(R.id.snackText).isShown());
    }

    /**
     * Each title of the dialog sorts by its own key (the two arrays go in step), on every tab; the
     * dialog's reset goes back to the backend's order and closes the dialog.
     */
    @Test
    public void eachSortTitleSortsByItsKeyAndResetRestores() throws Exception {
        MainActivity main = Home.start();
        ViewPager pager = Home.tabsLoaded(main);
        String[] titles = main.getResources().getStringArray(R.array.sort_options_array);
        String[] keys = main.getResources().getStringArray(R.array.sort_options_keys);
        // The titles and keys arrays are matched by index, so keys[i] is the key for titles[i].
        // Equal lengths are required for that.
        assertEquals(titles.length, keys.length);

        main.findViewById(R.id.fab).performClick();
        // All picks are made while the one dialog stays open, running from the last title down to
        // the first.
        for (int i = titles.length - 1; i >= 0; i--) {
            pick(main, titles[i]);
            for (int t = 0; t < Home.state().tabs.size(); t++) {
                State.Tab tab = Home.state().tabs.get(t);
                // A tab with fewer matches than a page gives a shorter list, so the count passed
                // on is expected.size(), not page_size.
                List<Integer> expected = Home.backendIds(tab.query_string, keys[i], 0, Home.state().page_size);
                // The message names the title and the tab, so a failure shows which pair went
                // wrong.
                assertEquals(titles[i] + " on " + tab.name, expected, Home.dealsLoaded(sortedTab(pager, t, expected), expected.size()));
            }
        }

        // The dialog's reset must both restore the backend order and close the dialog, and the
        // check after the idle confirms the close.
        dialog(main, SortDialogFragment.TAG).getDialog().findViewById(R.id.reset_btn).performClick();
        List<Integer> ownOrder = Home.backendIds(Home.state().tabs.get(0).query_string, null, 0, Home.state().page_size);
        assertEquals(ownOrder, Home.dealsLoaded(sortedTab(pager, ownOrder), ownOrder.size()));
        Home.idle(200);
        assertNull(main.getFragmentManager().findFragmentByTag(SortDialogFragment.TAG));
    }

    /**
     * A picked sort outlives the home screen being made again, as on a rotation: the new screen
     * shows its bar and its tabs keep that order.
     */
    @Test
    public void aPickedSortKeepsItsBarWhenTheScreenIsMadeAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The controller is kept here instead of calling Home.start, because recreate() needs it.
        // The permission grant repeats what Home.start does.
        ActivityController<MainActivity> home = AppHost.startApp();
        Home.tabsLoaded(home.get());
        home.get().findViewById(R.id.fab).performClick();
        pick(home.get(), "Lowest price");
        dialog(home.get(), SortDialogFragment.TAG).getDialog().findViewById(R.id.dismiss_btn).performClick();
        Home.idle(200);

        // recreate() tears down the activity and builds a new instance as a configuration change
        // would. again is that new instance.
        MainActivity again = home.recreate().get();
        ViewPager pager = Home.tabsLoaded(again);
        assertTrue(AppHost.settle(() -> again.findViewById(R.id.snackText) != null && again.findViewById(R.id.snackText).isShown()));
        assertEquals("Sorted by: Lowest price", ((TextView) again.findViewById(R.id.snackText)).getText().toString());
        List<Integer> lowestFirst = Home.backendIds(Home.state().tabs.get(0).query_string, "price_asc", 0, Home.state().page_size);
        assertEquals(lowestFirst, Home.dealsLoaded(sortedTab(pager, lowestFirst), lowestFirst.size()));
    }

    /**
     * Idles 100 ms first so pending fragment transactions can finish. The assertion message is the
     * tag that was missing.
     */
    private static DialogFragment dialog(MainActivity main, String tag) throws Exception {
        Home.idle(100);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** Taps the sort option with the given title in the open sort dialog. */
    private static void pick(MainActivity main, String title) throws Exception {
        // The background fragment must be present whenever the sort dialog is open.
        assertNotNull(dialog(main, SortDialogFragmentBG.TAG));
        RadioGroup options = dialog(main, SortDialogFragment.TAG).getDialog().findViewById(R.id.radio_group);
        for (int i = 0; i < options.getChildCount(); i++) {
            RadioButton option = (RadioButton) options.getChildAt(i);
            // Options are matched by their shown text, not by index, and the chosen one must be
            // visible before it is clicked.
            if (title.equals(option.getText().toString())) {
                assertEquals(View.VISIBLE, option.getVisibility());
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no sort option " + title);
    }

    /** The first tab of the rebuilt pager once its deals have come back in the expected order. */
    private static GDealsFragment sortedTab(ViewPager pager, List<Integer> expected) throws Exception {
        return sortedTab(pager, 0, expected);
    }

    private static GDealsFragment sortedTab(final ViewPager pager, final int position, final List<Integer> expected) throws Exception {
        // The settle result is not asserted. If the order never appears, the caller's id
        // comparison reports the mismatch. The tab is looked up again on each check and on return,
        // so the caller gets the fragment the pager holds now, not one taken before the reload.
        AppHost.settle(() -> {
            GDealsFragment tab = Home.tab(pager, position);
            return tab.getView() != null && Home.deals(tab) != null && Home.ids(Home.deals(tab).getList()).equals(expected);
        });
        return Home.tab(pager, position);
    }
}
