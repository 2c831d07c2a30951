/*
 * Runs AboutMeActivity against the backend replacement, with two fans, two followed users and one
 * blocked user seeded for the signed-in user. It checks that the three pages fill, that
 * unfollowing and unblocking drop both the row and the backend's record, and that rows open
 * profiles. It also checks that a reopened screen shows the backend's current lists, and that a
 * pulled refresh still ends with an unknown token or with the server property cleared.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.MyViewPageAdapter;
import com.zenlerix.money.mimi.fragment.MainTabs;

import org.junit.Test;

import bean.Contacts;
import mimiserver.Store;

/** Job 35: followers, following and blacklist (AboutMeActivity's three tabs). */
public class AboutMeTest extends AppTestBase {

    @Test
    public void threeListsWithUnfollowAndUnblock() {
        Store store = server.store();
        Store.User me = signIn("13935000001", "M");
        Store.User fan1 = store.createUser("13935000002", "F", true), fan2 = store.createUser("13935000003", "F", true);
        fan1.follows.add(me.id);
        fan2.follows.add(me.id);
        Store.User liked1 = store.createUser("13935000004", "F", true), liked2 = store.createUser("13935000005", "F", true);
        me.follows.add(liked1.id);
        me.follows.add(liked2.id);
        Store.User pest = store.createUser("13935000006", "F", true);
        me.blocks.add(pest.id);

        // opened from my page's 关注 counter
        AboutMeActivity about = start(AboutMeActivity.class, new Intent().putExtra("current", 2));
        ViewPager pager = about.findViewById(R.id.vp_about);
        assertEquals(2, pager.getCurrentItem());
        View following = list(about, 2), fans = list(about, 1), blacklist = list(about, 0);
        // The lists load over HTTP on other threads, so the looper runs until all three reach
        // their seeded sizes.
        waitFor(() -> MainTabs.rows(following) == 2 && MainTabs.rows(fans) == 2 && MainTabs.rows(blacklist) == 1);
        // Rows keep the order of the seeded follows, with liked1 first and fan2 second.
        assertEquals(liked1.nickName, name(following, 0));
        assertEquals(fan2.nickName, name(fans, 1));
        assertEquals(pest.nickName, name(blacklist, 0));

        // unfollow: the row goes and the backend forgets the follow
        MainTabs.clickRow(following, 0, R.id.cancelAbout);
        // The backend's record changes once the request is answered, so the wait is on the store
        // before the list is checked.
        waitFor(() -> !me.follows.contains(liked1.id));
        assertEquals(1, MainTabs.rows(following));
        assertEquals(liked2.nickName, name(following, 0));
        assertTrue(me.follows.contains(liked2.id));

        // a fan's row opens the profile
        MainTabs.clickText(about.findViewById(R.id.magic_indicator), "粉丝");
        assertEquals(1, pager.getCurrentItem());
        MainTabs.clickRow(fans, 0, R.id.root);
        Intent profile = next(about);
        assertEquals(PeopleDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(fan1.id), profile.getStringExtra("userId"));

        // the blacklist: the profile opens marked as blacklisted; unblocking empties the list
        MainTabs.clickText(about.findViewById(R.id.magic_indicator), "黑名单");
        MainTabs.clickRow(blacklist, 0, R.id.root);
        // A blacklist row opens the profile with the blacklist extra set.
        assertEquals("blacklist", next(about).getStringExtra("blacklist"));
        MainTabs.clickRow(blacklist, 0, R.id.cancelBlock);
        waitFor(() -> me.blocks.isEmpty());
        assertEquals(0, MainTabs.rows(blacklist));

        // opened again, the lists are the backend's as they now are
        AboutMeActivity again = start(AboutMeActivity.class, new Intent().putExtra("current", 0));
        View blacklist2 = list(again, 0), following2 = list(again, 2);
        waitFor(() -> MainTabs.rows(following2) == 1);
        // Zero rows also holds before loading, so the test waits for the adapter's empty view and
        // takes it as the sign that the request was answered.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) blacklist2).getAdapter()).getEmptyView() != null);
        assertEquals(0, MainTabs.rows(blacklist2));

        // signed out elsewhere, then no network: each pulled refresh ends
        SmartRefreshLayout srl = ((MyViewPageAdapter) ((ViewPager) again.findViewById(R.id.vp_about)).getAdapter()).getItem(2).getView().findViewById(R.id.smartRefresh);
        // First an unknown token, then the real token with mimi.server cleared; each time the
        // refresh must return to None.
        Contacts.LOGIN_TOKEN = "gone";
        srl.autoRefresh();
        PeopleKit.idleFor(1000);
        PeopleKit.waitInTime(() -> srl.getState() == RefreshState.None);
        Contacts.LOGIN_TOKEN = me.token;
        System.clearProperty("mimi.server");
        try {
            srl.autoRefresh();
            PeopleKit.idleFor(1000);
            PeopleKit.waitInTime(() -> srl.getState() == RefreshState.None);
        } finally {
            System.setProperty("mimi.server", server.baseUrl());
        }
        // Neither failed refresh changes the following list.
        assertEquals(1, MainTabs.rows(following2));
    }

    /**
     * Fetches a page's fragment view from the pager's adapter and fails with a message if the page
     * has no view yet.
     */
    private static View list(AboutMeActivity about, int tab) {
        View page = ((MyViewPageAdapter) ((ViewPager) about.findViewById(R.id.vp_about)).getAdapter()).getItem(tab).getView();
        assertNotNull("tab " + tab + " has no view", page);
        return page.findViewById(R.id.recyclerview);
    }

    private static String name(View list, int position) {
        return ((TextView) MainTabs.row(list, position).itemView.findViewById(R.id.nickName)).getText().toString();
    }
}
