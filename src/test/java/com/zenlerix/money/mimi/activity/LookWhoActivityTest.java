/*
 * Checks the two LookWhoFragment lists of LookWhoActivity against visits written directly into the
 * test server's store. It then checks how the first list's refresh and load-more behave when the
 * server refuses the request or cannot be reached. visit dates each record back from the store's
 * clock, so the relative-time labels can be asserted exactly. The second test swaps the login
 * token and the mimi.server system property to failing values, then restores them.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.fragment.ActivityFragmentTest;
import com.zenlerix.money.mimi.fragment.LookWhoFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.Contacts;
import mimiserver.Store;

/** Job 12: the two tabs "我看过谁" (whom I viewed) and "谁看过我" (who viewed me), each row opening the profile. */
public class LookWhoActivityTest extends AppTestBase {
    /**
     * The time is the store's now() minus minutesAgo minutes in milliseconds. For example, 90
     * gives now minus 5,400,000 ms, which the list shows as 1小时前, and 5 shows as 5分钟前.
     */
    static void visit(Store.User viewer, Store.User viewed, long minutesAgo) {
        Store.Visit v = new Store.Visit();
        v.viewer = viewer.id;
        v.viewed = viewed.id;
        v.time = server.store().now() - minutesAgo * 60000L;
        server.store().visits.add(v);
    }

    @Test
    public void showsWhomIViewedAndWhoViewedMe() {
        Store.User me = signIn("13900120001", "M");
        Store.User anna = server.store().createUser("13900120002", "F", true);
        Store.User bella = server.store().createUser("13900120003", "F", true);
        Store.User cora = server.store().createUser("13900120004", "F", true);
        // The four shows entries drive the four tag views checked on bella's row.
        bella.shows = new ArrayList<>(Arrays.asList("1", "2", "3", "4"));
        visit(me, anna, 90);
        visit(me, bella, 5);
        visit(cora, me, 30);

        LookWhoActivity page = start(LookWhoActivity.class, new Intent());
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof LookWhoFragment) lists.add(f.getView().findViewById(R.id.recyclerview));
        assertEquals(2, lists.size());
        // Rows are newest first, so bella at 5 minutes comes before anna at 90. Only cora viewed
        // me.
        waitFor(() -> PeopleKit.laidOut(lists.get(0)).getChildCount() == 2
                && PeopleKit.laidOut(lists.get(1)).getChildCount() == 1);
        RecyclerView iViewed = lists.get(0), viewedMe = lists.get(1);
        assertEquals(bella.nickName, PeopleKit.rowText(iViewed, 0, R.id.nickName));
        assertEquals("5分钟前", PeopleKit.rowText(iViewed, 0, R.id.lookmetime));
        for (int id : new int[]{R.id.biaoqian1, R.id.biaoqian2, R.id.biaoqian3, R.id.biaoqian4})   // all four activity tags
            assertEquals(View.VISIBLE, iViewed.getChildAt(0).findViewById(id).getVisibility());
        assertEquals(anna.nickName, PeopleKit.rowText(iViewed, 1, R.id.nickName));
        assertEquals("1小时前", PeopleKit.rowText(iViewed, 1, R.id.lookmetime));
        assertEquals(cora.nickName, PeopleKit.rowText(viewedMe, 0, R.id.nickName));

        viewedMe.getChildAt(0).findViewById(R.id.root).performClick();
        Intent profile = next(page);
        assertEquals(PeopleDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The row passes the viewed user's id as a string extra named userId.
        assertEquals(String.valueOf(cora.id), profile.getStringExtra("userId"));
    }

    @Test
    public void aFailedOrRefusedLoadStopsTheSpinnerAndKeepsThePage() {
        Store.User me = signIn("13900120011", "M");
        // Twelve visits by distinct users, 1 to 12 minutes ago, span two pages. The first load
        // stops at 10 rows and page 2 holds the other 2.
        for (int i = 0; i < 12; i++) visit(me, server.store().createUser("139001201" + (20 + i), "F", true), i + 1);
        LookWhoActivity page = start(LookWhoActivity.class, new Intent());
        Fragment mine = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LookWhoFragment).findFirst().get();
        SmartRefreshLayout srl = mine.getView().findViewById(R.id.smartRefresh);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) mine.getView().findViewById(R.id.recyclerview)).getAdapter();
        // After each failing call below, refreshUntil with a condition of true just lets the
        // spinner finish. The list reaching 12 on the later load-more shows that the refused
        // refresh kept the 10 rows.
        ActivityFragmentTest.refreshUntil(mine, () -> rows.getData().size() == 10);

        Contacts.LOGIN_TOKEN = "expired";                            // refused with no data
        srl.autoRefresh();
        ActivityFragmentTest.refreshUntil(mine, () -> true);
        Contacts.LOGIN_TOKEN = me.token;
        String base = System.getProperty("mimi.server");
        // Nothing listens on port 1 of localhost, so the request fails to connect instead of
        // getting a reply.
        System.setProperty("mimi.server", "http://127.0.0.1:1");    // no network: the next page fails
        srl.autoLoadMore();
        ActivityFragmentTest.refreshUntil(mine, () -> true);
        System.setProperty("mimi.server", base);
        srl.autoLoadMore();                                          // page 2 again
        ActivityFragmentTest.refreshUntil(mine, () -> rows.getData().size() == 12);
        System.setProperty("mimi.server", "http://127.0.0.1:1");
        srl.autoRefresh();
        // A refresh that cannot connect ends with the list empty, not with the old 12 rows.
        ActivityFragmentTest.refreshUntil(mine, () -> rows.getData().isEmpty());
        System.setProperty("mimi.server", base);
    }
}
