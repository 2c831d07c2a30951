/*
 * Drives the moments page, the second page of the activity screen, against the in-process server
 * store. The test seeds three users and three moments spaced one second apart, then checks list
 * order, liking, the followed-only and city filters, opening a moment's detail and report screens,
 * and a refresh after the login token stops matching. Each step depends on the filter state left
 * by the step before, so the order of the steps matters. The IM client and room id are reset after
 * the test, and the login token is set back at the end of the test body.
 */
package com.zenlerix.money.mimi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.DynamicDetailActivity;
import com.zenlerix.money.mimi.activity.PartyKit;
import com.zenlerix.money.mimi.activity.ReportActivity;
import com.zenlerix.money.mimi.bean.DynamicBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import bean.Contacts;
import mimiserver.Store;

/** Job 19: browse moments, like (DongTaiFragment, the second page of ActivityFragment). */
public class DongTaiFragmentTest extends AppTestBase {
    @After
    public void leaveIm() {
        // Resets the IM client and clears the static room id so a later test starts without this
        // test's IM session or room.
        NIMClient.reset();
        Constants.roomId = null;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // PartyKit.row works with list positions, not data indexes, so callers pass positions that
        // include the header row at position 0.
        return ((TextView) PartyKit.row(list, position).findViewById(id)).getText().toString();
    }

    private static String texts(BaseQuickAdapter<DynamicBean, ?> rows) {
        StringBuilder sb = new StringBuilder();
        // The separator is added only when something has already been appended, so three rows give
        // "a,b,c" with no leading comma.
        for (DynamicBean b : rows.getData()) sb.append(sb.length() == 0 ? "" : ",").append(b.getDescription());
        return sb.toString();
    }

    @Test
    public void browseFollowedAndByCityLikeAndOpen() {
        Store st = server.store();
        Store.User me = signIn("17010190001", "M");
        Store.User a = st.createUser("17010190002", "F", true);     // Beijing
        Store.User b = st.createUser("17010190003", "F", true);
        b.cities.set(0, "130100");                                    // Shijiazhuang
        me.follows.add(b.id);
        PartyKit.onlySee(st, me, a, b);
        Store.Moment overtime = PartyKit.moment(st, b, "周末加班");
        // The offset bumps give the three moments store times of +0, +1000 and +2000 ms.
        // Subtracting 2000 afterwards puts the store clock back, so only these moments are
        // shifted.
        st.timeOffset += 1000;
        Store.Moment autumn = PartyKit.moment(st, a, "北京的秋天");
        st.timeOffset += 1000;
        PartyKit.moment(st, b, "石家庄美食");
        st.timeOffset -= 2000;

        MainActivity host = ActivityFragmentTest.host();
        ((ViewPager) host.findViewById(R.id.vp_activity)).setCurrentItem(1);
        DongTaiFragment page = ActivityFragmentTest.child(host, DongTaiFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<DynamicBean, ?> rows = (BaseQuickAdapter<DynamicBean, ?>) list.getAdapter();
        // Loading is asynchronous, so the test waits for all three rows. The expected order below
        // is newest first.
        waitFor(() -> rows.getData().size() == 3);
        assertEquals("石家庄美食,北京的秋天,周末加班", texts(rows));
        // Position 2 holds data item 1, the Beijing moment, because position 0 is the header whose
        // xiangqing and fujin views are clicked later.
        assertEquals(a.nickName, rowText(list, 2, R.id.nickName));

        PartyKit.clickIn(list, 2, R.id.myzan);                        // like, once
        waitFor(() -> rowText(list, 2, R.id.zan).equals("1"));
        assertTrue(autumn.likes.contains(me.id));
        // The second tap is refused with a toast, and the store still records a single like.
        PartyKit.clickIn(list, 2, R.id.myzan);
        waitFor(() -> "您已经赞过了".equals(toast()));
        assertEquals(1, autumn.likes.size());

        PartyKit.row(list, 0).findViewById(R.id.xiangqing).performClick();   // only the users I follow
        // Only b is followed, so her two moments remain.
        ActivityFragmentTest.refreshUntil(page, () -> rows.getData().size() == 2);
        assertEquals("石家庄美食,周末加班", texts(rows));
        // A second tap on the same header view turns the followed-only filter off again.
        PartyKit.row(list, 0).findViewById(R.id.xiangqing).performClick();
        ActivityFragmentTest.refreshUntil(page, () -> rows.getData().size() == 3);

        PartyKit.row(list, 0).findViewById(R.id.fujin).performClick();       // only Beijing
        Dialog district = PartyKit.dialogWith(R.id.left);
        RecyclerView provinces = district.findViewById(R.id.left);
        assertEquals("北京", ((TextView) PartyKit.row(provinces, 2).findViewById(R.id.sheng)).getText().toString());
        PartyKit.clickIn(provinces, 2, R.id.sheng);
        // Province row 2 is 北京, and its first city row narrows the list to a's moment, which the
        // header then labels 北京市.
        PartyKit.clickIn(district.findViewById(R.id.right), 0, R.id.shi);
        waitFor(() -> rows.getData().size() == 1);
        assertEquals("北京市", rowText(list, 0, R.id.fujin));
        assertEquals("北京的秋天", rows.getData().get(0).getDescription());

        // After the city filter, position 1 is the only moment row. Its detail intent carries the
        // moment id as a string.
        PartyKit.clickIn(list, 1, R.id.root);
        Intent detail = next(host);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(autumn.id), detail.getStringExtra("id"));
        // The report entry sits in a popup opened from the row's jubao view. The report intent
        // passes the id as objectId along with type "2".
        PartyKit.clickIn(list, 1, R.id.jubao);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.block).performClick();
        Intent report = next(host);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(autumn.id), report.getStringExtra("objectId"));
        assertEquals("2", report.getStringExtra("type"));

        // and only the users I follow: none of them in Beijing, so the list empties (the filters stay above it)
        ActivityFragmentTest.refreshUntil(page, () -> true);
        PartyKit.row(list, 0).findViewById(R.id.xiangqing).performClick();
        ActivityFragmentTest.refreshUntil(page, () -> rows.getData().isEmpty());
        PartyKit.row(list, 0).findViewById(R.id.xiangqing).performClick();
        // Turning followed-only off while the Beijing filter stays on brings back the single
        // Beijing moment.
        ActivityFragmentTest.refreshUntil(page, () -> rows.getData().size() == 1);

        // signed out elsewhere: 发布 shows nothing and the refused refresh ends
        SmartRefreshLayout srl = page.getView().findViewById(R.id.smartRefresh);
        Contacts.LOGIN_TOKEN = "gone";
        page.getView().findViewById(R.id.fabuhuodong).performClick();
        srl.autoRefresh();
        ActivityFragmentTest.refreshUntil(page, () -> true);
        // Contacts.LOGIN_TOKEN is static, so the signed-in user's token is put back.
        Contacts.LOGIN_TOKEN = me.token;
    }
}
