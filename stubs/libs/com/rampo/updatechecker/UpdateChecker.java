/*
 * Stand-in for the store update checker (com.rampo.updatechecker, not served here). It stands for
 * an app-store lookup: the store lists the installed version, so it answers up to date, unless a
 * test's own call to setStoreVersion has listed a newer one; then it reports foundUpdateAndShowIt.
 */
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.pm.PackageManager;

public class UpdateChecker {

    private static String sStoreVersion;

    private final Activity mActivity;
    private final UpdateCheckerResult mResult;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        mActivity = activity;
        mResult = result;
    }

    /** Sets the version the store lists; null lists the installed one. Only tests call it. */
    public static void setStoreVersion(String version) {
        sStoreVersion = version;
    }

    public void start() {
        String installed;
        try {
            installed = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mResult.returnAppUnpublished();
            return;
        }
        if (sStoreVersion != null && isNewer(sStoreVersion, installed)) {
            mResult.foundUpdateAndShowIt(sStoreVersion);
        } else {
            mResult.returnUpToDate(installed);
        }
    }

    private static boolean isNewer(String store, String installed) {
        String[] s = store.split("\\.");
        String[] i = installed.split("\\.");
        for (int k = 0; k < Math.max(s.length, i.length); k++) {
            int a = k < s.length ? Integer.parseInt(s[k]) : 0;
            int b = k < i.length ? Integer.parseInt(i[k]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
