package com.zenlerix.money.mimi.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlerix.money.mimi.activity.LockScreenActivity;

import manager.DataManager;

/**
 * Gesture app-lock entry points. The gesture is the one LockScreenActivity stores under the
 * DataManager key "password"; LockScreenActivity sets it, GestureUnlockActivity checks it.
 */
public class GestureUnlock {

    /**
     * Shared with LockScreenActivity and GestureUnlockActivity; changing it leaves saved gestures
     * unread.
     */
    public static final String KEY_PASSWORD = "password";

    private static final GestureUnlock INSTANCE = new GestureUnlock();

    public static GestureUnlock getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Nothing to set up: the gesture lives in DataManager, which needs no context.
    }

    public boolean isGestureCodeSet(Context context) {
        // An empty stored value counts as not set, and that is what clearGestureCode writes.
        return !TextUtils.isEmpty(DataManager.getInstance().decodeString(KEY_PASSWORD));
    }

    public void verifyGestureUnlock(Activity activity) {
        // Starts the lock screen unconditionally; isGestureCodeSet tells whether there is a
        // gesture to match.
        activity.startActivity(new Intent(activity, GestureUnlockActivity.class));
    }

    public void createGestureUnlock(Activity activity) {
        activity.startActivity(new Intent(activity, LockScreenActivity.class));
    }

    public void clearGestureCode(Context context) {
        DataManager.getInstance().encodeString(KEY_PASSWORD, "");
    }
}
