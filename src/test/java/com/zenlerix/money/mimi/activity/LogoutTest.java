/*
 * Tests both logout paths against the test server: the settings screen's confirm dialog, and the
 * forced logout that starts when the IM status turns to KICKOUT in the main shell. Each test signs
 * in and puts the IM client into a logged-in state. It then triggers the logout and checks that
 * LoginActivity is the next activity started. Finally, assertLoggedOut confirms the session is
 * cleared both locally and on the server. NIMClient is reset before and after every test so that
 * an IM status from one test cannot carry into the next.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import bean.Contacts;
import manager.DataManager;
import mimiserver.Store;

/** Job 8: log out from the settings, and the forced logout when the IM kicks this device out. */
public class LogoutTest extends AppTestBase {
    @Before
    public void freshIm() {
        // Resetting first means a KICKOUT status left by an earlier test cannot fire a forced
        // logout while this test is still setting up.
        NIMClient.reset();
        NimUIKit.logout();
    }

    @After
    public void tearDown() {
        NIMClient.reset();
    }

    /**
     * Local state is checked first: the in-memory token, the stored token, the user info, the
     * firstShow flag and the IM account. It then waits for the server to drop the old token,
     * because that happens asynchronously. user.token is read only after the wait, so it reflects
     * the server's finished logout.
     */
    private static void assertLoggedOut(Store.User user, String oldToken) {
        assertEquals("", Contacts.LOGIN_TOKEN);
        assertEquals("", DataManager.getInstance().decodeString(Contacts.TOKEN_KEY));
        assertNull(DataManager.getInstance().getUserInfo());
        assertFalse(DataManager.getInstance().decodeBoolean("firstShow"));
        assertNull(NimUIKit.getAccount());
        waitFor(() -> !server.store().byToken.containsKey(oldToken));
        assertEquals("", user.token);
    }

    @Test
    public void logoutFromSettingsAsksThenClearsTheLoginAndOpensLogin() {
        Store.User me = signIn("13800009801", "M");
        String token = me.token;
        // firstShow is set to true here so that assertLoggedOut finding it false proves the logout
        // reset it.
        DataManager.getInstance().encodeBoolean("firstShow", true);
        NIMClient.getService(AuthService.class).login(new LoginInfo(server.store().yunxin(me), me.yunxinToken));
        NimUIKit.setAccount(server.store().yunxin(me));
        SettingActivity setting = start(SettingActivity.class, new Intent());

        click(setting, R.id.loginOut);
        Dialog confirm = Screens.showing(setting, R.id.sure);
        // Cancel must close the dialog and keep the token. Only a second press on loginOut
        // followed by sure logs out.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(token, Contacts.LOGIN_TOKEN);

        click(setting, R.id.loginOut);
        Screens.showing(setting, R.id.sure).findViewById(R.id.sure).performClick();
        assertEquals(LoginActivity.class.getName(), next(setting).getComponent().getClassName());
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertLoggedOut(me, token);
    }

    @Test
    public void imKickOutInTheMainShellForcesLogoutToLogin() {
        Store.User me = signIn("13800009802", "F");
        String token = me.token;
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = shell.get();
        // Waits for the shell's own IM login to set the account, and checks that nothing has been
        // started yet. This way the later next(main) can only be the logout screen.
        waitFor(() -> NimUIKit.getAccount() != null);
        assertNull(next(main));
        shell.newIntent(new Intent());   // back to the shell, which logs in again
        // Draining the main looper lets the second login finish before the kick-out arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // The shell reacts to this status change by starting LoginOutDialogActivity.
        NIMClient.getService(AuthService.class).setStatus(StatusCode.KICKOUT);
        Intent forced = next(main);
        assertEquals(LoginOutDialogActivity.class.getName(), forced.getComponent().getClassName());
        assertNull(next(main));   // one logout screen, whatever the number of logins
        LoginOutDialogActivity dialog = start(LoginOutDialogActivity.class, forced);
        // Back must not dismiss the forced-logout screen. Only sure finishes it and opens
        // LoginActivity.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        click(dialog, R.id.sure);
        assertEquals(LoginActivity.class.getName(), next(dialog).getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        assertLoggedOut(me, token);
    }
}
