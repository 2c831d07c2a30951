/*
 * Checks the notification settings screen against the flags kept on the user record in the store.
 * The voice and vibrate flags must reach the IM's status bar config and the stored preferences.
 * The test first confirms that showing the settings sends no save, then taps three controls one
 * after another. The HTTP client is settled between taps so that each save finishes before the
 * next starts. The IM client is reset after each test so its settings do not carry into later
 * tests.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.yunxin.preference.UserPreferences;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import mimiserver.Store;

/** Job 46: the notification settings, kept by the server and applied to the IM's ring and vibrate. */
public class NewMessageNofiTest extends AppTestBase {
    @After
    public void resetIm() {
        NIMClient.reset();
    }

    /** Lets every request the screen sent come back. */
    private static void settle() {
        // Polls the HTTP client OkGo shares until its dispatcher has no call running or queued.
        okhttp3.Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
    }

    @Test
    public void showsTheServersSettingsAndSavesEachSwitch() {
        Store.User me = signIn("13930000001", "1");
        // Only chatVoice and walletNotice are turned off; the other flags keep the store's values,
        // which the asserts below expect on.
        me.notify.put("chatVoice", "0");
        me.notify.put("walletNotice", "0");

        List<String> sent = watchRequests(ConcurrentHashMap.newKeySet());
        NewMessageNofiActivity screen = start(NewMessageNofiActivity.class, new Intent());
        Switch voice = screen.findViewById(R.id.siliaoshegnyin), vibrate = screen.findViewById(R.id.siliaozhendong);
        // The vibrate switch turning on shows the loaded settings have been applied, so the other
        // controls can be read.
        waitFor(vibrate::isChecked);
        assertFalse(voice.isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.xinshouti)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.dianzantongzhi)).isChecked());
        // chatVoice 0 turns ring off both in the stored preference and in the IM config.
        assertFalse(UserPreferences.getStatusConfig().ring);
        assertFalse(NIMClient.getStatusBarNotificationConfig().ring);
        assertTrue(NIMClient.getStatusBarNotificationConfig().vibrate);

        settle();
        assertTrue(sent.stream().noneMatch(path -> path.endsWith("setMewMessageConfig")));   // showing the settings saves none
        voice.performClick();
        // Tapping voice saves chatVoice as 1 and also turns ring on locally.
        waitFor(() -> me.notify.get("chatVoice").equals("1"));
        assertTrue(UserPreferences.getStatusConfig().ring);
        assertTrue(NIMClient.getStatusBarNotificationConfig().ring);
        // Settling first keeps the vibrate save from overlapping the voice save.
        settle();
        vibrate.performClick();
        waitFor(() -> me.notify.get("chatVibration").equals("0"));
        assertFalse(NIMClient.getStatusBarNotificationConfig().vibrate);
        settle();
        // Tapping yinsi saves chatNotice as 0, shows the success toast and turns IM notifications
        // and the stored toggle off.
        click(screen, R.id.yinsi);
        waitFor(() -> me.notify.get("chatNotice").equals("0"));
        assertEquals("设置成功", toast());
        assertFalse(NIMClient.isNotificationOn());
        assertFalse(UserPreferences.getNotificationToggle());
        // The flags no tap touched keep their values after the three saves.
        assertEquals("0", me.notify.get("walletNotice"));
        assertEquals("1", me.notify.get("thumbUpNotice"));
    }
}
