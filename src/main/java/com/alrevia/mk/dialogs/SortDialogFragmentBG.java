package com.alrevia.mk.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * Full-screen translucent dark background shown behind SortDialogFragment. It is added first so the
 * sort dialog sits above it, and SortDialogFragment removes it by TAG when it is dismissed.
 */
public class SortDialogFragmentBG extends DialogFragment {
    public static final String TAG = SortDialogFragmentBG.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View background = new View(getActivity());
        background.setBackgroundColor(0x99000000);
        dialog.setContentView(background);
        return dialog;
    }
}
