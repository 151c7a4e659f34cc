/*
 * Checks a set of runtime permissions through the support library's ContextCompat.
 */
package com.selvatro.scat_android.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    /**
     * True when every one of the given permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission; with no permissions passed the loop is skipped
            // and the result is true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
