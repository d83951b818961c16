/*
 * Reports network state from ConnectivityManager and, on request, blocks the user with an offline
 * dialog that cannot be cancelled. CheckInternetConnectivity returns true for an active network
 * that is connected or connecting. Otherwise it returns false and, if online is set, shows one of
 * two dialogs chosen by login state; their retry button calls the method again and runs the
 * callback once the network is back. CheckWifi looks only at the mobile network.
 */
package com.alrevia.mk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alrevia.mk.R;
import com.alrevia.mk.menagers.PreferencesManager;

public class CheckConnection {

    /**
     * Throwing sends every failure into the catch, including no active network and a network that
     * is neither connected nor connecting, so there is one offline path. With online false the
     * method just returns false and shows nothing.
     */
    public static Boolean CheckInternetConnectivity(final Context context, final boolean online, final Runnable callback) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null)
                throw new Exception();
            if (!networkInfo.isConnectedOrConnecting())
                throw new Exception();

            return true;
        } catch (Exception ex) {
            if (online) {
                // The coupons variant needs a user in both AppUtil's stored user name and
                // PreferencesManager; otherwise the variant whose negative button closes the
                // activity is used.
                if (AppUtil.isUserLoggedIn() && PreferencesManager.getInstance(context).hasUser()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.check_internet_title))
                            .setMessage(context.getString(R.string.check_internet_message))
                            .setPositiveButton(context.getString(R.string.check_internet_settings), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry calls the method again with the same arguments. If
                                    // still offline, that call shows a fresh dialog; if online, it
                                    // returns true and the callback runs.
                                    if (CheckInternetConnectivity(context, online, callback)) {
                                        callback.run();
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(R.string.my_coupons_title), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Login state is checked again at click time: a logged-in
                                        // user goes to the coupons screen, and otherwise the login
                                        // screen opens with "coupons". The context must be an
                                        // Activity, and a failed cast or start is swallowed.
                                        if (AppUtil.isUserLoggedIn())
                                            IntentUtil.startMyCouponsActivity((Activity) context);
                                        else
                                            IntentUtil.startLoginActivity((Activity) context, "coupons");
                                    } catch (Exception ex) {
                                    }
                                }
                            })
                            .setCancelable(false);
                    try {
                        // show() can throw, for example when the context cannot host a window; the
                        // exception is printed and the method still returns false.
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.check_internet_title))
                            .setMessage(context.getString(R.string.check_internet_message))
                            .setPositiveButton(context.getString(R.string.check_internet_settings), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (CheckInternetConnectivity(context, online, callback)) {
                                        callback.run();
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(R.string.check_internet_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel finishes the activity that the context is cast to,
                                    // and any failure is ignored.
                                    try {
                                        ((Activity) context).finish();
                                    } catch (Exception ex) {
                                    }
                                }
                            })
                            .setCancelable(false);
                    try {
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false only when the mobile network is connected or connecting, and true otherwise,
     * so true means not on mobile data rather than Wi-Fi being up. If the mobile network info
     * cannot be read, the inner catch leaves isMobileConn false and the result is true.
     */
    public static Boolean CheckWifi(Activity context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isMobileConn = false;

            try {
                isMobileConn = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            } catch (Exception ex) {
            }

            // Throwing sends the mobile-data case to the outer catch, which falls through to
            // false.
            if (isMobileConn)
                throw new Exception();
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

}
