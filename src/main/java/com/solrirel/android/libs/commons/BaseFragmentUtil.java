package com.solrirel.android.libs.commons;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;

import com.solrirel.android.libs.commons.dialogs.ProgressDialogFragment;

public class BaseFragmentUtil {

    /**
     * State loss is allowed, so a dialog requested while the activity is saving its state is
     * still shown.
     */
    public static void showDialogFragment(DialogFragment dialogFragment, String tag, FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
    }

    /**
     * Removes the dialog added under tag, if there is one.
     */
    public static void removeDialogFragment(String tag, FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void showProgressDialog(FragmentManager fragmentManager, String message, boolean cancelable) {
        showDialogFragment(ProgressDialogFragment.newInstance(message, cancelable), ProgressDialogFragment.TAG, fragmentManager);
    }

    public static void clearProgressDialog(FragmentManager fragmentManager) {
        removeDialogFragment(ProgressDialogFragment.TAG, fragmentManager);
    }

    /**
     * A null activity (e.g. a detached fragment's) is ignored.
     */
    public static void clearProgressDialog(Activity activity) {
        if (activity != null) {
            clearProgressDialog(activity.getFragmentManager());
        }
    }
}
