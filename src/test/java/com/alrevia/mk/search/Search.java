package com.alrevia.mk.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomCheckBoxView;
import com.alrevia.mk.components.CustomRadioButtonView;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.search.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the search tests share: starting screens as the app does, chips and dialogs, the backend's own answer. */
class Search {

    /** Starts the app for a user who has let it read the location, so no permission screen comes first. */
    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return AppHost.startApp().get();
    }

    static State state() {
        return DealsBackend.state();
    }

    /** The next screen the activity started, of the given class (other starts, such as a browser, are passed over). */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Opens the search screen with the intent the app built and waits for its first page. */
    static SearchActivity openSearch(Intent intent) throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(AppHost.settle(() -> search.resultsText.getText().length() > 0));
        return search;
    }

    static void idle(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        AppHost.settle(() -> System.currentTimeMillis() > end);
    }

    /** Waits until the results line reads "N results" with the backend's count for the query. */
    static void showsCount(final SearchActivity search, String query) throws Exception {
        final String expected = count(query) + " " + search.getString(R.string.search_title);
        AppHost.settle(() -> expected.equals(search.resultsText.getText().toString()));
        org.junit.Assert.assertEquals(expected, search.resultsText.getText().toString());
    }

    static int count(String query) {
        return state().find(DealsBackend.parseQuery(query)).size();
    }

    /** The ids of the deals the backend lists for the query, in the given order. */
    static List<Integer> backendIds(String query, String order) {
        List<State.Deal> found = state().find(DealsBackend.parseQuery(query));
        State.sort(found, order);
        List<Integer> ids = new ArrayList<>();
        for (State.Deal d : found) {
            ids.add(d.id);
        }
        return ids;
    }

    /** The ids of the tiles in the results grid. */
    static List<Integer> shownIds(SearchActivity search) {
        List<Integer> ids = new ArrayList<>();
        for (DealSimple d : search.adapter.resultList) {
            ids.add(d.id);
        }
        return ids;
    }

    /** Scrolls the grid to its end, as a user does to reach the next page, and waits for the list to hold count deals. */
    static void scrollUntil(final SearchActivity search, final int count) throws Exception {
        assertTrue("loaded " + search.adapter.getItemCount() + " of " + count, AppHost.settle(() -> {
            search.searchList.scrollToPosition(search.adapter.getItemCount() - 1);
            return search.adapter.getItemCount() >= count;
        }));
        idle(300);
    }

    /** Taps the filter chip whose label starts with the text and waits for its dialog. */
    static View chip(SearchActivity search, String label) throws Exception {
        RecyclerView chips = search.filtersRv;
        final int[] next = {0};
        // the row scrolls sideways, as a user swipes it, until the chip is on screen
        assertTrue(AppHost.settle(() -> {
            if (chipView(chips, label) != null) return true;
            if (chips.getAdapter() != null && chips.getAdapter().getItemCount() > 0) {
                chips.scrollToPosition(next[0]++ % chips.getAdapter().getItemCount());
            }
            return false;
        }));
        View chip = chipView(chips, label);
        if (chip.findViewById(R.id.filter_image).getVisibility() == View.GONE) {
            chip.findViewById(R.id.filter_btn).performClick();
            return null;
        }
        chip.findViewById(R.id.filter_layout).performClick();
        return dialog(search);
    }

    static View chipView(RecyclerView chips, String label) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView name = chips.getChildAt(i).findViewById(R.id.filter_btn);
            if (name.getText().toString().startsWith(label)) {
                return chips.getChildAt(i);
            }
        }
        return null;
    }

    static String chipText(SearchActivity search, String label) throws Exception {
        final RecyclerView chips = search.filtersRv;
        final int[] next = {0};
        AppHost.settle(() -> {
            if (chipView(chips, label) != null) return true;
            chips.scrollToPosition(next[0]++ % chips.getAdapter().getItemCount());
            return next[0] > 2 * chips.getAdapter().getItemCount();
        });
        View chip = chipView(chips, label);
        assertNotNull(label, chip);
        return ((TextView) chip.findViewById(R.id.filter_btn)).getText().toString();
    }

    /** The filter or sort dialog open over the screen, once it is laid out. */
    static View dialog(Activity screen) throws Exception {
        assertTrue(AppHost.settle(() -> SortDialogFragment.getInstance() != null
                && SortDialogFragment.getInstance().getActivity() == screen
                && SortDialogFragment.getInstance().getView() != null
                && SortDialogFragment.getInstance().getView().getWidth() > 0));
        idle(200);
        return SortDialogFragment.getInstance().getView();
    }

    static void closeDialog() throws Exception {
        SortDialogFragment.getInstance().dismissBtn.performClick();
        AppHost.settle(() -> SortDialogFragment.getInstance() == null);
    }

    static CheckBox checkBox(View root, String label) {
        if (root instanceof CustomCheckBoxView && ((CustomCheckBoxView) root).textView.getText().toString().equals(label)) {
            return ((CustomCheckBoxView) root).checkBox;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static CustomRadioButtonView radio(View root, String label) {
        if (root instanceof CustomRadioButtonView && ((CustomRadioButtonView) root).titleContainer.getText().toString().equals(label)) {
            return (CustomRadioButtonView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CustomRadioButtonView found = radio(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Drags a thumb of the price bar from one x to another and lets go. */
    static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Runs body with the backend's page size set to size, then puts it back. */
    static void withPageSize(int size, Body body) throws Exception {
        AppHost.startBackend();
        int old = state().page_size;
        state().page_size = size;
        try {
            body.run();
        } finally {
            state().page_size = old;
        }
    }

    interface Body {
        void run() throws Exception;
    }
}
