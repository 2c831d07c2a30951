/*
 * Checks who may enter the world chat page inside the 消息 tab and what each message costs. A man
 * without membership and a woman without real-person verification each see a gate, and tapping it
 * opens the matching screen. A member with crystals sees the room and its rules dialog. The
 * balance drops by one crystal per message until a further message is held back and a top-up is
 * offered instead.
 */
package com.zenlerix.money.mimi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.AuthenTicationActivity;
import com.zenlerix.money.mimi.activity.ChongZhiShuiJingActivity;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.dialog.CustomDialog;

import org.junit.After;
import org.junit.Test;

import bean.UserInfoBean;
import manager.DataManager;
import mimiserver.Store;

/** Job 27: the world chat room (世界消息 page of the 消息 tab). */
public class WorldChatTest extends AppTestBase {

    @After
    public void tearDown() {
        MainTabs.closeAll();
        NIMClient.reset();
    }

    @Test
    public void theRoomStaysShutUntilVipOrRealPersonVerification() {
        signIn("13927000001", "M");
        MainActivity main = openWorld();
        View page = worldPage(main);
        assertEquals(View.GONE, page.findViewById(R.id.rott).getVisibility());
        TextView gate = page.findViewById(R.id.jinru);
        assertEquals("请充值会员后进入世界!", gate.getText().toString());
        gate.performClick();
        assertEquals(HuiYuanCenterActivity.class.getName(), next(main).getComponent().getClassName());
        // Closing the tabs here lets the second sign-in open a fresh MainActivity.
        MainTabs.closeAll();

        signIn("13927000002", "F");
        main = openWorld();
        page = worldPage(main);
        gate = page.findViewById(R.id.jinru);
        assertEquals("请开通真人认证后进入世界!", gate.getText().toString());
        gate.performClick();
        assertEquals(AuthenTicationActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void eachMessageIsChargedAndAShortBalanceOffersTheTopUp() {
        Store.User me = signIn("13927000003", "M");
        me.vip = true;
        // Thirty days in milliseconds. The L suffix keeps 30 × 86,400,000 = 2,592,000,000 from
        // overflowing an int.
        me.vipEnd = server.store().now() + 30L * 86400000L;
        // Two crystals pay for exactly two messages at one crystal each.
        server.store().credit(me.id, 2);
        // The device keeps its own copy of the user, and that copy must show the membership for
        // the room to open.
        refreshDeviceUser(me);

        MainActivity main = openWorld();
        View page = worldPage(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rott).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.jinru).getVisibility());
        CustomDialog tips = MainTabs.customDialog();
        assertNotNull("the room rules are shown first", tips);
        tips.getView(R.id.sure).performClick();
        // The page's balance field reaching 2 shows that the seeded crystals have been loaded.
        waitFor(() -> Constants.shuijingYuEr == 2);

        say(page, "大家好");
        waitFor(() -> me.crystal == 1);
        say(page, "有人一起爬山吗");
        // The balance goes 2 → 1 → 0, one crystal per message, and each message is booked as a
        // paid order of kind sys, checked below.
        waitFor(() -> me.crystal == 0);
        waitFor(() -> Constants.shuijingYuEr == 0);
        assertEquals(2, NIMClient.getService(ChatRoomService.class).queryMessages(Constants.roomId).size());
        assertEquals(2, server.store().orders.values().stream().filter(o -> o.userId == me.id && o.kind.equals("sys") && o.paid).count());

        // the balance is used up: the next message is not sent, the top-up is offered instead
        say(page, "还在吗");
        assertEquals(2, NIMClient.getService(ChatRoomService.class).queryMessages(Constants.roomId).size());
        CustomDialog remind = MainTabs.customDialog();
        assertEquals("余额不足，点击充值", ((TextView) remind.getView(R.id.title)).getText().toString());
        remind.getView(R.id.sure).performClick();
        assertEquals(ChongZhiShuiJingActivity.class.getName(), next(main).getComponent().getClassName());
        // A delta of 0 demands exactly zero crystals, so the refused message charged nothing.
        assertEquals(0, me.crystal, 0);
    }

    /** Opens the 消息 tab and its 世界消息 page by their titles. */
    private static MainActivity openWorld() {
        MainActivity main = MainTabs.openTab(1);
        // The page is chosen by its title in the indicator, not by its index.
        MainTabs.clickText(main.findViewById(R.id.magic_indicator), "世界消息");
        waitFor(() -> true);
        return main;
    }

    private static View worldPage(MainActivity main) {
        return MainTabs.fragment(main.getSupportFragmentManager(), WorldMessageFragment.class).getView();
    }

    private static void say(View page, String text) {
        ((EditText) page.findViewById(R.id.nim_input)).setText(text);
        page.findViewById(R.id.nim_send).performClick();
        waitFor(() -> true);
    }

    private static void refreshDeviceUser(Store.User user) {
        // Round-trips the server's user info through Gson JSON into a UserInfoBean and stores it
        // as the device's user.
        DataManager.getInstance().setUserInfo(new Gson().fromJson(new Gson().toJson(server.userInfo(user)), UserInfoBean.class));
    }
}
