package com.solrirel.android.libs.commons.app;

import android.content.Context;

/**
 * Holds the application context for the library helpers (toasts, dialogs, preferences).
 */
public class Commons {

    private static Context sContext;

    public static void initWithDefaults(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
