/*
 * Exercises the my-parties list against the seeded store, which holds one party the user joined
 * and two they published. The parties are created with a staggered store clock so that their times
 * differ. The first test checks the row order and the end-recruiting flow with the message it
 * sends. It also checks the row menu's delete, refused for a party the user does not own, and
 * opening a row's detail. The second test makes the list endpoint fail and checks that refresh and
 * load-more both return to idle and that the failed page is asked for again. It also checks that a
 * pause and resume reloads the first page instead of appending.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mimiserver.Store;

/** Job 24: my parties (MyProgramActivity): the ones I publish and the ones I joined; end, delete. */
public class MyProgramActivityTest extends AppTestBase {
    /**
     * PartyKit.row lays the list out at phone size first, so a view holder exists for the position
     * before its text is read.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) PartyKit.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void endAndDeleteMyParties() {
        Store st = server.store();
        Store.User me = signIn("17010240001", "M");
        Store.User friend = st.createUser("17010240002", "F", true);
        Store.Party joined = PartyKit.party(st, friend, 2, "周五唱歌", 6);
        Store.Apply a = new Store.Apply();
        a.userId = me.id;
        joined.applies.put(me.id, a);
        // Advancing the store clock by 1000 ms gives each party a later time than the one before,
        // which fixes the row order below.
        st.timeOffset += 1000;
        Store.Party mine = PartyKit.party(st, me, 1, "周六蹦迪", 4);
        Store.Apply b = new Store.Apply();
        b.userId = friend.id;
        mine.applies.put(friend.id, b);
        st.timeOffset += 1000;
        Store.Party spare = PartyKit.party(st, me, 4, "火锅局", 3);
        // Winds the clock back by the 2000 ms added, since the backend is shared by the other
        // tests of the run.
        st.timeOffset -= 2000;

        MyProgramActivity page = start(MyProgramActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Rows are newest first: spare, created last, at 0; mine at 1; the joined party at 2.
        assertEquals("火锅局", rowText(list, 0, R.id.content));
        assertEquals("周六蹦迪", rowText(list, 1, R.id.content));
        // The status joins the state text with applicants over total: one apply on a party of 4
        // gives 1/4.
        assertEquals("活动未开始1/4", rowText(list, 1, R.id.huodongbaomignshijian));
        // The end button shows on the user's own party and is hidden on the friend's party at row
        // 2.
        assertEquals(View.VISIBLE, PartyKit.row(list, 1).findViewById(R.id.zanting).getVisibility());
        assertEquals(View.GONE, PartyKit.row(list, 2).findViewById(R.id.zanting).getVisibility());  // not mine

        PartyKit.clickIn(list, 1, R.id.zanting);            // end recruiting, after the question
        // dialogWith returns the newest showing dialog that holds a sure button, here the end
        // question.
        Dialog ask = PartyKit.dialogWith(R.id.sure);
        assertEquals("是否结束活动？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        waitFor(() -> "已结束活动".equals(toast()));
        assertTrue(mine.ended);
        assertEquals("活动已结束1/4", rowText(list, 1, R.id.huodongbaomignshijian));
        assertEquals(View.GONE, PartyKit.row(list, 1).findViewById(R.id.zanting).getVisibility());
        // Ending sends the applicant a type 5 message whose relateId is the party id as a string.
        assertTrue(st.messages.stream().anyMatch(m -> m.toUserId == friend.id && m.type == 5 && m.relateId.equals(String.valueOf(mine.id))));

        PartyKit.clickIn(list, 0, R.id.jubaoS);             // the row's menu deletes
        // The row menu is a popup window; its entry with id block carries the delete text.
        TextView delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.block);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(() -> "活动删除成功".equals(toast()));
        assertFalse(st.parties.containsKey(spare.id));
        // Deleting spare shifts the rows up: mine at 0 and the joined party at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is now the friend's party, so the delete is refused with a toast and the count
        // stays 2.
        PartyKit.clickIn(list, 1, R.id.jubaoS);             // a party I only joined is not deleted
        ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.block)).performClick();
        waitFor(() -> "只能操作自己发布的内容".equals(toast()));
        assertEquals(2, list.getAdapter().getItemCount());

        PartyKit.clickIn(list, 1, R.id.root);
        // next(page) gives the intent the row click started; the party id travels under the key
        // actvityId.
        Intent detail = next(page);
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(joined.id), detail.getStringExtra("actvityId"));
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndIsAskedAgainAndComingBackDoesNotDoubleTheList() {
        Store st = server.store();
        Store.User me = signIn("17010240011", "M");
        // Twelve parties fill more than one page: the first load shows ten, so the last two need a
        // load-more.
        for (int i = 1; i <= 12; i++) PartyKit.party(st, me, 4, "饭局" + i, 4);
        Set<String> failing = ConcurrentHashMap.newKeySet();
        // sent collects the requests the app sends; a path added to failing makes that endpoint
        // fail.
        List<String> sent = watchRequests(failing);
        // Built through a controller, not start, so the test can pause and resume the same screen
        // at the end.
        ActivityController<MyProgramActivity> screen = Robolectric.buildActivity(MyProgramActivity.class, new Intent()).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = screen.get().findViewById(R.id.smartRefresh);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        failing.add("my/listMyActivity");                  // no network: pull-to-refresh and load-more both end
        // asked holds the request count so far, so each wait below can require that a new request
        // really went out.
        int asked = sent.size();
        refresh.autoRefresh();
        PeopleKit.waitInTime(() -> sent.size() > asked && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Load-more needs a second new request; both waits also need the state back at None, so a
        // failure must not leave the spinner running.
        PeopleKit.waitInTime(() -> sent.size() > asked + 1 && refresh.getState() == RefreshState.None);
        failing.clear();
        // The failed load-more did not move the page on, so this retry fetches the last two
        // parties and the list reaches 12.
        refresh.autoLoadMore();                           // page 2 again, not page 3
        PeopleKit.waitInTime(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);

        // Resuming reloads from the first page: the list must drop back to 10 rows instead of
        // growing past 12.
        screen.pause().resume();                          // back from a party's page
        waitFor(() -> list.getAdapter().getItemCount() != 12);
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
