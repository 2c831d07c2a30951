/*
 * Drives the real-person check from the verification centre into RealPersonRecognitionActivity
 * twice, first with the SDK's default answer and then with RPSDK set to pass. After each run it
 * checks the toast, the activity result code, the server's verify tokens, the cached user info and
 * the centre's state label. Once the user is verified, tapping the row only shows a toast.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.security.rp.RPSDK;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import manager.DataManager;
import mimiserver.Store;

/** Job 4: real-person verification from the verification centre through the RPSDK stand-in. */
public class RealPersonTest extends AppTestBase {
    @After
    public void tearDown() {
        // RPSDK's test result is static, so resetting it after each test keeps a pass from
        // carrying into the next test.
        RPSDK.setTestResult(null);
    }

    /**
     * Starts the check with the given intent and waits until the activity finishes itself, which
     * it does on both outcomes below. The caller then reads the toast and the result code.
     */
    private static RealPersonRecognitionActivity check(Intent intent) {
        RealPersonRecognitionActivity check = start(RealPersonRecognitionActivity.class, intent);
        waitFor(check::isFinishing);
        return check;
    }

    @Test
    public void realPersonCheckCountsOnlyWhenItPasses() {
        Store.User me = signIn("13800009401", "F");
        ActivityController<AuthenTicationActivity> centre = Robolectric.buildActivity(AuthenTicationActivity.class, new Intent()).setup();
        AuthenTicationActivity screen = centre.get();
        assertEquals("去认证", text(screen, R.id.realPersonState));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nvshen).getVisibility());
        click(screen, R.id.realPerson);
        Intent checkIntent = next(screen);
        assertEquals(RealPersonRecognitionActivity.class.getName(), checkIntent.getComponent().getClassName());

        // the stand-in answers "not verified" unless a test says otherwise
        RealPersonRecognitionActivity check = check(checkIntent);
        assertEquals("未认证", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        // A failed check still leaves a verify token mapped to this user in the server store.
        assertTrue(server.store().verifyTokens.containsValue(me.id));
        // The pause and resume cycle is what lets the centre refresh its label, and after a
        // cancelled check the label must still ask the user to verify.
        centre.pause().resume();
        assertEquals("去认证", text(screen, R.id.realPersonState));

        RPSDK.setTestResult(RPSDK.AUDIT.AUDIT_PASS);
        // The same intent is reused, and only the static SDK result differs between the two runs.
        check = check(checkIntent);
        assertEquals("认证成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // A pass is saved in the cached user info as "1", which the centre reads back on the
        // resume below.
        assertEquals("1", DataManager.getInstance().getUserInfo().getRealPersonAuth());
        centre.pause().resume();
        assertEquals("已认证", text(screen, R.id.realPersonState));
        // Once verified, the row starts nothing, so next() returns null after the toast.
        click(screen, R.id.realPerson);
        assertEquals("已完成真人认证", toast());
        assertNull(next(screen));
    }
}
