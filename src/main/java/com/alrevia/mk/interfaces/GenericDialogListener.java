package com.alrevia.mk.interfaces;

import android.content.DialogInterface;

/**
 * Represents dialog callback mechanism listener for different types of dialogs
 * (alert dialogs, custom dialogs,...)
 */
public interface GenericDialogListener {

    /**
     * The tag lets one listener tell apart the dialogs that call it.
     */
    void onDialogSelected(DialogInterface dialogInterface, String tag, int selectedOption);
}
