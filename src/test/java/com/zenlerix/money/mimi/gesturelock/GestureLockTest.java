/*
 * Walks the gesture lock through setting, unlocking and clearing, drawing patterns with synthetic
 * touch events on the pattern view. The settings entry opens the lock screen, where a too-short
 * pattern and a mismatched second drawing are refused. Two equal drawings then store the pattern.
 * The unlock screen refuses a wrong pattern and finishes on the right one, and logging out removes
 * the stored pattern.
 */
package com.zenlerix.money.mimi.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.LockScreenActivity;
import com.zenlerix.money.mimi.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import manager.DataManager;

/** Job 47: set a gesture lock from the settings, unlock with it (a wrong one is refused), clear it on logout. */
public class GestureLockTest extends AppTestBase {

    /** Drags a finger across the dots (0-8, row by row) of the activity's pattern view. */
    private static void draw(Activity activity, int... dots) {
        View pad = activity.findViewById(R.id.sudoko);
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The pad is treated as a square grid of side min(width, height), centred in the view.
            // Dot d sits in column d % 3 and row d / 3. For a 900 × 1200 pad, cell is 300 and dot
            // 5 lands at x = 750, y = 150 + 450 = 600.
            float x = (pad.getWidth() - 3 * cell) / 2 + cell * (dots[i] % 3 + 0.5f);
            float y = (pad.getHeight() - 3 * cell) / 2 + cell * (dots[i] / 3 + 0.5f);
            // The first dot presses down, later dots move, and the last dot also lifts, so one
            // call makes one stroke. Event times step by one ms per dot.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void setUnlockAndClearAGesture() {
        signIn("13940000001", "1");
        SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("hide", 0));
        click(settings, R.id.kaipingtu);
        Intent toLock = next(settings);
        assertEquals(LockScreenActivity.class.getName(), toLock.getComponent().getClassName());
        LockScreenActivity lock = start(LockScreenActivity.class, toLock);

        draw(lock, 0, 1, 2);
        assertEquals("请至少链接四个点", text(lock, R.id.text_tishi));
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(lock, R.id.text_tishi));
        draw(lock, 0, 1, 2, 5);
        // A second drawing unlike the first is refused and nothing is stored.
        assertEquals("2次密码设置不一样请重新设置", text(lock, R.id.text_tishi));
        assertFalse(GestureUnlock.getInstance().isGestureCodeSet(lock));
        draw(lock, 0, 1, 2, 5, 8);
        draw(lock, 0, 1, 2, 5, 8);
        assertEquals("设置成功", toast());
        // The stored code is the dot indices in drawing order.
        assertEquals("01258", DataManager.getInstance().decodeString("password"));

        GestureUnlock.getInstance().verifyGestureUnlock(settings);
        GestureUnlockActivity unlock = start(GestureUnlockActivity.class, next(settings));
        draw(unlock, 0, 1, 2, 5, 4);
        assertEquals("手势密码错误，请重新绘制", text(unlock, R.id.text_tishi));
        // A wrong pattern leaves the unlock screen open, while the right one finishes it.
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing());

        click(settings, R.id.loginOut);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertFalse(GestureUnlock.getInstance().isGestureCodeSet(settings));
    }
}
