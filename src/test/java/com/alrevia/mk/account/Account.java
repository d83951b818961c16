package com.alrevia.mk.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.components.GrouperNavigationView;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the home screen of a logged-in user, the drawer, the screen text. */
class Account {

    /** Starts the app, logs in from the login screen and opens the home screen the login starts. */
    static ActivityController<MainActivity> loggedInHome(String email, String password) throws Exception {
        // A user who has let the app read the location: no permission screen among the started ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.startApp();
        LoginActivity login = AppHost.logIn(email, password);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        assertTrue(AppHost.settle(() -> PreferenceUtil.get().getGrouperUserEmail().isSet()));
        return main;
    }

    /** Taps a drawer entry and returns the intent of the screen it starts. */
    static Intent drawer(Activity main, int itemId) {
        GrouperNavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    static GrouperNavigationView nav(Activity main) {
        return main.findViewById(R.id.nav_view);
    }

    /**
     * Taps a view and runs the main looper, as the user's next tap comes later: ButterKnife's
     * listeners let a second click through only after a message they post has run.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of a spinner's list dialog, as a tap on it does. */
    static void pick(CustomSpinnerView spinner, String entry) {
        click(spinner);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialogItemsList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No entry " + entry);
    }

}
