/*
 * Tests MyDynamicActivity's moments list, first for the signed-in user and then, with type 1 and a
 * userId extra, for another user. Moments are created in the test server's store through PartyKit,
 * and rowText reads rows back by position. The tests like a moment, delete one through the row's
 * popup menu and open a moment's detail. The third test uses watchRequests with a set of failing
 * paths to make load-more and refresh fail, counting the requests sent.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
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

/** Job 25: my moments and another user's (MyDynamicActivity): like, delete. */
public class MyDynamicActivityTest extends AppTestBase {
    /**
     * Finds the row at position through PartyKit.row and returns the text of view id inside it.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) PartyKit.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void myMomentsLikeAndDelete() {
        Store st = server.store();
        Store.User me = signIn("17010250001", "F");
        Store.Moment older = PartyKit.moment(st, me, "第一条动态");
        // Moves the store clock forward by 1000 for the newer moment only and then back, so the
        // two moments get different times and the newer one lists first.
        st.timeOffset += 1000;
        Store.Moment newer = PartyKit.moment(st, me, "第二条动态");
        st.timeOffset -= 1000;

        MyDynamicActivity page = start(MyDynamicActivity.class, new Intent());
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("第二条动态", rowText(list, 0, R.id.content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.push).getVisibility());

        // Row 1 is the older moment. Its like count goes from 0 to 1, and the server records me as
        // the liker.
        PartyKit.clickIn(list, 1, R.id.myzan);
        waitFor(() -> rowText(list, 1, R.id.zan).equals("1"));
        assertTrue(older.likes.contains(me.id));
        PartyKit.clickIn(list, 1, R.id.myzan);             // a second like is refused
        waitFor(() -> "您已经赞过了".equals(toast()));
        assertEquals(1, older.likes.size());

        // On my own moment the menu's block view reads 删除, and clicking it deletes the moment.
        PartyKit.clickIn(list, 0, R.id.jubaoS);            // the row's menu offers "删除"
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView delete = menu.getContentView().findViewById(R.id.block);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        waitFor(() -> "动态删除成功".equals(toast()));
        assertFalse(st.moments.containsKey(newer.id));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一条动态", rowText(list, 0, R.id.content));
    }

    @Test
    public void anotherUsersMomentsAsProfileOpensThem() {
        Store st = server.store();
        Store.User me = signIn("17010250011", "M");
        Store.User other = st.createUser("17010250012", "F", true);
        PartyKit.moment(st, other, "今天的晚霞");
        Store.Moment liked = PartyKit.moment(st, other, "新开的咖啡馆");
        PartyKit.moment(st, me, "我自己的动态");

        MyDynamicActivity page = start(MyDynamicActivity.class,
                new Intent().putExtra("type", "1").putExtra("userId", String.valueOf(other.id)));
        assertEquals("它的动态", text(page, R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.push).getVisibility());
        RecyclerView list = page.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The order of her two moments is not asserted, so the row holding the liked moment is
        // found by its text.
        int row = rowText(list, 0, R.id.content).equals("新开的咖啡馆") ? 0 : 1;
        PartyKit.clickIn(list, row, R.id.myzan);
        waitFor(() -> rowText(list, row, R.id.zan).equals("1"));
        assertTrue(liked.likes.contains(me.id));
        // Liking someone else's moment leaves a type 3 message for its author, with the moment id
        // as relateId.
        assertTrue(st.messages.stream().anyMatch(m -> m.toUserId == other.id && m.type == 3 && m.relateId.equals(String.valueOf(liked.id))));
        PartyKit.clickIn(list, row, R.id.jubaoS);          // her moment is not deleted
        ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.block)).performClick();
        waitFor(() -> "只能操作自己发布的内容".equals(toast()));
        assertEquals(2, list.getAdapter().getItemCount());

        PartyKit.clickIn(list, row, R.id.root);
        Intent detail = next(page);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(liked.id), detail.getStringExtra("id"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedLoadStopsTheSpinnerAndIsAskedAgainAndComingBackDoesNotDoubleTheList() {
        Store st = server.store();
        Store.User me = signIn("17010250021", "F");
        for (int i = 1; i <= 12; i++) PartyKit.moment(st, me, "动态" + i);
        // Paths placed in this set are made to fail by watchRequests, which also returns the list
        // of requests sent.
        Set<String> failing = ConcurrentHashMap.newKeySet();
        List<String> sent = watchRequests(failing);
        ActivityController<MyDynamicActivity> screen = Robolectric.buildActivity(MyDynamicActivity.class, new Intent()).setup();
        RecyclerView list = screen.get().findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = screen.get().findViewById(R.id.smartRefresh);
        // With 12 moments and a page of 10, the first load shows 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        failing.add("my/listMyMoments");                   // no network: load-more ends, and page 2 is asked for again
        // asked counts the requests sent so far. The failing load-more must add at least one and
        // still return the layout to RefreshState.None.
        int asked = sent.size();
        refresh.autoLoadMore();
        PeopleKit.waitInTime(() -> sent.size() > asked && refresh.getState() == RefreshState.None);
        failing.clear();
        refresh.autoLoadMore();
        // Once the path works again, the same load-more brings the list to 12, so the failed page
        // was not counted as loaded.
        PeopleKit.waitInTime(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);

        screen.pause().resume();                          // back from a moment's page
        // Resuming reloads from the first page and replaces the rows, so the count drops to 10
        // instead of growing past 12.
        waitFor(() -> list.getAdapter().getItemCount() != 12);
        assertEquals(10, list.getAdapter().getItemCount());

        failing.add("my/listMyMoments");                   // pull-to-refresh ends too
        refresh.autoRefresh();
        // The failed load-more, the good load-more and the reload on resume account for three
        // requests. A fourth beyond asked shows that this refresh was sent.
        PeopleKit.waitInTime(() -> sent.size() > asked + 3 && refresh.getState() == RefreshState.None);
    }
}
