package com.alrevia.mk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.util.AppUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import dealsbackend.DealsBackend;
import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app: the stand-in backend that backend.url names, the manifest's
 * providers, which Android starts before the first activity, the launcher activity, and a main looper left to settle
 * while the app's background requests come back.
 */
public class AppHost {

    private static Application sSeeded;

    /** Starts the backend once per JVM; each test (each has a new Application) starts from the seed. */
    public static void startBackend() {
        DealsBackend.start(URI.create(RestConstants.BASE_GROUPER_URL).getPort());
        if (sSeeded != RuntimeEnvironment.getApplication()) {
            sSeeded = RuntimeEnvironment.getApplication();
            DealsBackend.reseed();
        }
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> startApp() {
        startBackend();
        // ButterKnife's click listeners let one click through until a message they post runs on
        // the main looper; one left unrun when an earlier test ended would keep every click off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // PreferencesManager keeps the preferences of the first Application it was given; each
        // test has a new Application, whose preferences start empty as after an install.
        ReflectionHelpers.setStaticField(PreferencesManager.class, "instance", null);
        // Material's SnackbarManager would keep an earlier test's snackbar as the shown one (its
        // timeout went with that test's looper), so a new snackbar would wait behind it forever.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppHost.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Application app = RuntimeEnvironment.getApplication();
        connectNetworks(app);
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Connected Wi-Fi and mobile networks named as Android names them (ConnectivityService reads
     * getTypeName(), which Robolectric's default network infos leave null).
     */
    private static void connectNetworks(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"WIFI", "MOBILE"};
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int i = 0; i < types.length; i++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, types[i], 0,
                    true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[i]);
            shadowOf(cm).setNetworkInfo(types[i], info);
        }
    }

    /**
     * Logs in from the login screen as a user does: types the e-mail and password and taps "log in";
     * returns the login screen once the app has stored the session.
     */
    public static LoginActivity logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        if (!settle(() -> AppUtil.isUserLoggedIn())) {
            throw new IllegalStateException("not logged in as " + email);
        }
        return login;
    }

    /** Runs the main looper until the condition holds or ten seconds have passed; returns the condition. */
    public static boolean settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call() || System.currentTimeMillis() > end) {
                return condition.call();
            }
            Thread.sleep(20);
        }
    }

    /**
     * Fails each request whose line holds the given text as a lost connection would (the app's
     * LoggingInterceptor logs each request through Timber before it is sent), until closed.
     */
    public static final class NoNetwork extends Timber.Tree implements AutoCloseable {
        private final String request;
        private final AtomicInteger failed = new AtomicInteger();

        public NoNetwork(String request) {
            this.request = request;
            Timber.plant(this);
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.startsWith("--> ") && message.contains(request)) {
                failed.incrementAndGet();
                throw new IllegalStateException("No network for " + message);
            }
        }

        /** Runs the main looper until a request has failed and the app has had the failure. */
        public void settleFailure() throws Exception {
            if (!settle(() -> failed.get() > 0)) {
                throw new IllegalStateException("no request to " + request);
            }
            Thread.sleep(300);
            settle(() -> true);
        }

        @Override
        public void close() {
            Timber.uproot(this);
        }
    }

    /** The text of the shown views, one line each. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
