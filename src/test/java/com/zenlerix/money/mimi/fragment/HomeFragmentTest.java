/*
 * Covers the nearby tab of the main screen against the in-process server store. Each test first
 * marks every existing user hidden from search, and the first test also ends every open party.
 * Only the entries actually changed are recorded, so tearDown can undo exactly those. The tests
 * then create fresh users whose birthday, city, last activity and goddess flag decide which
 * filters each one passes. The listed and waitForList helpers read nicknames from the laid-out
 * rows, skipping the header, and poll until the names match and the refresh layout is idle. The
 * first test chains the online, goddess, constellation and city filters, the party card and the
 * recommend dialog. The second covers the resident-city rows and requests refused after the token
 * changes.
 */
package com.zenlerix.money.mimi.fragment;

import static com.zenlerix.money.mimi.activity.PeopleKit.clickIn;
import static com.zenlerix.money.mimi.activity.PeopleKit.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.PeopleKit;
import com.zenlerix.money.mimi.activity.ProgramDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.Contacts;
import mimiserver.Store;

/** Job 10: the "身边" tab: nearby women with the city, online, goddess and detail filters, the recommend dialog, the party card. */
public class HomeFragmentTest extends AppTestBase {
    /**
     * Users this test hid from search. Entries that were already hidden are not recorded, so
     * tearDown leaves them hidden.
     */
    private final List<Store.User> hidden = new ArrayList<>();
    /**
     * Parties this test ended, recorded so tearDown can reopen exactly these.
     */
    private final List<Store.Party> ended = new ArrayList<>();

    @After
    public void tearDown() {
        // Closes the screens, resets IM and then undoes only the store changes recorded above.
        PeopleKit.closeAll();
        NIMClient.reset();
        for (Store.User u : hidden) u.hideInSearch = 0;
        for (Store.Party p : ended) p.ended = false;
    }

    /** Nicknames of the listed users (the list's first child is the filter header). */
    static List<String> listed(View home) {
        RecyclerView list = PeopleKit.laidOut(home.findViewById(R.id.recycler_view));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.recyommend) != null) continue;   // the header
            TextView name = list.getChildAt(i).findViewById(R.id.nickName);
            // Any other row without a nickName view adds nothing to the names.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static List<String> names(Store.User... users) {
        List<String> out = new ArrayList<>();
        for (Store.User u : users) out.add(u.nickName);
        return out;
    }

    static void waitForList(View home, List<String> expected) {
        try {
            SmartRefreshLayout refresh = home.findViewById(R.id.smartRefresh);
            // Both conditions must hold so that the next click does not land while a refresh is
            // still in flight, which could later replace the rows.
            PeopleKit.waitInTime(() -> listed(home).equals(expected) && refresh.getState() == RefreshState.None);
        } catch (AssertionError e) {
            // On timeout, the error is rethrown with the current and expected names to make the
            // mismatch readable.
            throw new AssertionError("listed " + listed(home) + ", expected " + expected);
        }
    }

    @Test
    public void browsesNearbyWomenWithTheFiltersAndOpensThem() {
        Store st = server.store();
        synchronized (st) {
            // Iterates under the store's lock. Only users not yet hidden and parties not yet ended
            // are changed and recorded.
            for (Store.User u : st.users.values()) if (u.hideInSearch == 0) { u.hideInSearch = 1; hidden.add(u); }
            for (Store.Party p : st.parties.values()) if (!p.ended) { p.ended = true; ended.add(p); }
        }
        Store.User me = signIn("13900100001", "M");
        Store.User amy = st.createUser("13900100002", "F", true), bea = st.createUser("13900100003", "F", true),
                cat = st.createUser("13900100004", "F", true);
        amy.birthday = "1996-03-25";   // 白羊座
        amy.cities.set(0, "130200");   // 唐山
        amy.shows = new ArrayList<>(Arrays.asList("1", "2", "3", "4"));
        // Last active an hour ago, so the online filter later leaves only amy.
        bea.lastActive = cat.lastActive = st.now() - 3600000L;
        // Only bea is a goddess, so the goodAutho filter leaves just her.
        bea.goddessAuth = 1;
        // A published party by bea starting far in the future. With nobody joined and a total of
        // 4, the card reads "0/4".
        Store.Party party = new Store.Party();
        party.id = st.nextId();
        party.userId = bea.id;
        party.address = "海底捞(国贸店)";
        party.total = 4;
        party.startTime = "2099-01-01 19:00";
        party.published = true;
        st.parties.put(party.id, party);

        MainActivity main = PeopleKit.open(MainActivity.class, new Intent());
        View home = main.getSupportFragmentManager().findFragmentByTag("home_fragment").getView();
        waitForList(home, names(amy, bea, cat));
        // Child 1 is amy's row because child 0 is the header. Her four shows entries make all four
        // tag views visible.
        View amyRow = PeopleKit.laidOut(home.findViewById(R.id.recycler_view)).getChildAt(1);   // all four activity tags
        for (int id : new int[]{R.id.biaoqian1, R.id.biaoqian2, R.id.biaoqian3, R.id.biaoqian4})
            assertEquals(View.VISIBLE, amyRow.findViewById(id).getVisibility());
        RecyclerView card = PeopleKit.laidOut(home.findViewById(R.id.recyommend));
        assertEquals("海底捞(国贸店)", PeopleKit.rowText(card, 0, R.id.nickName));
        assertEquals("0/4", PeopleKit.rowText(card, 0, R.id.text_people_num));
        card.getChildAt(0).findViewById(R.id.root).performClick();
        Intent partyDetail = next(main);
        assertEquals(ProgramDetailActivity.class.getName(), partyDetail.getComponent().getClassName());
        // The party id travels in the extra spelled "actvityId".
        assertEquals(String.valueOf(party.id), partyDetail.getStringExtra("actvityId"));

        home.findViewById(R.id.isOnline).performClick();
        waitForList(home, names(amy));
        // Switches the online filter off before goddess is switched on, so the two filters are
        // checked separately. Switching goddess off brings back all three users.
        home.findViewById(R.id.isOnline).performClick();
        home.findViewById(R.id.goodAutho).performClick();
        waitForList(home, names(bea));
        home.findViewById(R.id.goodAutho).performClick();
        waitForList(home, names(amy, bea, cat));

        // detail filter: constellation 白羊座
        home.findViewById(R.id.xiangxi).performClick();
        Dialog detail = dialogWith(R.id.queren);
        RecyclerView options = PeopleKit.laidOut(detail.findViewById(R.id.right));
        assertEquals("水瓶座", PeopleKit.rowText(options, 0, R.id.city));
        // Option index 2 is 白羊座, which matches amy's birthday of 25 March, so only she remains.
        options.getChildAt(2).findViewById(R.id.city).performClick();
        clickIn(detail, R.id.queren);
        waitForList(home, names(amy));

        // city: 河北 -> 唐山 (the first two rows are 附近 and 常驻)
        home.findViewById(R.id.fujintxt).performClick();
        // The city picker is a popup, not a dialog, so it is taken as the latest popup window.
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView provinces = PeopleKit.laidOut(cities.getContentView().findViewById(R.id.left));
        // With 附近 and 常驻 as the first two rows, child 4 is the third province, 河北.
        provinces.getChildAt(4).findViewById(R.id.sheng).performClick();
        RecyclerView cityRows = PeopleKit.laidOut(cities.getContentView().findViewById(R.id.right));
        assertEquals("唐山", PeopleKit.rowText(cityRows, 1, R.id.shi));
        cityRows.getChildAt(1).findViewById(R.id.shi).performClick();
        // The header label changes at once. The list still shows only amy, who passes both the
        // constellation and the 唐山 filters.
        assertEquals("唐山", ((TextView) home.findViewById(R.id.fujintxt)).getText().toString());
        waitForList(home, names(amy));

        // the recommend dialog shows the listed users one by one and opens the one chosen
        home.findViewById(R.id.liti).performClick();
        Dialog recommend = dialogWith(R.id.relative_sure);
        assertEquals(amy.nickName, ((TextView) recommend.findViewById(R.id.text_nick_name)).getText().toString());
        // The info line is the age that st.age derives from the birthday, joined to the chosen
        // city with " · ".
        assertEquals(st.age(amy.birthday) + " · 唐山", ((TextView) recommend.findViewById(R.id.text_info)).getText().toString());
        clickIn(recommend, R.id.relative_sure);
        Intent profile = next(main);
        assertEquals(PeopleDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(amy.id), profile.getStringExtra("userId"));

        RecyclerView list = PeopleKit.laidOut(home.findViewById(R.id.recycler_view));
        // Child 1 is again amy's row, and tapping it opens her profile too.
        list.getChildAt(1).findViewById(R.id.root).performClick();
        assertEquals(String.valueOf(amy.id), next(main).getStringExtra("userId"));

        // no goddess in 唐山 with that constellation: the empty view
        home.findViewById(R.id.goodAutho).performClick();
        // No listed user is a goddess in 唐山 under that constellation, because bea lives elsewhere.
        // The list empties and the empty view's message shows.
        waitForList(home, new ArrayList<>());
        assertEquals("暂无数据", ((TextView) home.findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void residentRowsAndRefusedBlockAndLoad() {
        Store st = server.store();
        synchronized (st) {
            // Only users are hidden here; existing parties are left as they are.
            for (Store.User u : st.users.values()) if (u.hideInSearch == 0) { u.hideInSearch = 1; hidden.add(u); }
        }
        signIn("13900100011", "M");
        Store.User amy = st.createUser("13900100012", "F", true), bea = st.createUser("13900100013", "F", true);
        bea.cities.set(0, "130200");   // 唐山, not where I live
        MainActivity main = PeopleKit.open(MainActivity.class, new Intent());
        View home = main.getSupportFragmentManager().findFragmentByTag("home_fragment").getView();
        SmartRefreshLayout refresh = home.findViewById(R.id.smartRefresh);
        waitForList(home, names(amy, bea));

        // 常驻 on the left, then the city list opened again and its own 常驻 row
        home.findViewById(R.id.fujintxt).performClick();
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Left child 1 is the 常驻 row. After it is chosen, bea, whose city is 唐山, drops out.
        PeopleKit.laidOut(cities.getContentView().findViewById(R.id.left)).getChildAt(1).findViewById(R.id.sheng).performClick();
        PeopleKit.idleFor(1000);
        waitForList(home, names(amy));
        home.findViewById(R.id.fujintxt).performClick();
        // Tapping the label shows the same popup instance again.
        assertTrue(cities.isShowing());
        // Right child 0 is the reopened picker's own 常驻 row, and choosing it gives the same
        // one-user list.
        PeopleKit.laidOut(cities.getContentView().findViewById(R.id.right)).getChildAt(0).findViewById(R.id.shi).performClick();
        PeopleKit.idleFor(1000);
        waitForList(home, names(amy));

        // signed out elsewhere: the refused block keeps the row, the refused load ends the spinner
        String token = Contacts.LOGIN_TOKEN;
        Contacts.LOGIN_TOKEN = "gone";
        // With the token changed, the block request from row 1's popup is refused. The test waits
        // for the latest dialog to close, and amy's row stays.
        PeopleKit.laidOut(home.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.jubao).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.block).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The refused refresh must still end, because waitForList below requires the refresh state
        // to be back at None.
        refresh.autoRefresh();
        PeopleKit.idleFor(1000);
        waitForList(home, names(amy));
        // The token is static, so the saved value is put back.
        Contacts.LOGIN_TOKEN = token;
    }
}
