/*
 * Changes the alpha of the whole activity window: 0.5 dims it and 1 restores it. Calls do not
 * stack, so the last alpha written wins.
 */
package com.zenlerix.money.mimi.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Dims the activity's window while a dialog is up, and restores it.
 */
public class WindowsHelper {

    public static void setPopupWindowBg(Context context) {
        setPopupWindowBg(context, 0.5f);
    }

    public static void setPopupWindowBg(Context context, float alpha) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void hidePopupWindowBg(Context context) {
        setPopupWindowBg(context, 1f);
    }
}
