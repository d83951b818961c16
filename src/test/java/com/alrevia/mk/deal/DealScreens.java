package com.alrevia.mk.deal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.main.adapters.GMainDealsAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.robolectric.Shadows.shadowOf;

/** The deal screen as the app reaches it, and the looks at its views that the deal tests share. */
final class DealScreens {

    private DealScreens() {
    }

    /**
     * AppHost.settle with the main looper's clock moving on (100 ms a round), so that posted delays
     * (snackbar animations, the countdown) run too.
     */
    static boolean settle(Callable<Boolean> condition) throws Exception {
        return AppHost.settle(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static State backend() {
        return DealsBackend.state();
    }

    /** Opens a deal the way a push with "deal_id" does: MainActivity starts the deal screen. */
    static DealDetailActivity openPushed(String dealId) throws Exception {
        AppHost.startApp();
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("deal_id", dealId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        return open(next(main, DealDetailActivity.class));
    }

    /** Taps the home screen's tile of the deal and opens the deal screen it starts. */
    static DealDetailActivity openFromHome(MainActivity main, int dealId) throws Exception {
        final RecyclerView[] list = {null};
        AppHost.settle(() -> (list[0] = find(main.getWindow().getDecorView(), RecyclerView.class, R.id.recycleView)) != null
                && list[0].getAdapter().getItemCount() > 1);
        GMainDealsAdapter adapter = (GMainDealsAdapter) list[0].getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DealSimple deal = adapter.getItem(i);
            if (deal != null && deal.id == dealId) position = i;
        }
        final int tile = position;
        AppHost.settle(() -> {
            list[0].scrollToPosition(tile);
            return list[0].findViewHolderForAdapterPosition(tile) != null;
        });
        list[0].findViewHolderForAdapterPosition(tile).itemView.performClick();
        return open(next(main, DealDetailActivity.class));
    }

    /** Builds the deal screen for the intent and waits for the deal and its variants. */
    static DealDetailActivity open(Intent intent) throws Exception {
        DealDetailActivity deal = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        AppHost.settle(() -> deal.itemModel != null && deal.variantModelsData != null);
        return deal;
    }

    /** The next activity the screen started of the class, skipping others (permission requests...). */
    static Intent next(Activity activity, Class<?> cls) throws Exception {
        final Intent[] found = {null};
        AppHost.settle(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next started intent of the action (ACTION_SEND, ACTION_VIEW, ...), or null. */
    static Intent nextAction(Activity activity, String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /** The first shown view of the class and id (any id for 0) under the root. */
    static <T extends View> T find(View root, Class<T> cls, int id) {
        if (!root.isShown()) return null;
        if (cls.isInstance(root) && (id == 0 || root.getId() == id)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view whose text is the given one, or null. */
    static TextView text(View root, String text) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        for (TextView view : all) {
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    /** How many shown text views have the text. */
    static int count(View root, String text) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        int count = 0;
        for (TextView view : all) {
            if (text.contentEquals(view.getText())) count++;
        }
        return count;
    }

    /** All shown texts under the root, one a line. */
    static String shown(View root) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        StringBuilder text = new StringBuilder();
        for (TextView view : all) {
            if (view.getText().length() > 0) text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    private static void texts(View view, List<TextView> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the nearest clickable view that holds the shown text. */
    static void click(View root, String text) {
        View view = text(root, text);
        if (view == null) throw new AssertionError("No \"" + text + "\" shown in:\n" + shown(root));
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * A user's tap: the main looper runs first, as it does between two taps (ButterKnife's
     * debouncing listener drops a click until its post from the last one has run).
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The shown dialog that holds a view of the id. */
    static Dialog dialogWith(int id) throws Exception {
        final Dialog[] found = {null};
        settle(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) found[0] = dialog;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no dialog with " + id);
        return found[0];
    }
}
