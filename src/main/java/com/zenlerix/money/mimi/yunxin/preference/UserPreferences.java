/*
 * Each accessor opens the same preferences file through DemoCache's context. Writes use apply,
 * which updates memory at once and saves to disk in the background. getStatusConfig builds a new
 * config object on every call from the stored flags.
 */
package com.zenlerix.money.mimi.yunxin.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.zenlerix.money.mimi.yunxin.DemoCache;

/** The IM notification settings, kept in the app's SharedPreferences. */
public class UserPreferences {
    private static final String KEY_NOTIFICATION = "notification_toggle";
    private static final String KEY_RING = "ring_toggle";
    private static final String KEY_VIBRATE = "vibrate_toggle";
    private static final String KEY_SB_RING = "status_bar_ring";
    private static final String KEY_SB_VIBRATE = "status_bar_vibrate";

    public static boolean getNotificationToggle() {
        // Notifications count as on until a value is saved.
        return sp().getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationToggle(boolean on) {
        sp().edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    public static void setRingToggle(boolean on) {
        sp().edit().putBoolean(KEY_RING, on).apply();
    }

    public static void setVibrateToggle(boolean on) {
        sp().edit().putBoolean(KEY_VIBRATE, on).apply();
    }

    /** The saved status bar settings; before any is saved, ring and vibrate follow their toggles. */
    public static StatusBarNotificationConfig getStatusConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // The saved status bar key wins; if it is absent, the ring toggle is used, and then true.
        // So after setRingToggle(false) with no saved status config, ring is false.
        config.ring = sp().getBoolean(KEY_SB_RING, sp().getBoolean(KEY_RING, true));
        config.vibrate = sp().getBoolean(KEY_SB_VIBRATE, sp().getBoolean(KEY_VIBRATE, true));
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // A null config is ignored and nothing is written.
        if (config != null) {
            sp().edit().putBoolean(KEY_SB_RING, config.ring).putBoolean(KEY_SB_VIBRATE, config.vibrate).apply();
        }
    }

    private static SharedPreferences sp() {
        // Needs DemoCache to have a context, either from setContext or from the NimUIKit fallback,
        // before any preference is read or written.
        return DemoCache.getContext().getSharedPreferences("nim_user_preferences", Context.MODE_PRIVATE);
    }
}
