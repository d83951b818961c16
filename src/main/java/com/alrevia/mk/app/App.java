/*
 * The application class sets up the app's libraries once at process start. These cover CleverTap
 * with its notification channel, the Facebook SDK, Timber logging, preferences, the commons
 * library, the security provider, the default Roboto font through ViewPump, and timeouts for the
 * REST client. attachBaseContext installs MultiDex before onCreate runs. getTracker lazily creates
 * one Google Analytics tracker per TrackerName and caches it in mTrackers.
 */
package com.alrevia.mk.app;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.solrirel.android.libs.commons.app.Commons;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.dg.libs.rest.RestClientConfiguration;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.alrevia.mk.R;
import com.alrevia.mk.util.PreferenceUtil;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.HashMap;

import timber.log.Timber;

public class App extends MultiDexApplication {

    /**
     * These values are the keys for the tracker cache; only APP_TRACKER gets its settings from an
     * XML resource.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * The Google Analytics tracking ID.
     */
    private static final String PROPERTY_ID = "UA-XXXXXXX-X";

    /**
     * Filled lazily by getTracker and guarded by that method's lock, not by the map itself.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        // The CleverTap lifecycle callback is registered before super.onCreate().
        ActivityLifecycleCallback.register(this);
        super.onCreate();

        CleverTapAPI.getDefaultInstance(getApplicationContext());

        // The group id "GrouperGroup" must match the group argument of the channel created on the
        // next line, which links the channel to it.
        CleverTapAPI.createNotificationChannelGroup(getApplicationContext(),"GrouperGroup","GrouperName");
        CleverTapAPI.createNotificationChannel(getApplicationContext(),"Grouper","GrouperChannel","Oreo notifications", 5, "GrouperGroup", true);


        // The SDK is initialized before activateApp, which logs the app-activation event.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Planting the debug tree makes Timber calls elsewhere, such as the content log in
        // SendContactRequest, reach logcat.
        Timber.plant(new Timber.DebugTree());
        PreferenceUtil.init(this);

        Commons.initWithDefaults(this);

        // installIfNeeded updates the security provider used for network connections. When Play
        // Services is missing, only a log line is written and startup continues.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {

        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("SecurityException", "Google Play Services not available.");

        }

        // Views get Roboto-Light unless a view sets the fontPath attribute, which overrides it.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("RobotoTTF/Roboto-Light.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        // Connection, read and write timeouts all get the same 40000 value.
        RestClientConfiguration.init(this, new RestClientConfiguration.ConfigurationBuilder()
                .setConnectionTimeout(40000)
                .setReadTimeout(40000)
                .setWriteTimeout(40000)
                .create());

        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so classes in secondary dex files can load
        // before onCreate runs.
        MultiDex.install(this);

    }


    /**
     * synchronized keeps two threads from each creating a tracker for the same key, so each key
     * maps to one Tracker.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else {
                // Every key other than APP_TRACKER builds a tracker from the PROPERTY_ID tracking
                // id.
                t = analytics.newTracker(PROPERTY_ID);
            }
            mTrackers.put(trackerId, t);
            mTrackers.put(trackerId, t);

        }
        // Later calls with the same key return the cached tracker without touching
        // GoogleAnalytics.
        return mTrackers.get(trackerId);
    }
}
