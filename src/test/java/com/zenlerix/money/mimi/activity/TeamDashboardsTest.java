/*
 * Drives the team dashboard screens against the test backend. Each test builds an invite tree in
 * the store with member and signedInLeader, starts a screen, and compares the drawn rows as
 * name|days|rebate|spent|income strings. rows forces a layout so the RecyclerView has child views
 * to read. openRow taps a laid-out row and returns the Intent it would start, and the next screen
 * is started with that Intent, so drilling down runs first, two, three in that order. pull and
 * emptyThenTwo step the main looper until a SmartRefreshLayout refresh has run and ended,
 * including pulls that fail or are refused.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlerix.money.mimi.AppTestBase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenlerix.money.mimi.R;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import bean.Contacts;

import mimiserver.Store;

/** Jobs 41-44: the team dashboards of partners, agents, promoters and artists' agencies. */
public class TeamDashboardsTest extends AppTestBase {
    /**
     * Suffix counter shared by both user builders. It is only ever incremented, so within the
     * loaded class no suffix is issued twice.
     */
    private static int mobile = 0;

    /** A full user of the backend in the team of inviter (null: none), bound days ago. */
    private static Store.User member(Store.User inviter, int userType, String name, int days) {
        // The suffix is zero-padded to four digits, so a counter value of 1 yields 13910000001.
        Store.User u = server.store().createUser("1391000" + String.format("%04d", ++mobile), "1", true);
        u.nickName = name;
        u.userType = userType;
        if (inviter != null) {
            u.inviterId = inviter.id;
            // The L literal makes the product a long, so large day counts cannot overflow int. For
            // days 3 the bind lies 259,200,000 + 60,000 ms before the store's clock, one minute
            // more than three whole days, which the expected rows show as 3天.
            u.bindTime = server.store().now() - days * 86400000L - 60000;
        }
        return u;
    }

    /**
     * Signs the test session in as a new user and gives it a type and an invite code, which the
     * share buttons below rely on. member then builds the team around this user.
     */
    private static Store.User signedInLeader(int userType, String name) {
        Store.User me = signIn("1392000" + String.format("%04d", ++mobile), "1");
        me.nickName = name;
        me.userType = userType;
        server.store().grantInviteCode(me);
        return me;
    }

    /** Each shown row of a list as "name|days|rebate|spent|income", once count rows arrived. */
    private static List<String> rows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // Waits on the adapter first, because the rows arrive with the backend's reply; laying out
        // before that would read nothing.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // An explicit exact measure and layout at 1080 by 4000 pixels makes the RecyclerView
        // create and bind its child views before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        // Reads child views rather than adapter items, so the result holds only bound rows, in
        // on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder s = new StringBuilder();
            for (int id : new int[]{R.id.text_nick_name, R.id.text_bangdingtianshu, R.id.text_fanyong, R.id.text_xiaofei, R.id.text_shouyi}) {
                // Fields are joined with | after the first one, in the order of the id array:
                // name, days, rebate, spent, income.
                s.append(s.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
            }
            out.add(s.toString());
        }
        return out;
    }

    /**
     * Taps the clickable area of the child at that position and returns the Intent the activity
     * started, without starting it. The list must already be laid out, as rows leaves it, or
     * getChildAt finds no view at that position.
     */
    private static Intent openRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.getChildAt(position).findViewById(R.id.relative_click).performClick();
        return next(activity);
    }

    @Test
    public void partnerSeesAgentsThenAnAgentsTeamThenAPromotersUsers() {
        Store.User partner = signedInLeader(1, "合伙人甲");
        Store.User agent = member(partner, 2, "代理乙", 3);
        member(partner, 2, "代理丙", 1);
        member(partner, 0, "直属用户", 2);
        Store.User promoter = member(agent, 3, "推荐人丁", 2);
        Store.User buyer = member(agent, 0, "用户戊", 1);
        Store.User last = member(promoter, 0, "用户己", 0);
        // Only two spends happen in this tree: 100 by 用户戊 under the agent and 100 by 用户己 under the
        // promoter. The balances and rows below are what the store reports for them.
        server.store().credit(buyer.id, 200);
        server.store().spend(buyer, 100);
        server.store().credit(last.id, 100);
        server.store().spend(last, 100);

        HeHuoRenFirstActivity first = start(HeHuoRenFirstActivity.class, new Intent());
        waitFor(() -> text(first, R.id.text_nick_name).equals("合伙人甲"));
        assertEquals("￥5", text(first, R.id.text_money));
        // Agents are listed newest bind first, so 代理丙 (1 day) is above 代理乙 (3 days). The direct
        // member 直属用户 is not in this list.
        assertEquals(Arrays.asList("代理丙|绑定天数:1天|返佣:0元|消费：0元|收益：0元",
                "代理乙|绑定天数:3天|返佣:5元|消费：0元|收益：0元"), rows(first, R.id.recyclerview_dailiren, 2));
        click(first, R.id.relative_yonghu);
        assertEquals(View.VISIBLE, first.findViewById(R.id.smartRefreshLayout_yonghu).getVisibility());
        // The users tab holds all three members bound straight to the partner, the two agents
        // included.
        assertEquals(3, rows(first, R.id.recyclerview_yonghu, 3).size());

        // Child 1 is 代理乙, given the order above. Its id goes along as a string extra, which the
        // second screen reads.
        Intent toAgent = openRow(first, R.id.recyclerview_dailiren, 1);
        assertEquals(String.valueOf(agent.id), toAgent.getStringExtra("userId"));
        HeHuoRenTwoActivity two = start(HeHuoRenTwoActivity.class, toAgent);
        assertEquals("代理乙", text(two, R.id.text_nick_name));
        assertEquals(Arrays.asList("推荐人丁|绑定天数:2天|返佣:5元|消费：0元|收益：0元"), rows(two, R.id.recyclerview_tuijianren, 1));
        click(two, R.id.relative_yonghu);
        // The agent's users tab lists its two direct members. 用户戊's 100 spent shows 10 income, and
        // the promoter's row shows the 5 rebate from its own member.
        assertEquals(Arrays.asList("用户戊|绑定天数:1天|返佣:0元|消费：100元|收益：10元",
                "推荐人丁|绑定天数:2天|返佣:5元|消费：0元|收益：5元"), rows(two, R.id.recyclerview_yonghu, 2));

        HeHuoRenThreeActivity three = start(HeHuoRenThreeActivity.class, openRow(two, R.id.recyclerview_tuijianren, 0));
        assertEquals("推荐人丁", text(three, R.id.text_nick_name));
        assertEquals(Arrays.asList("用户己|绑定天数:0天|返佣:0元|消费：100元|收益：10元"), rows(three, R.id.recyclerview_yonghu, 1));

        // A user with no inviter belongs to no team. Opening the third screen for it ends with the
        // not-in-your-team toast and an empty list.
        Store.User outsider = member(null, 0, "外人", 0);
        HeHuoRenThreeActivity foreign = start(HeHuoRenThreeActivity.class, new Intent().putExtra("userId", String.valueOf(outsider.id)));
        waitFor(() -> "该用户不在你的团队中".equals(toast()));
        assertEquals(0, ((RecyclerView) foreign.findViewById(R.id.recyclerview_yonghu)).getAdapter().getItemCount());
    }

    @Test
    public void agentSeesSubAgentsAndUsersThenASubAgentsUsers() {
        Store.User agent = signedInLeader(2, "代理甲");
        Store.User promoter = member(agent, 3, "推荐人乙", 5);
        member(agent, 0, "用户丙", 1);
        Store.User buyer = member(promoter, 0, "用户丁", 2);
        member(promoter, 0, "用户戊", 1);
        server.store().credit(buyer.id, 100);
        server.store().spend(buyer, 40);

        DaiLiRenFirstActivity first = start(DaiLiRenFirstActivity.class, new Intent());
        waitFor(() -> text(first, R.id.text_nick_name).equals("代理甲"));
        assertEquals("￥2", text(first, R.id.text_money));
        // This screen writes its rebate label with a full-width colon, while its users tab below
        // uses a plain one, so each expected string copies its own screen's text exactly.
        assertEquals(Arrays.asList("推荐人乙|绑定天数:5天|返佣：2元|消费：0元|收益：0元"), rows(first, R.id.recyclerview_dailiren, 1));
        click(first, R.id.relative_yonghu);
        assertEquals(Arrays.asList("用户丙|绑定天数:1天|返佣:0元|消费：0元|收益：0元",
                "推荐人乙|绑定天数:5天|返佣:2元|消费：0元|收益：2元"), rows(first, R.id.recyclerview_yonghu, 2));
        // The share tap passes the leader's invite code and its user type as string extras to the
        // QR page.
        click(first, R.id.relative_tuiguangma);
        Intent share = next(first);
        assertEquals(ShareQRCodeActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(agent.inviteCode, share.getStringExtra("inviteCode"));
        assertEquals("2", share.getStringExtra("userType"));

        DaiLiRenTwoActivity two = start(DaiLiRenTwoActivity.class, openRow(first, R.id.recyclerview_dailiren, 0));
        assertEquals("推荐人乙", text(two, R.id.text_nick_name));
        // Newest bind first again; 用户丁's spend of 40 shows 4 income.
        assertEquals(Arrays.asList("用户戊|绑定天数:1天|返佣:0元|消费：0元|收益：0元",
                "用户丁|绑定天数:2天|返佣:0元|消费：40元|收益：4元"), rows(two, R.id.recyclerview_yonghu, 2));
    }

    @Test
    public void promoterSeesUsersAndNeedsAnInviteCodeToShare() {
        // Signed in without grantInviteCode, so this promoter has no invite code yet.
        Store.User promoter = signIn("13920009999", "1");
        promoter.nickName = "推荐人甲";
        promoter.userType = 3;
        // 12.5 is shown unrounded in both the balance and the withdrawable field.
        promoter.cash = 12.5;
        member(promoter, 0, "用户乙", 4);
        member(promoter, 0, "用户丙", 6);

        TuiJianRenActivity screen = start(TuiJianRenActivity.class, new Intent());
        waitFor(() -> text(screen, R.id.text_nick_name).equals("推荐人甲"));
        assertEquals("￥12.5", text(screen, R.id.text_money));
        assertEquals("￥12.5", text(screen, R.id.text_withdraw_money));
        assertEquals(Arrays.asList("用户乙|绑定天数:4天|返佣:0元|消费：0元|收益：0元",
                "用户丙|绑定天数:6天|返佣:0元|消费：0元|收益：0元"), rows(screen, R.id.recyclerview_yonghu, 2));
        click(screen, R.id.relative_tuiguangma);
        // Without a code the tap only toasts and starts no page, so next returns null.
        assertEquals("推广码错误", toast());
        assertEquals(null, next(screen));

        server.store().grantInviteCode(promoter);
        // A fresh screen is started so the user is loaded after the code was granted.
        TuiJianRenActivity again = start(TuiJianRenActivity.class, new Intent());
        waitFor(() -> text(again, R.id.text_nick_name).equals("推荐人甲"));
        click(again, R.id.relative_tuiguangma);
        assertEquals(promoter.inviteCode, next(again).getStringExtra("inviteCode"));
    }

    @Test
    public void promotersEmptyListFillsOnRefreshAndAFailedPageIsAskedAgain() {
        Store.User promoter = signedInLeader(3, "推荐人己");
        TuiJianRenActivity screen = start(TuiJianRenActivity.class, new Intent());
        SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefreshLayout_yonghu);
        RecyclerView list = screen.findViewById(R.id.recyclerview_yonghu);
        // Waits until the empty view's message exists, which shows the first, empty page has
        // arrived.
        waitFor(() -> screen.findViewById(R.id.msg) != null);
        assertEquals("暂时没有数据", text(screen, R.id.msg));
        // Eleven new members are one more than the ten rows the refresh shows, leaving one for the
        // next page.
        for (int i = 0; i < 11; i++) member(promoter, 0, "新用户" + i, 1);
        refresh.autoRefresh();
        settle(refresh);
        assertEquals(10, list.getAdapter().getItemCount());

        System.setProperty("mimi.server", "http://127.0.0.1:1");   // no network: page two fails, the spinner stops
        // The finally puts the real address back, so a failure here cannot leave later requests
        // pointed at a closed port.
        try {
            refresh.autoLoadMore();
            settle(refresh);
        } finally {
            System.setProperty("mimi.server", server.baseUrl());
        }
        // Loading more again fetches page two and gets the eleventh member, so the failed page was
        // not counted as loaded.
        refresh.autoLoadMore();
        settle(refresh);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void agencyListsItsArtistsAndRemovesOnesBinding() {
        Store.User agency = signedInLeader(4, "经纪甲");
        Store.User first = member(agency, 0, "艺人乙", 9);
        Store.User second = member(agency, 0, "艺人丙", 3);
        member(agency, 0, "艺人丁", 1);

        YiRenActivity screen = start(YiRenActivity.class, new Intent());
        waitFor(() -> text(screen, R.id.text_nick_name).equals("经纪甲"));
        // Artists are listed newest bind first, and this list also uses a full-width colon after
        // the days label.
        assertEquals(Arrays.asList("艺人丁|绑定天数：1天|返佣：0元|消费：0元|收益：0元",
                "艺人丙|绑定天数：3天|返佣：0元|消费：0元|收益：0元",
                "艺人乙|绑定天数：9天|返佣：0元|消费：0元|收益：0元"), rows(screen, R.id.recyclerview_yiren, 3));
        // The count follows the list's size: 3 here and 1 after the removal below.
        assertEquals("艺人3/30", text(screen, R.id.text_num));

        second.inviterId = null; // unbound elsewhere while the list still shows the artist
        // Child 1 is 艺人丙, whose inviter was cleared, so the backend refuses and the list stays as
        // it was. Child 2 is therefore still 艺人乙 for the next removal.
        removeRow(screen, 1);
        assertEquals("该艺人未与你绑定", toast());
        removeRow(screen, 2);
        assertEquals("解除成功", toast());
        // The backend clears 艺人乙's inviter, and the reloaded list keeps only 艺人丁.
        assertEquals(null, first.inviterId);
        assertEquals(Arrays.asList("艺人丁|绑定天数：1天|返佣：0元|消费：0元|收益：0元"), rows(screen, R.id.recyclerview_yiren, 1));
        assertEquals("艺人1/30", text(screen, R.id.text_num));
    }

    @Test
    public void emptyListsFillOnAPullAndAFailedPullEnds() {
        Store.User partner = signedInLeader(1, "合伙人空");
        Store.User[] agents = new Store.User[2];
        Store.User[] promoters = new Store.User[2];
        // Each screen goes through emptyThenTwo in turn. The join callbacks fill the arrays, so
        // the next screen can be opened for the agent or promoter just created.
        emptyThenTwo(start(HeHuoRenFirstActivity.class, new Intent()), R.id.smartRefreshLayout_dailiren, R.id.recyclerview_dailiren,
                () -> { agents[0] = member(partner, 2, "代理一", 1); agents[1] = member(partner, 2, "代理二", 1); });
        Intent toAgent = new Intent().putExtra("userId", String.valueOf(agents[0].id));
        emptyThenTwo(start(HeHuoRenTwoActivity.class, toAgent), R.id.smartRefreshLayout_tuijianren, R.id.recyclerview_tuijianren,
                () -> { promoters[0] = member(agents[0], 3, "推荐一", 1); promoters[1] = member(agents[0], 3, "推荐二", 1); });
        emptyThenTwo(start(HeHuoRenThreeActivity.class, new Intent().putExtra("userId", String.valueOf(promoters[0].id))),
                R.id.smartRefreshLayout_yonghu, R.id.recyclerview_yonghu, () -> { member(promoters[0], 0, "用户一", 1); member(promoters[0], 0, "用户二", 1); });

        // From here promoters[0] is reused for the agent's promoter 推荐三, and the last screen is
        // opened for that user.
        Store.User agent = signedInLeader(2, "代理空");
        emptyThenTwo(start(DaiLiRenFirstActivity.class, new Intent()), R.id.smartRefreshLayout_dailiren, R.id.recyclerview_dailiren,
                () -> { promoters[0] = member(agent, 3, "推荐三", 1); member(agent, 3, "推荐四", 1); });
        emptyThenTwo(start(DaiLiRenTwoActivity.class, new Intent().putExtra("userId", String.valueOf(promoters[0].id))),
                R.id.smartRefreshLayout_yonghu, R.id.recyclerview_yonghu, () -> { member(promoters[0], 0, "用户三", 1); member(promoters[0], 0, "用户四", 1); });
    }

    /** The list shows its empty view, two members join and a pull shows them; a pull the backend refuses (sign-in gone) ends too. */
    private static void emptyThenTwo(Activity activity, int refreshId, int listId, Runnable joinTwo) {
        RecyclerView list = activity.findViewById(listId);
        // The first pull ends when the adapter has an empty view and exactly one item, the row
        // that empty view occupies.
        pull(activity, refreshId, () -> ((BaseQuickAdapter) list.getAdapter()).getEmptyView() != null && list.getAdapter().getItemCount() == 1);
        joinTwo.run();
        // After the two joins, a new pull must bring the count to 2.
        pull(activity, refreshId, () -> list.getAdapter().getItemCount() == 2);
        // The token is swapped for one the backend refuses and then put back. The refused pull
        // only has to end (done is always true), and later screens run signed in again.
        String token = Contacts.LOGIN_TOKEN;
        Contacts.LOGIN_TOKEN = "expired";
        pull(activity, refreshId, () -> true);
        Contacts.LOGIN_TOKEN = token;
    }

    /** Pulls the list down and runs the clock until that refresh is over and done holds. */
    private static void pull(Activity activity, int refreshId, BooleanSupplier done) {
        SmartRefreshLayout refresh = activity.findViewById(refreshId);
        // autoRefresh returns false when it starts no refresh; started is then true at once, and
        // the loop only waits for an idle state. On a true return, the loop must first see a state
        // other than None, so it cannot return before the refresh has begun.
        boolean started = !refresh.autoRefresh();
        for (int i = 0; i < 300; i++) {
            // Each round advances the main looper's clock by 50 ms and sleeps 20 ms of real time
            // for backend replies on other threads. 300 rounds give 15 s of looper time before the
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started |= refresh.getState() != RefreshState.None;
            if (started && refresh.getState() == RefreshState.None && done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out in state " + refresh.getState());
    }

    private static void removeRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_yiren);
        // The last toast is kept so the wait needs a different one. A reply that repeats the same
        // text would not end the wait.
        String before = toast();
        list.getChildAt(position).findViewById(R.id.text_remove_bind).performClick();
        waitFor(() -> toast() != null && !toast().equals(before));
    }
}
