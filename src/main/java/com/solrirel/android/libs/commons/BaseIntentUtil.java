/*
 * Starts an activity of the given class from the calling activity; the two-argument form passes
 * zero, meaning no flags.
 */
package com.solrirel.android.libs.commons;

import android.app.Activity;
import android.content.Intent;

public class BaseIntentUtil {
    private static final int NO_FLAGS = 0;

    protected static void startActivity(Activity activity, Class clazz) {
        startActivity(activity, clazz, NO_FLAGS);
    }

    protected static void startActivity(Activity activity, Class clazz, int flags) {

        Intent intent = new Intent(activity, clazz);

        // Only positive values are added, so zero or negative flags leave the intent unchanged.
        if (flags > NO_FLAGS) {
            intent.addFlags(flags);
        }

        activity.startActivity(intent);
    }

}
