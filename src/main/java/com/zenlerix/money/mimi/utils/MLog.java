/*
 * Writes debug-level lines to Logcat under the given tag.
 */
package com.zenlerix.money.mimi.utils;

import android.util.Log;

/** Debug logging. */
public class MLog {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.d.
        Log.d(tag, String.valueOf(msg));
    }
}
