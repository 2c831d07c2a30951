// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig statusBarConfig;

    /** Services are plain singletons made on first use; no init is needed. */
    public static synchronized <T> T getService(Class<T> cls) {
        Object s = services.get(cls);
        if (s == null) {
            try {
                s = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(cls.getName(), e);
            }
            services.put(cls, s);
        }
        return cls.cast(s);
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getStatus();
    }

    /**
     * Only stores the flag; unlike the SDK, this stub shows no notifications at all.
     */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static boolean isNotificationOn() {
        return notificationOn;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return statusBarConfig;
    }

    /** Drops every service and setting (for tests that need a fresh IM). */
    public static synchronized void reset() {
        services.clear();
        notificationOn = true;
        statusBarConfig = null;
    }
}
