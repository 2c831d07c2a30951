/*
 * Static holder filled at startup; getContext falls back to NimUIKit's context when setContext was
 * never called, and setAccount mirrors the account into NimUIKit.
 */
package com.zenlerix.money.mimi.yunxin;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/** The IM glue's shared state: app context, current account and the default notification settings. */
public class DemoCache {
    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static void setContext(Context ctx) {
        // Keeps the application context, so the static field never holds the Context that was
        // passed in.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : NimUIKit.getContext();
    }

    public static void setAccount(String acc) {
        account = acc;
        NimUIKit.setAccount(acc);
    }

    public static String getAccount() {
        return account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        // Created lazily once, so later callers get the same instance and changes to it last for
        // the process.
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    public static void clear() {
        // Resets only the account held here, not the one passed to NimUIKit or the context.
        account = null;
    }
}
