/*
 * Reads whether the GPS provider is enabled, and sends the user to the system location settings
 * screen to turn it on.
 */
package com.zenlerix.money.mimi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/** Whether GPS is on, and the system screen that turns it on. */
public class GPSUtils {
    /**
     * Checks only the GPS provider, so this returns false when network location is on but GPS is
     * off.
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Only launches the settings screen and returns at once; callers must check the state again
     * later, such as on resume.
     */
    public static void openGPSSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
