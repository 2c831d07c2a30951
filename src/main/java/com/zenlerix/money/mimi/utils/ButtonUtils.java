package com.zenlerix.money.mimi.utils;

import android.os.SystemClock;

/** Guards against double taps: true when the previous call was less than 500 ms ago. */
public class ButtonUtils {
    private static long lastClick;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is never fast. The time is stored on every call, so taps 400 ms apart
        // keep returning true, and all buttons share this state.
        boolean fast = lastClick != 0 && now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
