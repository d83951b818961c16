package com.solrirel.android.libs.commons.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * <p>Dialog fragment showing a {@link ProgressDialog} with a message.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "ProgressDialogFragment";

    private static final String KEY_MESSAGE = "key_message";

    /**
     * Create dialog fragment instance.
     *
     * @param context           used to resolve the message
     * @param messageResourceId string resource of the progress message
     * @return created dialog fragment
     */
    public static ProgressDialogFragment newInstance(Context context, int messageResourceId) {
        return newInstance(context.getString(messageResourceId));
    }

    public static ProgressDialogFragment newInstance(String message, boolean cancelable) {

        ProgressDialogFragment progressDialogFragment = newInstance(message);

        progressDialogFragment.setCancelable(cancelable);

        return progressDialogFragment;
    }

    /**
     * Create dialog fragment instance.
     *
     * @param progressDialogMessage for progress
     * @return created dialog fragment
     */
    public static ProgressDialogFragment newInstance(String progressDialogMessage) {
        // The message is kept in the arguments bundle, which the framework restores when the
        // fragment is recreated, so it survives configuration changes.
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setShowsDialog(true);


        Bundle arguments = new Bundle();
        arguments.putString(KEY_MESSAGE, progressDialogMessage);
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the ProgressDialog once; the framework stores it and getDialog returns it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Requires the arguments bundle set by newInstance(String).
        progressDialog.setMessage(getArguments().getString(KEY_MESSAGE));

        return progressDialog;
    }

    @Override
    public Dialog getDialog() {

        return super.getDialog();
    }
}
