/*
 * Exercises the invite-code screen for a user who already has a profile and for a brand-new one.
 * Viewing one's own code first fails because none was granted, and an unknown code is refused. A
 * valid inviter's code binds the inviter in both the store and the local user info, then opens the
 * main screen. After a code is granted in the store, viewing it shows a dialog whose copy button
 * puts the code on the clipboard, and the membership button opens the VIP centre in onboarding
 * mode. A new user who enters a valid code goes to the profile form instead.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import manager.DataManager;
import mimiserver.Store;

/** Job 7: enter an inviter's code and view one's own. */
public class InvitaticonCodeTest extends AppTestBase {
    @Test
    public void enteringAnInviteCodeBindsTheInviterAndViewingShowsMyCode() {
        Store.User inviter = server.store().createUser("13800009701", "M", true);
        server.store().grantInviteCode(inviter);
        Store.User me = signIn("13800009702", "F");
        InvitaticonCodeActivity screen = start(InvitaticonCodeActivity.class, new Intent());

        click(screen, R.id.lookMyInvate);
        waitFor(() -> "您还没有邀请码，请先申请".equals(toast()));

        EditText code = screen.findViewById(R.id.edittext);
        // No inviter holds this code, so the screen stays and starts nothing.
        code.setText("ZZ0000");
        click(screen, R.id.wancheng);
        waitFor(() -> "邀请码不存在".equals(toast()));
        assertNull(next(screen));
        code.setText(inviter.inviteCode);
        click(screen, R.id.wancheng);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        // A successful bind starts one screen only, so the next queued intent is null.
        assertNull(next(screen));
        assertEquals(inviter.id, (int) me.inviterId);
        // The cached user info's invite flag is set to 1 as well.
        assertEquals(1, DataManager.getInstance().getUserInfo().getInvite());

        // The code is granted directly in the store, and the screen fetches it on the next tap.
        server.store().grantInviteCode(me);
        click(screen, R.id.lookMyInvate);
        waitFor(() -> Screens.showing(screen, R.id.invateCode) != null);
        Dialog mine = Screens.showing(screen, R.id.invateCode);
        assertEquals(me.inviteCode, ((TextView) mine.findViewById(R.id.invateCode)).getText().toString());
        mine.findViewById(R.id.copy).performClick();
        // Copying the code also closes the dialog.
        assertFalse(mine.isShowing());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(screen, R.id.kaitonghuiyuan);
        Intent vip = next(screen);
        assertEquals(HuiYuanCenterActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(1, vip.getIntExtra("type", 0));

        // a new user without a profile goes on to the profile form only
        Screens.newUserSignedIn(server, "13800009703", "F");
        InvitaticonCodeActivity fresh = start(InvitaticonCodeActivity.class, new Intent());
        ((EditText) fresh.findViewById(R.id.edittext)).setText(inviter.inviteCode);
        click(fresh, R.id.wancheng);
        waitFor(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        assertEquals(FillInfoActivity.class.getName(), next(fresh).getComponent().getClassName());
        assertNull(next(fresh));
    }
}
