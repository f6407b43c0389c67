package com.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Manifest queries about the host app and its ApActivity declaration.
 */
public class AppInfo
{
    public Context context;

    public AppInfo(Context context)
    {
        // The application context avoids holding a reference to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * True only when ApActivity's theme is exactly Theme_Translucent_NoTitleBar; a derived theme
     * returns false.
     */
    public final boolean isTransparentTheme() {
        try {
            final ActivityInfo activityInfo = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, ApActivity.class),
                            PackageManager.MATCH_DEFAULT_ONLY);

            return activityInfo.theme == android.R.style.Theme_Translucent_NoTitleBar;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False when ApActivity is not declared in the manifest, as well as when it is disabled.
     */
    public final boolean isActivityEnabled() {
        try {
            final ActivityInfo activityInfo = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, ApActivity.class),
                            PackageManager.MATCH_DEFAULT_ONLY);

            return activityInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns an empty array if the package lookup fails.
     */
    public static String[] getRequestedPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    /**
     * Exact, case-sensitive match; permissions must not be null.
     */
    public static boolean containsPermission(String[] permissions, String permission) {
        for (String p : permissions) {
            if (p.equals(permission)) {
                return true;
            }
        }
        return false;
    }

}
