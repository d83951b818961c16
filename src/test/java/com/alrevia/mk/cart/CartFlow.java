package com.alrevia.mk.cart;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.util.AppUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.List;

import dealsbackend.DealsBackend;
import dealsbackend.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the cart and payment tests share: Ana's backend state as a test needs it, the app
 * started and logged in, the activities the app starts as Android would create them, and what the
 * screens show.
 */
final class CartFlow {

    private CartFlow() {
    }

    static State state() {
        AppHost.startBackend();
        return DealsBackend.state();
    }

    static State.Customer ana() {
        return state().customerByEmail("ana@example.com");
    }

    /** Ana's cart as the lines {deal id, variant id, quantity}; other tests may have changed it. */
    static void setCart(int[]... lines) {
        State.Customer ana = ana();
        ana.cart.clear();
        for (int[] line : lines) {
            ana.cart.add(state().newCartItem(line[0], line[1], line[2]));
        }
    }

    /** Ana's single default address of the seed. */
    static void resetAddresses() {
        State.Address address = new State.Address();
        address.id = 1;
        address.full_name = "Ana Petrovska";
        address.address = "Ilindenska 12";
        address.phone_number = "+389 70 123 456";
        address.city_id = 42566;
        address.municipality_id = 2;
        address.is_default = true;
        ana().addresses.clear();
        ana().addresses.add(address);
    }

    /**
     * AppHost.settle for up to a minute: the backend answers slowly when many tests run at once.
     * Settling with a condition already true only runs the main looper once.
     */
    static boolean settle(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 6; i++) {
            if (AppHost.settle(condition)) return true;
        }
        return false;
    }

    static MainActivity startLoggedIn() throws Exception {
        MainActivity main = AppHost.startApp().get();
        try {
            AppHost.logIn("ana@example.com", "grouper2024");
        } catch (IllegalStateException slow) {
            if (!settle(AppUtil::isUserLoggedIn)) throw slow;
        }
        while (app().getNextStartedActivity() != null) {
            // the login screen's own navigation is not part of these flows
        }
        return main;
    }

    static org.robolectric.shadows.ShadowApplication app() {
        Application application = RuntimeEnvironment.getApplication();
        return shadowOf(application);
    }

    static ShoppingCartActivity openCart(MainActivity main) throws Exception {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_my_cart));
        return next(ShoppingCartActivity.class);
    }

    /** The next intent starting the activity, once the app's requests have come back. */
    static Intent nextIntent(Class<? extends Activity> type) throws Exception {
        final Intent[] found = {null};
        settle(() -> {
            Intent intent;
            while (found[0] == null && (intent = app().getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return found[0];
    }

    static <T extends Activity> T next(Class<T> type) throws Exception {
        return nextController(type).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, nextIntent(type)).setup();
    }

    /** Whether the app started the activity (the queue is emptied). */
    static boolean started(Class<? extends Activity> type) {
        boolean started = false;
        Intent intent;
        while ((intent = app().getNextStartedActivity()) != null) {
            started |= intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
        }
        return started;
    }

    /** The visible text of the screen, " | " between views. */
    static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    static String text(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + " | " : "";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown views with the id. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (!root.isShown()) {
            return found;
        }
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The view with the id in the list row whose item_title is the title. */
    static View inRow(Activity activity, String title, int id) {
        for (View titleView : views(activity.getWindow().getDecorView(), R.id.item_title)) {
            if (((TextView) titleView).getText().toString().equals(title)) {
                View row = titleView;
                while (row.findViewById(id) == null) {
                    row = (View) row.getParent();
                }
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The check-order screen for Ana's cart of the lines, reached from the cart's continue button,
     * once its addresses and payment methods have loaded.
     */
    static ShoppingCartCheckOrderActivity checkOrder(int[]... lines) throws Exception {
        setCart(lines);
        resetAddresses();
        final ShoppingCartActivity cart = openCart(startLoggedIn());
        settle(() -> views(cart.getWindow().getDecorView(), R.id.item_title).size() == lines.length);
        cart.findViewById(R.id.continue_button).performClick();
        final ShoppingCartCheckOrderActivity check = next(ShoppingCartCheckOrderActivity.class);
        settle(() -> check.findViewById(R.id.pay_wallet_radio).isShown());
        return check;
    }

    /** The first EditText of a dialog. */
    static EditText editText(Dialog dialog) {
        return editText(dialog.getWindow().getDecorView());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an entry of a CustomSpinnerView from its list dialog, as a tap would. */
    static void pick(Activity activity, CustomSpinnerView spinner, String entry) throws Exception {
        // The spinner opens its list once its entries have come from the backend.
        settle(() -> activity.getFragmentManager().findFragmentByTag("ListDialogFragment") != null || !spinner.performClick());
        ListView list = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("ListDialogFragment"))
                .getDialog().findViewById(R.id.dialogItemsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                AppHost.settle(() -> true);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
