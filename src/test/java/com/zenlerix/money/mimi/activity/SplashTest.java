/*
 * Checks where SplashActivity leads after its delay: on a first run to the three-page guide and
 * then to login, on later runs to login, and, with a saved login, straight to MainActivity even
 * after the process statics are wiped. afterTwoSeconds moves the main looper's clock across the
 * delay and returns the intent the splash fired.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import bean.Contacts;
import manager.DataManager;
import mimiserver.Store;

public class SplashTest extends AppTestBase {
    /**
     * Moves the clock to 1.9 s and checks that nothing has started, then on to 2.1 s and checks
     * that the splash has finished, which pins the delay between those two times.
     */
    private static Intent afterTwoSeconds(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    @Test
    public void firstRunGoesThroughTheThreePageGuideToLogin() {
        Intent guideIntent = afterTwoSeconds(start(SplashActivity.class, new Intent()));
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = start(GuideActivity.class, guideIntent);
        ViewPager pager = guide.findViewById(R.id.viewPager_guide);
        View startButton = guide.findViewById(R.id.relative_button);
        // The guide has three pages, each with its own dot in the indicator.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.linearLayout_point)).getChildCount());
        // Only the last page shows the start button, and on that page the dot row is hidden.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, startButton.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.linearLayout_point).getVisibility());
        click(guide, R.id.relative_button);
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartsGoToLoginAndALoginSurvivesARestartStraightToMain() {
        // With first_install set to true the guide is treated as already seen, so the splash goes
        // to login instead.
        DataManager.getInstance().encodeBoolean("first_install", true);
        assertEquals(LoginActivity.class.getName(), afterTwoSeconds(start(SplashActivity.class, new Intent())).getComponent().getClassName());

        Store.User user = signIn("13800009101", "F");
        // a restart: the process's statics are gone and the application restores them from DataManager
        Contacts.LOGIN_TOKEN = "";
        Contacts.USER_INFO = null;
        RuntimeEnvironment.getApplication().onCreate();
        // The restored values match the user that signIn saved, which proves they came from
        // storage and not from the wiped statics.
        assertEquals(user.token, Contacts.LOGIN_TOKEN);
        assertEquals(String.valueOf(user.id), Contacts.USER_INFO.getUserId());
        // With the restored token, the splash goes to MainActivity instead of login.
        assertEquals(MainActivity.class.getName(), afterTwoSeconds(start(SplashActivity.class, new Intent())).getComponent().getClassName());
    }
}
