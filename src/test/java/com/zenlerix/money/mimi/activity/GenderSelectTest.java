/*
 * Checks the gender screen for two new users: one with an inviter's code on the clipboard and one
 * with unrelated clipboard text. Tapping a gender is sent to the test server right away, and
 * confirming then opens the profile form. The form gets a type extra of 2 after the female choice
 * with an invite and 1 after the male choice without one.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mimiserver.Store;

/** Job 5: choose the gender; an invite code copied to the clipboard ("code=...") is bound with it. */
public class GenderSelectTest extends AppTestBase {
    /**
     * Sets the application's primary clip, which the screen reads when a gender is tapped.
     */
    private static void clipboard(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @Test
    public void genderIsSetWithTheClipboardInviteCodeThenTheProfileOpens() {
        Store.User inviter = server.store().createUser("13800009501", "M", true);
        server.store().grantInviteCode(inviter);
        Store.User woman = Screens.newUserSignedIn(server, "13800009502", "");
        clipboard("code=" + inviter.inviteCode);
        GenderSelectActivity screen = start(GenderSelectActivity.class, new Intent());
        click(screen, R.id.queding);
        // Confirming before choosing a gender is refused and starts nothing.
        assertEquals("请选择性别", toast());
        assertNull(next(screen));
        click(screen, R.id.nv);
        // The gender and the invite are bound on the gender tap, not on confirm, so the test waits
        // for inviterId before confirming.
        waitFor(() -> woman.inviterId != null);
        assertEquals("F", woman.sex);
        assertEquals(inviter.id, (int) woman.inviterId);
        click(screen, R.id.queding);
        Intent fill = next(screen);
        assertEquals(FillInfoActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(2, fill.getIntExtra("type", 0));

        // no invite code on the clipboard: only the gender is set
        Store.User man = Screens.newUserSignedIn(server, "13800009503", "");
        // Text without a code= entry binds no inviter, so inviterId stays null.
        clipboard("see you");
        screen = start(GenderSelectActivity.class, new Intent());
        click(screen, R.id.nan);
        waitFor(() -> "M".equals(man.sex));
        click(screen, R.id.queding);
        assertEquals(1, next(screen).getIntExtra("type", 0));
        assertNull(man.inviterId);
    }
}
