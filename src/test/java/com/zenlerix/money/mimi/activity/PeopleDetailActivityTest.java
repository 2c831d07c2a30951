/*
 * Tests another user's profile screen against the store. It checks what the screen shows from the
 * stored user, the follow toggle and the more menu's remark, report and block entries. It also
 * covers the paid album and social-account unlocks, the paid or free chat unlock, and the daily
 * free-view quota. Each test seeds users and balances in the store, opens the profile through
 * PeopleKit, and drives dialogs found by a view id. It reads the started screens through next.
 * tearDown closes what PeopleKit opened and clears the static price list that one test fills.
 */
package com.zenlerix.money.mimi.activity;

import static com.zenlerix.money.mimi.activity.PeopleKit.clickIn;
import static com.zenlerix.money.mimi.activity.PeopleKit.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PhontoAdapter;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.utils.SystemUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import bean.Contacts;
import bean.UserInfoBean;
import manager.DataManager;
import mimiserver.Store;

/** Job 13: a user's profile, follow, remark, report, block, the paid album unlock and the chat. */
public class PeopleDetailActivityTest extends AppTestBase {
    @After
    public void tearDown() {
        PeopleKit.closeAll();
        // priceListBean is static, so the list set by the chat test would otherwise remain for the
        // following tests.
        SystemUtil.priceListBean = null;
    }

    /**
     * Waits until the nickname shows, so the profile request has answered before the test reads or
     * taps anything.
     */
    static PeopleDetailActivity openProfile(Store.User u) {
        PeopleDetailActivity page = PeopleKit.open(PeopleDetailActivity.class, new Intent().putExtra("userId", String.valueOf(u.id)));
        waitFor(() -> text(page, R.id.nickName).equals(u.nickName));
        return page;
    }

    static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsHerDetailsAndIsFollowedRemarkedReportedAndBlocked() {
        Store.User me = signIn("13900130001", "M");
        Store.User her = server.store().createUser("13900130002", "F", true);
        her.description = "爱旅行";
        her.height = "165";
        // A stored remark is a name and description pair; both come back as extras of the remark
        // intent.
        me.remarks.put(her.id, new String[]{"小美", "同事"});
        Store.Gift g = new Store.Gift();
        g.fromUserId = server.store().createUser("13900130003", "M", true).id;
        g.toUserId = her.id;
        // One gift of 52 from a third user makes her shown contribution 52.
        g.price = 52;
        server.store().gifts.add(g);

        PeopleDetailActivity page = openProfile(her);
        assertEquals("爱旅行", text(page, R.id.mianshu));
        // Height is shown with a CM suffix.
        assertEquals("165CM", text(page, R.id.shengao));
        assertEquals("0粉丝", text(page, R.id.guanzhunum));
        assertEquals("52 贡献值", text(page, R.id.totoal));
        assertEquals(View.VISIBLE, page.findViewById(R.id.gongxiang).getVisibility());
        // Opening the profile adds a visit, as the last entry, whose viewer is the signed-in user.
        assertEquals(me.id, server.store().visits.get(server.store().visits.size() - 1).viewer);

        click(page, R.id.buttongguanzhu);
        // The button text flips once the follow is saved, and the fan count goes from 0 to 1.
        waitFor(() -> text(page, R.id.buttongguanzhu).equals("取消关注"));
        assertTrue(me.follows.contains(her.id));
        assertEquals("1粉丝", text(page, R.id.guanzhunum));
        PeopleKit.idleFor(600);   // past the double-click guard
        click(page, R.id.buttongguanzhu);
        waitFor(() -> text(page, R.id.buttongguanzhu).equals("关注"));
        assertFalse(me.follows.contains(her.id));

        click(page, R.id.more);
        clickIn(dialogWith(R.id.beizhu), R.id.beizhu);
        Intent remark = next(page);
        assertEquals(RemarksActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals(String.valueOf(her.id), remark.getStringExtra("userId"));
        assertEquals("小美", remark.getStringExtra("remarkName"));
        assertEquals("同事", remark.getStringExtra("remarkDescription"));

        click(page, R.id.more);
        clickIn(dialogWith(R.id.jubao), R.id.jubao);
        Intent report = next(page);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(her.id), report.getStringExtra("objectId"));
        // The report targets her id with type 1.
        assertEquals("1", report.getStringExtra("type"));

        click(page, R.id.more);
        Dialog more = dialogWith(R.id.lahei);
        assertEquals("拉黑(屏蔽双方)", dialogText(more, R.id.lahei));
        clickIn(more, R.id.lahei);
        // Blocking closes the profile and adds her to the user's blocks.
        waitFor(page::isFinishing);
        assertTrue(me.blocks.contains(her.id));
    }

    @Test
    public void socialAccountWaitsForTheProfileAndARefusedUnblockKeepsTheBlock() {
        Store.User me = signIn("13900130091", "F");
        Store.User her = server.store().createUser("13900130092", "F", true);
        // She starts blocked, so the more menu offers unblock instead of block.
        me.blocks.add(her.id);
        Set<String> failing = ConcurrentHashMap.newKeySet();
        // The profile request fails first, so this page opens without profile data.
        failing.add("index/userDetail");
        watchRequests(failing);
        PeopleDetailActivity offline = PeopleKit.open(PeopleDetailActivity.class, new Intent().putExtra("userId", String.valueOf(her.id)));
        click(offline, R.id.weixin);                      // the profile has not come: nothing to unlock yet
        // With no profile loaded, the social-account tap leaves the page open.
        assertFalse(offline.isFinishing());

        failing.clear();
        PeopleDetailActivity page = openProfile(her);
        Contacts.LOGIN_TOKEN = "expired";                 // the unblock is refused, with no data
        click(page, R.id.more);
        clickIn(dialogWith(R.id.lahei), R.id.lahei);
        // Waits for the latest dialog to close after the refused unblock.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Contacts.LOGIN_TOKEN = me.token;
        click(page, R.id.more);
        // With the token restored the menu still offers unblock, so the refused call kept the
        // block.
        assertEquals("取消拉黑", dialogText(dialogWith(R.id.lahei), R.id.lahei));
        clickIn(dialogWith(R.id.lahei), R.id.lahei);
        waitFor(() -> !me.blocks.contains(her.id));
    }

    @Test
    public void paidAlbumUnlockIsRefusedOnAShortBalanceWithTheTopUpOfferThenPaidWithCrystals() {
        Store.User me = signIn("13900130011", "M");
        Store.User her = server.store().createUser("13900130012", "F", true);
        // The album costs 20 and the social account 3; the wechat id shows only after the 3 is
        // paid below.
        her.payPhoto = 1;
        her.payPhotoAmount = 20;
        her.showSocialAccount = 0;
        her.socialAccountAmount = 3;
        her.wechat = "wx_her";
        Store.Photo photo = PeopleKit.photo(server.store(), her, false, 0);
        // 5 crystals is less than the 20 album price, so the first payment is refused.
        server.store().credit(me.id, 5);

        PeopleDetailActivity page = openProfile(her);
        assertEquals(View.VISIBLE, page.findViewById(R.id.shifoujiesuo).getVisibility());
        assertEquals("解锁她的相册(20元)，会员免费", text(page, R.id.pamount));

        click(page, R.id.shifoujiesuo);
        Dialog offer = dialogWith(R.id.toVip);
        assertEquals("付费解锁(20元)", dialogText(offer, R.id.price));
        // Choosing to pay opens the pay sheet with the price; confirming it on 5 crystals brings
        // the top-up question and charges nothing.
        clickIn(offer, R.id.price);
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        assertEquals("¥20", dialogText(dialogWith(R.id.quedingzhifu), R.id.price));
        clickIn(dialogWith(R.id.quedingzhifu), R.id.quedingzhifu);
        waitFor(() -> dialogWith(R.id.relative_sure) != null);
        assertEquals("账户余额不足是否去充值？", dialogText(dialogWith(R.id.relative_sure), R.id.text_message));
        assertEquals(5.0, me.crystal, 0);
        clickIn(dialogWith(R.id.relative_sure), R.id.relative_sure);
        // Accepting the question starts the crystal top-up screen.
        assertEquals(ChongZhiShuiJingActivity.class.getName(), next(page).getComponent().getClassName());

        // 5 + 20 gives 25; the unlock takes 20, leaving 5, and credits her 20.
        server.store().credit(me.id, 20);
        click(page, R.id.shifoujiesuo);
        clickIn(dialogWith(R.id.toVip), R.id.price);
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        clickIn(dialogWith(R.id.quedingzhifu), R.id.quedingzhifu);
        waitFor(() -> page.findViewById(R.id.shifoujiesuo).getVisibility() == View.GONE);
        // The unlock is stored as viewer:owner:type, type 2 for the album; the chat unlock below
        // is type 1.
        assertTrue(server.store().unlocks.contains(me.id + ":" + her.id + ":2"));
        assertEquals(5.0, me.crystal, 0);
        assertEquals(20.0, her.crystal, 0);
        // the album's photos were sent locked and show right after the unlock
        PhontoAdapter photos = (PhontoAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        // The first album entry's path is now the photo's store URL.
        assertEquals(server.store().url(photo.id), photos.getData().get(0).getImgPath());

        // the social account: the pay sheet shows its price, then the account shows
        click(page, R.id.weixin);
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        assertEquals("¥3", dialogText(dialogWith(R.id.quedingzhifu), R.id.price));
        clickIn(dialogWith(R.id.quedingzhifu), R.id.quedingzhifu);
        waitFor(() -> text(page, R.id.weixin).equals("wx_her"));
        // The 3 for the social account comes off the remaining 5, leaving 2.
        assertEquals(2.0, me.crystal, 0);
    }

    @Test
    public void chatOpensAfterTheManPaysTheUnlockAndForAVerifiedWoman() {
        // Fills the static price list from the store's otherPrices list; tearDown clears it again.
        SystemUtil.priceListBean = new Gson().fromJson(server.store().list("otherPrices"), new TypeToken<List<PriceListBean>>() { }.getType());
        Store.User me = signIn("13900130021", "M");
        Store.User her = server.store().createUser("13900130022", "F", true);
        // 10 crystals exactly covers the 10 chat price shown below, leaving 0.
        server.store().credit(me.id, 10);

        PeopleDetailActivity page = openProfile(her);
        click(page, R.id.siliao);
        Dialog offer = dialogWith(R.id.toVip);
        assertEquals("是否与她私聊", dialogText(offer, R.id.title));
        assertEquals("私聊(10元)", dialogText(offer, R.id.price));
        clickIn(offer, R.id.price);
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        clickIn(dialogWith(R.id.quedingzhifu), R.id.quedingzhifu);
        Intent[] chat = new Intent[1];
        // The chat starts only after the payment answers, so the test polls next until an intent
        // appears and keeps it in chat[0].
        waitFor(() -> (chat[0] = next(page)) != null);
        assertEquals(P2PMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(server.store().yunxin(her), chat[0].getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertEquals(0.0, me.crystal, 0);
        assertTrue(server.store().unlocks.contains(me.id + ":" + her.id + ":1"));

        // a woman is first asked for the real-person check, then chats for free
        signIn("13900130023", "F");
        PeopleDetailActivity hers = openProfile(me);
        click(hers, R.id.siliao);
        clickIn(dialogWith(R.id.sure), R.id.sure);
        assertEquals(AuthenTicationActivity.class.getName(), next(hers).getComponent().getClassName());
        // Setting realPersonAuth to 1 in the locally stored user info lets the next tap open the
        // chat directly.
        UserInfoBean verified = DataManager.getInstance().getUserInfo();
        verified.setRealPersonAuth("1");
        DataManager.getInstance().setUserInfo(verified);
        click(hers, R.id.siliao);
        assertEquals(server.store().yunxin(me), next(hers).getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void dailyViewQuotaWarnsWhenLowAndClosesTheProfileWhenUsedUp() {
        Store.User me = signIn("13900130031", "M");
        // Seven views are used before this profile opens, and the warning then reports 2 left.
        for (int i = 0; i < 7; i++) server.store().use(me, "viewUserInfoCount");
        PeopleDetailActivity page = openProfile(server.store().createUser("13900130032", "F", true));
        Dialog low = dialogWith(R.id.sure);
        assertEquals("您今日的免费浏览次数剩余2次，是否开通会员?", dialogText(low, R.id.title));
        clickIn(low, R.id.sure);
        assertEquals(HuiYuanCenterActivity.class.getName(), next(page).getComponent().getClassName());

        // Two more uses leave no free views, so the next profile is refused.
        server.store().use(me, "viewUserInfoCount");
        server.store().use(me, "viewUserInfoCount");
        PeopleDetailActivity refused = PeopleKit.open(PeopleDetailActivity.class,
                new Intent().putExtra("userId", String.valueOf(server.store().createUser("13900130033", "F", true).id)));
        // Waits for a new sure dialog, not the earlier warning, which can still be among the shown
        // dialogs.
        waitFor(() -> dialogWith(R.id.sure) != null && dialogWith(R.id.sure) != low);
        assertEquals("免费浏览权限所剩不足，请开通会员", dialogText(dialogWith(R.id.sure), R.id.title));
        clickIn(dialogWith(R.id.sure), R.id.cancel);
        // Declining the refusal closes the profile.
        assertTrue(refused.isFinishing());
    }

    @Test
    public void vipOpensTheChatWithAFreeUnlockOfTheDay() {
        Store.User me = signIn("13900130041", "M");
        me.vip = true;
        // vipEnd a day ahead of the store clock keeps the server-side VIP valid.
        me.vipEnd = server.store().now() + 86400000L;
        UserInfoBean info = DataManager.getInstance().getUserInfo();
        info.setVip("1");   // as the VIP purchase leaves it
        DataManager.getInstance().setUserInfo(info);
        Store.User her = server.store().createUser("13900130042", "F", true);

        PeopleDetailActivity page = openProfile(her);
        click(page, R.id.siliao);
        Dialog free = dialogWith(R.id.go);
        // The VIP's offer shows 3 free chances today; using one leaves 2, and no crystals are
        // taken.
        assertEquals("你今天还有3次免费机会", dialogText(free, R.id.yuer));
        clickIn(free, R.id.go);
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = next(page)) != null);
        assertEquals(server.store().yunxin(her), chat[0].getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertEquals(2, server.store().remaining(me, "unLockCount"));
        assertEquals(0.0, me.crystal, 0);
    }
}
