/*
 * Shows a message dialog with a fixed positive button and an optional negative button, keeping the
 * message in fragment arguments so it survives recreation. The newInstance overloads all reduce to
 * the single-string form, formatting or resolving resources first. The instance is retained across
 * configuration changes, so the listeners held in plain fields stay set, and onDestroyView
 * detaches the fragment from its dialog's dismiss events.
 */
package com.alrevia.mk.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alrevia.mk.R;

/**
 * A generic update dialog
 * <p>
 * Use the {@link UpdateDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UpdateDialogFragment extends DialogFragment {
    static public final String TAG = UpdateDialogFragment.class.getSimpleName();

    private static final String KEY_MESSAGE = "key_message";

    private DialogInterface.OnClickListener okListener;
    private DialogInterface.OnClickListener cancelListener;

    public UpdateDialogFragment() {
    }

    public static UpdateDialogFragment newInstance(Context context, int messageResId) {
        return newInstance(context.getString(messageResId));
    }

    public static UpdateDialogFragment newInstance(Context context, int messageResId, String arg1) {
        return newInstance(context.getString(messageResId, arg1));
    }

    public static UpdateDialogFragment newInstance(String messageFormat, String arg1) {
        // For example, the format "Found %s" with "3 items" gives "Found 3 items".
        return newInstance(String.format(messageFormat, arg1));
    }

    public static UpdateDialogFragment newInstance(String message, boolean isCancelable) {
        UpdateDialogFragment fragment = newInstance(message);
        fragment.setCancelable(isCancelable);
        return fragment;
    }

    public static UpdateDialogFragment newInstance(String message) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setShowsDialog(true);
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOkListener(DialogInterface.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, and so okListener and cancelListener, across activity recreation;
        // those fields are not saved in the arguments.
        setRetainInstance(true);
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        return getDialog();
    }

    @Override
    public android.app.Dialog getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // okListener is looked up on click, so it may be set after the dialog is built.
        builder
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(getString(R.string.update_dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onClick(dialog, which);
                        }
                    }
                });

        // cancelListener is checked when the dialog is built, so the negative button exists only
        // if it was set before then.
        if (cancelListener != null) {
            builder.setNegativeButton(getString(R.string.update_dialog_negative), cancelListener);
        }

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Uses super.getDialog to reach the dialog the fragment already holds, since the override
        // builds a new one. Clearing its dismiss listener keeps a retained fragment from removing
        // itself when the dialog is torn down with the view.
        if (super.getDialog() != null && getRetainInstance())
            super.getDialog().setOnDismissListener(null);
        super.onDestroyView();
    }
}
