/*
 * Stand-in for Fabric (not served here): a plain holder of the kits the app starts; it reports
 * nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Object[] sKits = new Object[0];

    public static void with(Context context, Object... kits) {
        sKits = kits;
    }
}
