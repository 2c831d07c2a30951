/*
 * Robolectric tests of MainActivity against the backend replacement. The first test signs a male
 * user in, seeds a gift dated a day back to a female user, and checks the IM login, the world-room
 * entry, today's star dialog with its profile link, and the community-rules dialog, then confirms
 * that neither dialog comes back. The second test walks the four bottom tabs and checks that the
 * chosen tab survives saving and restoring the activity. The IM client is reset before each test,
 * and the seeded gift is removed afterwards so that a later test on the shared server does not see
 * it.
 */
package com.zenlerix.money.mimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.zenlerix.money.mimi.activity.GuiFanActivity;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.Screens;
import com.zenlerix.money.mimi.fragment.ActivityFragment;
import com.zenlerix.money.mimi.fragment.HomeFragment;
import com.zenlerix.money.mimi.fragment.MessageFragment;
import com.zenlerix.money.mimi.fragment.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


import manager.DataManager;
import mimiserver.Store;

public class MainActivityTest extends AppTestBase {
    /**
     * Holds the gift added by femaleWithGiftsYesterday so that tearDown can take it out of the
     * store.
     */
    private Store.Gift gift;

    @Before
    public void freshIm() {
        // Resetting, logging out and leaving the room stop IM state left by an earlier test from
        // satisfying this test's waits.
        NIMClient.reset();
        NimUIKit.logout();
        NimUIKit.exitedChatRoom(NimUIKit.getChatRoomId());
    }

    @After
    public void tearDown() {
        NIMClient.reset();
        // The store's gift list is changed under the store's lock, the same monitor the seeding
        // code takes.
        synchronized (server.store()) {
            server.store().gifts.remove(gift);
        }
    }

    /**
     * Creates a female user and one gift of the given price from the given sender to her, dated
     * 86400000 ms (24 hours) before the store's clock so that it falls on the previous day.
     */
    private Store.User femaleWithGiftsYesterday(Store.User from, String mobile, double crystals) {
        Store store = server.store();
        Store.User star = store.createUser(mobile, "F", true);
        gift = new Store.Gift();
        gift.fromUserId = from.id;
        gift.giftId = "5";
        gift.toUserId = star.id;
        gift.price = crystals;
        gift.time = store.now() - 86400000L;
        synchronized (store) {
            store.gifts.add(gift);
        }
        return star;
    }

    @Test
    public void shellLogsIntoImEntersWorldRoomAndShowsStarAndRules() {
        Store.User me = signIn("13800000901", "M");
        Store.User star = femaleWithGiftsYesterday(me, "13800000902", 99999);
        MainActivity main = start(MainActivity.class, new Intent());
        // IM login and room entry complete through callbacks, so the main looper runs until a room
        // id is set.
        waitFor(() -> NimUIKit.getChatRoomId() != null);

        // IM login with the user's yunXin account, then the world room from message/listMessageSummary
        assertEquals(server.store().yunxin(me), NIMClient.getService(AuthService.class).getAccount());
        // The app keeps the id of the joined room in Constants.roomId.
        assertEquals(server.store().roomId, Constants.roomId);
        assertTrue(NIMClient.getService(ChatRoomService.class).isInRoom(server.store().roomId));

        // the home list arrives (after the refresh header's animation: the clock must run), then today's star
        // (yesterday's most gifted) and a second later the community rules
        Screens.waitInTime(() -> Screens.showing(main, R.id.price) != null);
        Dialog starDialog = Screens.showing(main, R.id.price);
        assertEquals("99999", ((TextView) starDialog.findViewById(R.id.price)).getText().toString());
        // Tapping the dialog's root opens the star's profile, with her id passed as a string
        // extra.
        starDialog.findViewById(R.id.root).performClick();
        Intent detail = next(main);
        assertEquals(PeopleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(star.id), detail.getStringExtra("userId"));

        Screens.waitInTime(() -> Screens.showing(main, R.id.agree) != null);
        Dialog rules = Screens.showing(main, R.id.agree);
        rules.findViewById(R.id.guifan).performClick();
        assertEquals(GuiFanActivity.class.getName(), next(main).getComponent().getClassName());
        // Agreeing closes the rules dialog and must store both first-run flags as true.
        rules.findViewById(R.id.agree).performClick();
        assertFalse(rules.isShowing());
        assertTrue(DataManager.getInstance().decodeBoolean("firstShow"));
        assertTrue(DataManager.getInstance().decodeBoolean("first_install"));

        // both come once: today's star once a day, the rules until they are agreed to
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d == starDialog || d == rules).count();
        // Calling diaotoDayStar again and running the clock for two seconds, longer than the
        // one-second gap before the rules, must not add a showing of either dialog.
        main.diaotoDayStar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, ShadowDialog.getShownDialogs().stream().filter(d -> d == starDialog || d == rules).count());
    }

    @Test
    public void fourTabsSwitchTheFragments() {
        signIn("13800000903", "F");
        // The controller is kept so that the same activity can later be paused, stopped, saved and
        // destroyed.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = shell.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab bar's first child holds one view per tab, and each tab view has its icon as
        // child 0.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        Class<?>[] fragments = {HomeFragment.class, MessageFragment.class, ActivityFragment.class, MyFragment.class};
        int[] selectedIcons = {R.mipmap.home_select, R.mipmap.message_select, R.mipmap.activt_select, R.mipmap.my_select};
        String[] tags = {"home_fragment", "message_fragment", "activi_fragment", "my_fragment"};
        // Clicking from last to first ends on home, so the my tab, clicked first, is then still in
        // the fragment manager but hidden.
        for (int i = 3; i >= 0; i--) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
            assertEquals(selectedIcons[i], shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId());
        }
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("my_fragment"));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("my_fragment").isVisible());
        // keys other than back are left to the system (volume)
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // the saved state (e.g. on rotation) keeps the tab in use, and the new shell's restore selects it again and resumes
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle saved = new Bundle();
        // Tab 2 was selected just before the state was saved, so the rebuilt activity must show
        // the activities fragment, keep home hidden and show tab 2's selected icon.
        shell.pause().stop().saveInstanceState(saved).destroy();
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).create(saved).start().restoreInstanceState(saved).resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("activi_fragment").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home_fragment").isHidden());
        ViewGroup tab = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cb_main_tablayout)).getChildAt(0)).getChildAt(2);
        assertEquals(R.mipmap.activt_select, shadowOf(((ImageView) tab.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
