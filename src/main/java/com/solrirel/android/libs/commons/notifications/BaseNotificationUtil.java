/*
 * Shows short toasts using the shared context from Commons. The single-show methods keep the last
 * toast in a static field and cancel it before showing a new one, so rapid calls replace the
 * message instead of queuing. The makeToast methods never touch that field.
 */
package com.solrirel.android.libs.commons.notifications;

import android.widget.Toast;

import com.solrirel.android.libs.commons.app.Commons;

public class BaseNotificationUtil {

    private static Toast toast;

    public static void makeSingleShowToast(int resId) {
        String message = Commons.getContext().getString(resId);
        makeSingleShowToast(message);
    }

    public static void makeSingleShowToast(String message) {
        // Null on the first call, when no single-show toast exists yet.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(Commons.getContext(), message, Toast.LENGTH_SHORT);

        toast.show();
    }

    public static void makeToast(String message) {
        Toast.makeText(Commons.getContext(), message, Toast.LENGTH_SHORT).show();
    }


    public static void makeToast(int resId) {
        Toast.makeText(Commons.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
