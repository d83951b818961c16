package com.alrevia.mk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.dialogs.ProgressDialogFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Runs a task off the main thread and hands its result (or exception) to the handler on the main
 * thread. The label picks the progress dialog shown meanwhile:
 * - "" shows none;
 * - "dialog_bottom_gravity" shows a message-less one at the bottom of the screen (next pages);
 * - any other text shows a centred one with that text as its message (" " gives a blank one).
 * The dialog is added under ProgressDialogFragment.TAG, so BaseFragmentUtil.clearProgressDialog
 * also removes it; the worker dismisses it itself before calling the handler.
 */
public class BackgroundWorker {

    public static final String BOTTOM_GRAVITY = "dialog_bottom_gravity";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface TaskHandler {
        Object backgroundTask() throws Exception;

        void onComplete(Object result);

        void onError(Exception e);
    }

    public static void run(Context context, String label, final TaskHandler handler) {
        final ProgressDialogFragment dialog = showProgress(findActivity(context), label);
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    result = handler.backgroundTask();
                } catch (Exception e) {
                    error = e;
                }
                final Object finalResult = result;
                final Exception finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Not added any more once its activity is gone or a caller cleared it.
                        if (dialog != null && dialog.isAdded()) {
                            dialog.dismissAllowingStateLoss();
                        }
                        if (finalError != null) {
                            Timber.e(finalError, "Background task failed");
                            handler.onError(finalError);
                        } else {
                            handler.onComplete(finalResult);
                        }
                    }
                });
            }
        });
    }

    private static ProgressDialogFragment showProgress(Activity activity, String label) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(label)) {
            return null;
        }
        ProgressDialogFragment dialog;
        if (BOTTOM_GRAVITY.equals(label)) {
            dialog = new BottomProgressDialogFragment();
            dialog.setArguments(ProgressDialogFragment.newInstance("").getArguments());
        } else {
            dialog = ProgressDialogFragment.newInstance(label);
        }
        dialog.setCancelable(false);
        BaseFragmentUtil.showDialogFragment(dialog, ProgressDialogFragment.TAG, activity.getFragmentManager());
        return dialog;
    }

    /**
     * Views and fragments may hand in a wrapped context; the dialog needs the activity under it.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The progress dialog placed at the bottom of the window, over the list being paged.
     */
    public static class BottomProgressDialogFragment extends ProgressDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }
    }
}
