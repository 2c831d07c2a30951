/*
 * Covers SettingActivity, which takes whether the user is hidden from search from its hide extra.
 * The first test toggles that switch against the server, sizes and clears the image disk cache
 * through a confirm dialog, and follows each row to the screen it opens. The second test logs out,
 * cancelling once first, and checks that the token, the cached user info, the gesture password and
 * the WeChat authorisation are all gone.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.fragment.MainTabs;
import com.zenlerix.money.mimi.gesturelock.GestureUnlock;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import bean.Contacts;
import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;
import manager.DataManager;
import mimiserver.Store;

/** Job 46: settings (SettingActivity, opened from my page with extra "hide"). */
public class SettingTest extends AppTestBase {

    @After
    public void tearDown() {
        // The share library's test user is static, so it is cleared after each test to keep one
        // test's authorisation out of the next.
        JShareInterface.setTestUser(null);
    }

    @Test
    public void hideInSearchClearCacheGestureLockAndThePolicyPages() throws Exception {
        Store.User me = signIn("13946000001", "M");
        // A single 2048-byte file in the image disk cache gives a known size, which the screen
        // shows as "2.0KB".
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.0"))) {
            out.write(new byte[2048]);
        }

        SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("hide", 0));
        Switch hide = settings.findViewById(R.id.type_switch);
        assertFalse(hide.isChecked());
        // Toggling the switch changes only the server's search flag, and the chat setting stays at
        // 1.
        hide.performClick();
        waitFor(() -> me.hideInSearch == 1);
        assertEquals(1, me.enableChat);                     // the chat setting is left as it was
        hide.performClick();
        waitFor(() -> me.hideInSearch == 0);
        // The switch's starting state comes from the hide extra, so 1 starts it checked.
        assertTrue(start(SettingActivity.class, new Intent().putExtra("hide", 1)).<Switch>findViewById(R.id.type_switch).isChecked());

        // clear the cache: asked first with its size, then emptied
        assertEquals("2.0KB", text(settings, R.id.clearCache));
        click(settings, R.id.clear);
        // The confirm dialog is read through MainTabs, and its title repeats the cache size in
        // brackets.
        CustomDialog ask = MainTabs.customDialog();
        assertTrue(((TextView) ask.getView(R.id.titles)).getText().toString().contains("(2.0KB)"));
        // Cancelling leaves the one cached file in place.
        ask.getView(R.id.cancel).performClick();
        assertEquals(1, cache.list().length);
        click(settings, R.id.clear);
        MainTabs.customDialog().getView(R.id.sure).performClick();
        // Once confirmed, the label reads "0KB" and the folder is empty as soon as the click
        // returns.
        assertEquals("0KB", text(settings, R.id.clearCache));
        assertEquals(0, cache.list().length);

        // the gesture lock is set on its own screen
        click(settings, R.id.kaipingtu);
        assertEquals(LockScreenActivity.class.getName(), next(settings).getComponent().getClassName());

        // The two arrays run in parallel, so each row id must open the activity at the same index.
        int[] rows = {R.id.notfy, R.id.guifan, R.id.xieyi, R.id.zhegnce};
        Class<?>[] pages = {NewMessageNofiActivity.class, GuiFanActivity.class, XieYiActivity.class, ZhengCeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(pages[i].getName(), next(settings).getComponent().getClassName());
        }
    }

    @Test
    public void logOutEndsTheSessionDropsTheGestureLockAndTheWeChatAuthorisation() {
        Store.User me = signIn("13946000002", "M");
        String token = me.token;
        // A gesture password and a WeChat authorisation are set up first, so that logging out has
        // both to drop.
        DataManager.getInstance().encodeString(GestureUnlock.KEY_PASSWORD, "0124");
        JShareInterface.setTestUser(new UserInfo("wx-openid-1", "微信用户", null, 0, null));
        JShareInterface.authorize(Wechat.Name, new NoAuthListener());
        // Idling the main looper lets the authorisation complete before its state is read, and the
        // listener ignores every callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JShareInterface.isAuthorize(Wechat.Name));

        SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("hide", 0));
        click(settings, R.id.loginOut);
        // Cancelling the log-out keeps the token and starts no screen.
        MainTabs.customDialog().getView(R.id.cancel).performClick();
        assertEquals(token, Contacts.LOGIN_TOKEN);
        assertNull(next(settings));

        click(settings, R.id.loginOut);
        MainTabs.customDialog().getView(R.id.sure).performClick();
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        // The session is removed on the server asynchronously, so the test waits for the token to
        // leave the store's byToken map.
        waitFor(() -> !server.store().byToken.containsKey(token));
        // Logging out sets the token to an empty string rather than null, and clears the cached
        // user info.
        assertEquals("", Contacts.LOGIN_TOKEN);
        assertNull(DataManager.getInstance().getUserInfo());
        assertFalse(GestureUnlock.getInstance().isGestureCodeSet(settings));
        assertFalse(JShareInterface.isAuthorize(Wechat.Name));
    }

    /**
     * Ignores every callback, because the test reads the authorisation state directly.
     */
    private static final class NoAuthListener implements AuthListener {
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo info) { }

        @Override
        public void onError(Platform platform, int action, int code, Throwable error) { }

        @Override
        public void onCancel(Platform platform, int action) { }
    }
}
