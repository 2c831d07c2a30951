/*
 * Searches users by nickname in SearchActivity against the test server and checks the result list,
 * the actions in each row's menu, and paging. The first test shows an empty result, then two
 * matches. It toggles follow on one match through the row's popup menu and blocks the other, which
 * drops her row and puts her in the messaging blacklist, then opens a profile from a row. The
 * second test fills more than one page, makes page two fail by pointing the client at an
 * unreachable address, retries it, and checks that a new keyword starts over at page one.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mimiserver.Store;

/** Job 11: search users by nickname, follow, unfollow and block one from the row's menu. */
public class SearchActivityTest extends AppTestBase {
    @Test
    public void searchFollowUnfollowAndBlock() {
        Store.User me = signIn("13900110001", "M");
        Store.User lily = server.store().createUser("13900110002", "F", true);
        Store.User lisa = server.store().createUser("13900110003", "F", true);
        lily.nickName = "搜索星Lily";
        lisa.nickName = "搜索星Lisa";
        server.store().createUser("13900110004", "M", true).nickName = "搜索星Leo";   // same sex: not listed

        SearchActivity page = start(SearchActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.edittext)).setText("没有这个人");
        click(page, R.id.search);
        // The empty-state view exists only once the reply has arrived, so the test waits for it to
        // appear.
        waitFor(() -> page.findViewById(R.id.msg) != null);
        assertEquals("暂无数据", text(page, R.id.msg));

        ((EditText) page.findViewById(R.id.edittext)).setText("搜索星");
        click(page, R.id.search);
        // A one-slot array lets the lambda hand the laid-out list back to the test, because locals
        // that a lambda captures must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // Rows are counted as laid-out children, so a count of 2 means both matches have been
        // bound and are on screen.
        waitFor(() -> (list[0] = PeopleKit.laidOut(page.findViewById(R.id.recyclerview))).getChildCount() == 2);
        assertEquals("搜索星Lily", PeopleKit.rowText(list[0], 0, R.id.nickName));
        assertEquals("搜索星Lisa", PeopleKit.rowText(list[0], 1, R.id.nickName));

        list[0].getChildAt(1).findViewById(R.id.jubao).performClick();
        // The application shadow returns the latest popup window, and the test keeps using this
        // menu's views after reopening it, so the screen reuses a single popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView follow = menu.getContentView().findViewById(R.id.about);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> me.follows.contains(lisa.id));
        // A completed follow dismisses the menu.
        assertFalse(menu.isShowing());

        list[0].getChildAt(1).findViewById(R.id.jubao).performClick();
        // Reopening the menu for the same row relabels the same follow view as followed, and a
        // second click unfollows.
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> !me.follows.contains(lisa.id));

        list[0].getChildAt(0).findViewById(R.id.jubao).performClick();
        menu.getContentView().findViewById(R.id.block).performClick();
        // Blocking removes the row, so the laid-out child count falls from 2 to 1.
        waitFor(() -> PeopleKit.laidOut(page.findViewById(R.id.recyclerview)).getChildCount() == 1);
        assertTrue(me.blocks.contains(lily.id));
        assertTrue(NIMClient.getService(FriendService.class).isInBlackList(server.store().yunxin(lily)));   // no messages from her
        assertEquals("搜索星Lisa", PeopleKit.rowText(list[0], 0, R.id.nickName));

        // After the block, child 0 is Lisa, so the profile that opens carries her id.
        list[0].getChildAt(0).findViewById(R.id.root).performClick();
        Intent profile = next(page);
        assertEquals(PeopleDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(lisa.id), profile.getStringExtra("userId"));
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndANewKeywordStartsAtPageOne() {
        signIn("13900110011", "M");
        // Twelve matching users, named with the prefix plus 0 to 11, fill a first page of 10 and
        // leave 2 for page two.
        for (int i = 0; i < 12; i++) server.store().createUser("139001101" + (20 + i), "F", true).nickName = "翻页星" + i;
        SearchActivity page = start(SearchActivity.class, new Intent());
        SmartRefreshLayout refresh = page.findViewById(R.id.smartRefresh);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        ((EditText) page.findViewById(R.id.edittext)).setText("翻页星");
        click(page, R.id.search);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The client reads its base address from this system property, so port 1 makes the
        // page-two request fail, and the finally block restores the address even if loading
        // throws.
        System.setProperty("mimi.server", "http://127.0.0.1:1");   // no network: page two fails
        try {
            refresh.autoLoadMore();
            settle(refresh);
        } finally {
            System.setProperty("mimi.server", server.baseUrl());
        }
        // The failed page keeps the first 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // The page counter did not advance on the failure, so the retry asks for page two again
        // and brings the list to 12.
        refresh.autoLoadMore();                                     // page two is asked again
        settle(refresh);
        assertEquals(12, list.getAdapter().getItemCount());

        ((EditText) page.findViewById(R.id.edittext)).setText("翻页星1");  // 翻页星1, 翻页星10, 翻页星11
        click(page, R.id.search);
        // A new keyword replaces the list instead of appending to it, so the count is the three
        // matches rather than 15.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
