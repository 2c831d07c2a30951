/*
 * Drives the message tab and its notice lists end to end against the test server's store. Each
 * test seeds notices or broadcasts, signs a user in, and opens the tab or a MessageDetailActivity.
 * It then follows the intent each tap starts and checks that intent's target and extras.
 * Broadcasts enter through the IM observer service via broadcast(), and swipe deletion is tested
 * by calling the list's ItemTouchHelper callback directly, which swipeCallback() finds. After
 * every test the tear-down closes the tabs and resets the IM client, so no opened screen or posted
 * notice carries into the next test.
 */
package com.zenlerix.money.mimi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.AboutMeActivity;
import com.zenlerix.money.mimi.activity.MessageDetailActivity;
import com.zenlerix.money.mimi.activity.PeopleKit;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.ProgramDetailActivity;
import com.zenlerix.money.mimi.activity.PushMessageActivity;
import com.zenlerix.money.mimi.activity.WalletActivity;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mimiserver.Store;

/** Job 26: the message centre (消息 tab), a kind's notices in MessageDetailActivity, the broadcast marquee. */
public class MessageCentreTest extends AppTestBase {

    @After
    public void tearDown() {
        MainTabs.closeAll();
        NIMClient.reset();
    }

    @Test
    public void aFailedNextPageEndsTheSpinnerAndIsAskedForAgain() {
        Store.User me = signIn("13926000011", "M");
        // Eleven kind-4 notices: the first page shows ten (checked below), which leaves exactly
        // one notice for the second page.
        for (int i = 1; i <= 11; i++) server.store().msg(me.id, 4, 0, null, "系统通知" + i);
        // Request paths placed in this set are made to fail. It is a concurrent set because the
        // test changes it while requests may be in flight.
        Set<String> failing = ConcurrentHashMap.newKeySet();
        // sent collects the requests seen, so its size tells how many pages have been asked for.
        List<String> sent = watchRequests(failing);
        MessageDetailActivity notices = start(MessageDetailActivity.class, new Intent().putExtra("type", "4"));
        RecyclerView rows = notices.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = notices.findViewById(R.id.smartRefresh);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        failing.add("message/listMessage");                // no network
        refresh.autoLoadMore();
        // More than one request means the failed page-2 call went out after the first page. State
        // None means the load-more spinner was stopped despite the failure.
        PeopleKit.waitInTime(() -> sent.size() > 1 && refresh.getState() == RefreshState.None);
        failing.clear();
        refresh.autoLoadMore();                           // page 2 again, not page 3
        // Ten rows plus the one notice left makes 11, a count that only a repeat of page 2 can
        // produce.
        PeopleKit.waitInTime(() -> rows.getAdapter().getItemCount() == 11 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void summaryPerKindOpensItsNoticesWithTheirJumpsAndSwipeDeletes() throws Exception {
        Store store = server.store();
        Store.User me = signIn("13926000001", "M");
        Store.User fan = store.createUser("13926000002", "F", true);
        // Kind 1 twice and kind 2 once feed the counters checked below: 查看 2 and 关注 1. 点赞 stays 0
        // because no notice of that kind is seeded.
        store.msg(me.id, 1, 0, fan.id, "看过你");
        store.msg(me.id, 1, 0, fan.id, "又看过你");
        store.msg(me.id, 2, 0, fan.id, "关注了你");
        // Two kind-5 notices follow: one from the fan and one with no sender. The later one,
        // relateId 32, is the newest, so it leads both the summary row and the detail list.
        store.msg(me.id, 5, 0, fan.id, "报名了你的聚会").relateId = "31";
        store.msg(me.id, 5, 0, null, "你的聚会已通过审核").relateId = "32";
        // The wallet notice carries moneyType 2, the same number that later comes back as the
        // wallet's current page.
        store.msg(me.id, 8, 0, null, "充值成功，30水晶已到账").moneyType = 2;

        MainActivity main = MainTabs.openTab(1);
        SystemMessageFragment centre = MainTabs.fragment(main.getSupportFragmentManager(), SystemMessageFragment.class);
        View page = centre.getView();
        waitFor(() -> ((TextView) page.findViewById(R.id.look)).getText().toString().equals("查看 2"));
        assertEquals("关注 1", ((TextView) page.findViewById(R.id.guanzhu)).getText().toString());
        assertEquals("点赞 0", ((TextView) page.findViewById(R.id.dianzan)).getText().toString());
        View list = page.findViewById(R.id.recyclerview);
        // The summary list has five rows. The checks below pin row 1 to the party kind and row 4
        // to the wallet kind.
        assertEquals(5, ((RecyclerView) list).getAdapter().getItemCount());
        View party = MainTabs.row(list, 1).itemView;
        assertEquals("活动消息", ((TextView) party.findViewById(R.id.title)).getText().toString());
        assertEquals("你的聚会已通过审核", ((TextView) party.findViewById(R.id.indruce)).getText().toString());
        assertEquals("充值成功，30水晶已到账", ((TextView) MainTabs.row(list, 4).itemView.findViewById(R.id.indruce)).getText().toString());

        // the counter 关注 opens its notices, whose tap leads to the followers tab
        page.findViewById(R.id.guanzhu).performClick();
        Intent follows = next(main);
        // The counter passes the notice kind as a string extra: "2" for the follow kind seeded
        // above.
        assertEquals("2", follows.getStringExtra("type"));
        MessageDetailActivity followDetail = start(MessageDetailActivity.class, follows);
        // Only one kind-2 notice exists, so exactly one row is awaited.
        waitFor(() -> MainTabs.rows(followDetail.findViewById(R.id.recyclerview)) == 1);
        MainTabs.clickRow(followDetail.findViewById(R.id.recyclerview), 0, R.id.togo);
        Intent aboutMe = next(followDetail);
        assertEquals(AboutMeActivity.class.getName(), aboutMe.getComponent().getClassName());
        // AboutMeActivity opens at index 1, the same index the 我的 page's fans counter opens.
        assertEquals(1, aboutMe.getIntExtra("current", -1));

        // the party row: newest first, a tap on the row opens the party, a tap on the face the sender
        MainTabs.clickRow(list, 1, R.id.root);
        Intent parties = next(main);
        assertEquals(MessageDetailActivity.class.getName(), parties.getComponent().getClassName());
        MessageDetailActivity detail = start(MessageDetailActivity.class, parties);
        assertEquals("活动消息", text(detail, R.id.title));
        RecyclerView rows = detail.findViewById(R.id.recyclerview);
        // Both kind-5 notices show, newest first.
        waitFor(() -> MainTabs.rows(detail.findViewById(R.id.recyclerview)) == 2);
        MainTabs.clickRow(rows, 0, R.id.togo);
        Intent program = next(detail);
        assertEquals(ProgramDetailActivity.class.getName(), program.getComponent().getClassName());
        // Row 0 is the newer notice, so the program id is its relateId 32, passed under the key
        // actvityId.
        assertEquals("32", program.getStringExtra("actvityId"));
        MainTabs.clickRow(rows, 1, R.id.icon);
        Intent person = next(detail);
        assertEquals(PeopleDetailActivity.class.getName(), person.getComponent().getClassName());
        // Row 1 is the fan's notice. Tapping its face opens the sender's profile with the fan's id
        // as a string.
        assertEquals(String.valueOf(fan.id), person.getStringExtra("userId"));

        // swipe to delete: the list's ItemTouchHelper takes the row away
        ItemTouchHelper.Callback swipe = swipeCallback(rows);
        RecyclerView.ViewHolder first = MainTabs.row(rows, 0);
        assertTrue(swipe.isItemViewSwipeEnabled());
        // Non-zero movement flags mean the row can actually be swiped, not just have a callback.
        assertTrue(swipe.getMovementFlags(rows, first) != 0);
        // Swiping row 0, the relateId 32 notice, leaves only the fan's 报名了你的聚会 row.
        swipe.onSwiped(first, ItemTouchHelper.START);
        assertEquals(1, MainTabs.rows(detail.findViewById(R.id.recyclerview)));
        assertEquals("报名了你的聚会", ((TextView) MainTabs.row(rows, 0).itemView.findViewById(R.id.xingwei)).getText().toString());

        // the wallet row opens the wallet notices; a tap opens the wallet on the crystal side
        MainTabs.clickRow(list, 4, R.id.root);
        MessageDetailActivity wallet = start(MessageDetailActivity.class, next(main));
        waitFor(() -> MainTabs.rows(wallet.findViewById(R.id.recyclerview)) == 1);
        MainTabs.clickRow(wallet.findViewById(R.id.recyclerview), 0, R.id.root);
        Intent walletScreen = next(wallet);
        assertEquals(WalletActivity.class.getName(), walletScreen.getComponent().getClassName());
        // The wallet opens at page 2, matching the moneyType of 2 stored with the notice.
        assertEquals(2, walletScreen.getIntExtra("current", -1));
    }

    @Test
    public void broadcastsRunInTheMarqueeAndTheirTapFollowsTheKind() {
        signIn("13926000003", "M");
        MainActivity main = MainTabs.openTab(1);
        MessageFragment messages = MainTabs.fragment(main.getSupportFragmentManager(), MessageFragment.class);
        TextView marquee = messages.getView().findViewById(R.id.guangbo);
        // Before any broadcast, the marquee shows a fixed rule notice.
        assertEquals("健康交流：借平台进行违法活动交流将会冻结账号", marquee.getText().toString());

        // A kind-5 broadcast shows the nickname followed by the content. Its tap opens the party
        // named by activityId.
        broadcast("{\"noticeType\":\"5\",\"nickName\":\"小美\",\"content\":\"发布了聚会：周末爬山\",\"activityId\":\"88\"}");
        // startsWith pins only the head of the marquee text and leaves whatever follows it free.
        assertTrue(marquee.getText().toString().startsWith("小美发布了聚会：周末爬山"));
        marquee.performClick();
        Intent program = next(main);
        assertEquals(ProgramDetailActivity.class.getName(), program.getComponent().getClassName());
        assertEquals("88", program.getStringExtra("actvityId"));

        broadcast("{\"noticeType\":\"10\",\"nickName\":\"阿杰\",\"content\":\"大家好\"}");
        assertTrue(marquee.getText().toString().startsWith("阿杰发送了一条广播:大家好"));
        marquee.performClick();
        // A kind-10 broadcast has no target, so its tap starts no activity.
        assertEquals(null, next(main));

        broadcast("{\"noticeType\":\"12\",\"nickName\":\"阿杰\"}");
        assertTrue(marquee.getText().toString().startsWith("阿杰在世界频道发布了一个红包"));
        marquee.performClick();
        // A kind-12 broadcast's tap turns the message pager to page 1 and records the message
        // fragment as MainActivity's current one.
        assertEquals(1, ((ViewPager) messages.getView().findViewById(R.id.vp_message)).getCurrentItem());
        assertEquals(MainActivity.FRAGMENT_MESSAGE, MainActivity.mFragmentId);

        messages.getView().findViewById(R.id.volume).performClick();
        // The volume control opens the push-message screen.
        assertEquals(PushMessageActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aBroadcastBeforeTheTabOpensRunsInItsMarquee() {
        signIn("13926000004", "M");
        MainActivity main = MainTabs.openTab(0);
        // This is posted while tab 0 shows, before the message fragment has a view. The text must
        // still appear once tab 1 is opened.
        broadcast("{\"noticeType\":\"10\",\"nickName\":\"阿杰\",\"content\":\"早上好\"}");
        MainTabs.clickTab(main, 1);
        MessageFragment messages = MainTabs.fragment(main.getSupportFragmentManager(), MessageFragment.class);
        TextView marquee = messages.getView().findViewById(R.id.guangbo);
        assertTrue(marquee.getText().toString().startsWith("阿杰发送了一条广播:早上好"));
    }

    /**
     * Wraps the JSON in a CustomNotification and posts it through the MsgServiceObserve service,
     * as an incoming notification would arrive. It then calls waitFor with a condition that is
     * already true.
     */
    private static void broadcast(String json) {
        CustomNotification n = new CustomNotification();
        n.setContent(json);
        NIMClient.getService(MsgServiceObserve.class).postCustomNotification(n);
        waitFor(() -> true);
    }

    private static ItemTouchHelper.Callback swipeCallback(RecyclerView rows) throws Exception {
        // ItemTouchHelper attaches itself to a RecyclerView as an item decoration, so the
        // decorations are scanned for it. Its callback is read by reflection from the private
        // field mCallback. A list with no helper fails the test with an AssertionError.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(rows.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper on the list");
    }
}
