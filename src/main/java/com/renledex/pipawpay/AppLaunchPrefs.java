/*
 * Writes and reads one boolean flag under key renledex_app_launch in the renledex preferences. A
 * read before any write returns false.
 */
package com.renledex.pipawpay;

import android.content.Context;

import com.renledex.util.PreferenceUtils;

public class AppLaunchPrefs {

    public static void setAppLaunched(Context context, Boolean appLaunched) {
        PreferenceUtils.putBoolean(context, "renledex", "renledex_app_launch", appLaunched.booleanValue());
    }

    public static boolean isAppLaunched(Context context) {
        return PreferenceUtils.getBoolean(context, "renledex", "renledex_app_launch", false);
    }
}
