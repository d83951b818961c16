package com.alrevia.mk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.modules.main.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.concurrent.Callable;

import dealsbackend.DealsBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app: the stand-in backend that backend.url names, the manifest's
 * providers, which Android starts before the first activity, the launcher activity, and a main looper left to settle
 * while the app's background requests come back.
 */
public class AppHost {

    public static void startBackend() {
        DealsBackend.start(URI.create(RestConstants.BASE_GROUPER_URL).getPort());
    }

    @SuppressWarnings("unchecked")
    public static ActivityController<MainActivity> startApp() {
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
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
}
