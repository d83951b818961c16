/*
 * Asks the store for its version of the app and, on a throttled schedule, offers an update dialog
 * that leads to the app's store page. checkForUpdate sends an async request whose success callback
 * compares the returned version with the installed one. Only when that version is newer does
 * hasToShowDialog consult and advance a persisted counter. showDialog then builds the dialog,
 * whose OK button opens the store.
 */
package com.alrevia.mk.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.alrevia.mk.R;
import com.alrevia.mk.api.requests.update.CheckForUpdateRequest;
import com.alrevia.mk.dialogs.UpdateDialogFragment;
import com.alrevia.mk.util.PreferenceUtil;

import timber.log.Timber;

public class UpdateHelper {

    /**
     * With 3, the dialog appears on the first newer-version result and on every third one after
     * it.
     */
    private static final int DEFAULT_SUCCESSFUL_CHECKS_REQUIRED = 3;

    private int successfulChecksRequired;
    private Activity context;

    /**
     * Kept in a field so the cancel listener, created before the fragment is shown, can dismiss
     * it.
     */
    private UpdateDialogFragment dialogFragment;

    public UpdateHelper(Activity context) {
        this.context = context;
        this.successfulChecksRequired = DEFAULT_SUCCESSFUL_CHECKS_REQUIRED;
    }

    public void checkForUpdate() {
        new CheckForUpdateRequest(context, new HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseStatus responseStatus) {
                Timber.e("Version on PlayStore " + response);
                // A null body is ignored, and so is any version that is equal or older.
                if (response != null) {
                    boolean isNewer = AppVersionComparator.isVersionDownloadableNewer(context,response);
                    if (isNewer) {
                        if (hasToShowDialog()) {
                            showDialog(response);
                        }
                    }
                }
            }

            // HTTP failures are only logged; nothing is retried or shown.
            @Override
            public void onHttpError(ResponseStatus responseStatus) {
                Timber.e("Error");
            }
        }).executeAsync();
    }

    /**
     * Reads the counter from preferences and advances it by one in both branches, whether or not
     * the dialog shows. It returns true when the old value is a multiple of
     * successfulChecksRequired: counter 0 shows, 1 and 2 skip, and 3 shows again. Because this
     * runs only after a newer version is found, checks that find the app up to date leave the
     * counter unchanged.
     */
    private boolean hasToShowDialog() {
        int updateChecksCounter = PreferenceUtil.get().getUpdateCheckCounter().get();
        if (updateChecksCounter % successfulChecksRequired == 0 || updateChecksCounter == 0) {
            saveNumberOfChecksForUpdatedVersion(updateChecksCounter);
            return true;
        } else {
            saveNumberOfChecksForUpdatedVersion(updateChecksCounter);
            return false;
        }
    }

    private void saveNumberOfChecksForUpdatedVersion(int checksCounter) {
        PreferenceUtil.get().getUpdateCheckCounter().set(checksCounter + 1);
    }

    private void showDialog(String version) {
        dialogFragment = UpdateDialogFragment.newInstance(context, R.string.update_dialog_text, version);
        dialogFragment.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = context.getPackageName();
                try {
                    // The market: scheme opens the store app. If no activity handles it, the web
                    // store page for the same package id opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        BaseFragmentUtil.showDialogFragment(dialogFragment, UpdateDialogFragment.TAG, context.getFragmentManager());
    }
}
