/*
 * Decides whether a version string offered for download is newer than the installed app's
 * versionName, by comparing dot-separated parts as integers; isVersionDownloadableNewer reads the
 * installed name and hands both strings to versionCompareNumerically.
 */
package com.alrevia.mk.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import timber.log.Timber;

public class AppVersionComparator {

    public static boolean isVersionDownloadableNewer(Activity context, String downloadableVersion) {
        String installedVersion = null;
        try {
            installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Timber.e("Version installed " + installedVersion);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Identical strings return false at once, without parsing.
        if(installedVersion.equals(downloadableVersion))
            return false;
        return versionCompareNumerically(downloadableVersion, installedVersion) > 0;
    }

    /**
     * Returns -1, 0 or 1. Parts are compared as text until the first one that differs, and that
     * part is then compared as an integer: "1.2.10" vs "1.2.9" stops at i = 2 and gives 1, since
     * 10 > 9. If one list is a prefix of the other, the longer one wins, so "1.2" vs "1.2.0" gives
     * -1. A differing part that is not a number gives 0.
     */
    public static Integer versionCompareNumerically(String first, String second) {
        String[] tokensFirst = first.split("\\.");
        String[] tokensSecond = second.split("\\.");
        int i;
        for (i = 0; i < tokensFirst.length && i < tokensSecond.length; i++) {
            if (!tokensFirst[i].equals(tokensSecond[i]))
                break;
        }
        // We have tokens, up to i, which matched.
        try {
            if (i < tokensFirst.length && i < tokensSecond.length) {
                return Integer.signum(Integer.valueOf(tokensFirst[i]).compareTo(Integer.valueOf(tokensSecond[i])));
            } else {
                return Integer.signum(tokensFirst.length - tokensSecond.length);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
