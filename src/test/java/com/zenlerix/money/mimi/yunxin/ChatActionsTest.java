/*
 * Exercises the chat's custom actions in a P2P session and in the world room, against the test
 * server's store, by tapping their cells in the action panel. Each test signs in, seeds crystals
 * and a peer, and opens the screen through helpers that record their activity controllers. It then
 * follows dialogs, results and the message list. Payments are checked on the store's balances, red
 * packets and gifts on its records, and messages through shown(), which filters the list by
 * attachment class. Results from child screens are handed back by hand with receiveResult. The
 * tear-down destroys each opened activity, closes tabs and resets the IM client.
 */
package com.zenlerix.money.mimi.yunxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.OpenRedActivity;
import com.zenlerix.money.mimi.activity.SetRedMoneyActivity;
import com.zenlerix.money.mimi.fragment.MainTabs;
import com.zenlerix.money.mimi.fragment.WorldMessageFragment;
import com.zenlerix.money.mimi.yunxin.action.GuessAction;
import com.zenlerix.money.mimi.yunxin.action.LiWuAction;
import com.zenlerix.money.mimi.yunxin.action.RedPacketAction;
import com.zenlerix.money.mimi.yunxin.action.SnapChatAction;
import com.zenlerix.money.mimi.yunxin.attachment.GuessAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.HongBaoAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.LiWuAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.SnapChatAttachment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bean.Contacts;
import mimiserver.Store;

/** Job 29: the chat's own actions (gift, red packet, burn-after-read picture, rock-paper-scissors) in a P2P session and the world room. */
public class ChatActionsTest extends AppTestBase {
    /**
     * The counter is static, so it survives the fresh instance JUnit makes for each test. Every
     * test bumps it to get unique phone numbers.
     */
    private static int phone = 0;
    /**
     * Controllers of the activities built by open(), which closeAll destroys.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        MainTabs.closeAll();
        NIMClient.reset();
    }

    @Test
    public void giftIsPaidFromCrystalsAnimatedAndArrivesInTheSession() {
        // %04d pads the counter, so a counter of 1 gives 13971000001 for the user and 13972000001
        // for the peer.
        Store.User me = signIn("1397100" + String.format("%04d", ++phone), "M");
        Store.User peer = server.store().createUser("1397200" + String.format("%04d", phone), "F", true);
        server.store().credit(me.id, 10);
        P2PMessageActivity session = session(peer);
        // the peer's profile holds its user id as text; a confirm before the gifts have come buys nothing
        NimUIKit.getUserInfoProvider().putUserInfo(new NimUserInfo(peer(peer), "{\"userId\":\"" + peer.id + "\"}"));
        // Holding the store's lock across opening the sheet and confirming keeps any store code
        // synchronized on it from running until both taps are done.
        synchronized (server.store()) {
            action(session, LiWuAction.class);
            dialogWith(R.id.yuer).findViewById(R.id.sure).performClick();
        }
        // The sheet stays open after that early confirm.
        assertTrue(dialogWith(R.id.yuer).isShowing());

        Dialog gifts = chooseGift(session, 1);   // 口红, 9 crystals
        // The sheet shows the whole balance of 10 crystals.
        assertEquals("10", ((TextView) gifts.findViewById(R.id.yuer)).getText().toString());
        gifts.findViewById(R.id.sure).performClick();
        waitFor(() -> !shown(session, LiWuAttachment.class).isEmpty());
        assertEquals("6", ((LiWuAttachment) shown(session, LiWuAttachment.class).get(0).getAttachment()).giftId);
        // Exactly one gift record was added since session() took its count.
        assertEquals(1, server.store().gifts.size() - giftsBefore);
        assertEquals(1.0, me.crystal, 0.001);
        // 10 − 9 leaves the sender 1 crystal, and the peer receives the full 9.
        assertEquals(9.0, peer.crystal, 0.001);
        // The gift's animation: a dialog whose picture grows in and fades out, then closes.
        Dialog animation = dialogWith(R.id.svgaImage);
        // Three seconds of main-looper time let the animation play out. The picture ends at full
        // scale with zero alpha, and the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View picture = animation.findViewById(R.id.svgaImage);
        assertEquals(1f, picture.getScaleX(), 0.01f);
        assertEquals(0f, picture.getAlpha(), 0.01f);
        assertFalse(animation.isShowing());

        // The same gift again with 1 crystal left: refused, nothing sent.
        chooseGift(session, 1).findViewById(R.id.sure).performClick();
        waitFor(() -> "水晶余额不足，请先充值".equals(toast()));
        // There is still one gift message and still 1 crystal.
        assertEquals(1, shown(session, LiWuAttachment.class).size());
        assertEquals(1.0, me.crystal, 0.001);

        // an expired login: the wallet is refused without a balance, the sheet opens all the same
        Contacts.LOGIN_TOKEN = "expired";
        action(session, LiWuAction.class);
        // The wait ends when no progress dialog is showing, meaning the wallet request has come
        // back refused.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertTrue(dialogWith(R.id.yuer).isShowing());
    }

    @Test
    public void redPacketIsPaidThroughThePaySheetAndArrivesInTheSession() {
        Store.User me = signIn("1397300" + String.format("%04d", ++phone), "M");
        Store.User peer = server.store().createUser("1397400" + String.format("%04d", phone), "F", true);
        server.store().credit(me.id, 20);
        P2PMessageActivity session = session(peer);
        NimUIKit.getUserInfoProvider().putUserInfo(new NimUserInfo(peer(peer), "{\"userId\":\"" + peer.id + "\"}"));   // the id as text

        action(session, RedPacketAction.class);
        ShadowActivity.IntentForResult request = shadowOf(session).getNextStartedActivityForResult();
        assertEquals(SetRedMoneyActivity.class.getName(), request.intent.getComponent().getClassName());
        // The int extra is the peer's id, even though the profile above holds it as text.
        assertEquals(peer.id, request.intent.getIntExtra("userId", 0));
        SetRedMoneyActivity red = open(SetRedMoneyActivity.class, request.intent);
        assertFalse(red.findViewById(R.id.push).isEnabled());   // no amount yet
        ((EditText) red.findViewById(R.id.price)).setText("8.88");
        ((EditText) red.findViewById(R.id.content)).setText("新年快乐");
        assertTrue(red.findViewById(R.id.push).isEnabled());
        click(red, R.id.push);
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        Dialog pay = dialogWith(R.id.quedingzhifu);
        // The pay sheet shows the entered amount with a ¥ sign.
        assertEquals("¥8.88", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        pay.findViewById(R.id.quedingzhifu).performClick();
        waitFor(red::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(red).getResultCode());
        // 20 − 8.88 = 11.12 crystals remain.
        assertEquals(11.12, me.crystal, 0.001);

        // Handing the red-packet screen's result to the session is what makes the packet message
        // appear.
        shadowOf(session).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(red).getResultIntent());
        HongBaoAttachment packet = (HongBaoAttachment) shown(session, HongBaoAttachment.class).get(0).getAttachment();
        assertEquals("新年快乐", packet.content);
        assertEquals(me.nickName, packet.nickname);
        // redEnvelopeId is a string. Parsed as an Integer, it keys the store's red packets.
        Store.RedPacket stored = server.store().redPackets.get(Integer.valueOf(packet.redEnvelopeId));
        assertTrue(stored.paid);
        assertEquals(peer.id, stored.toUserId);
        // The stored packet is paid, addressed to the peer, and worth the entered 8.88.
        assertEquals(8.88, stored.amount, 0.001);
    }

    @Test
    public void burnAfterReadingPictureAndRockPaperScissorsArriveInTheSession() {
        signIn("1397500" + String.format("%04d", ++phone), "M");
        Store.User peer = server.store().createUser("1397600" + String.format("%04d", phone), "F", true);
        P2PMessageActivity session = session(peer);

        action(session, SnapChatAction.class);
        // The snap action asks for any content with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(session).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves 1234 zero bytes for that URI, which gives the attachment a
        // known size.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(new byte[1234]));
        shadowOf(session).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        SnapChatAttachment snap = (SnapChatAttachment) shown(session, SnapChatAttachment.class).get(0).getAttachment();
        assertEquals(1234, snap.getSize());
        // Burn after reading: shown once, never kept in the session's history.
        assertTrue(NIMClient.getService(MsgService.class).queryMessages(peer(peer)).isEmpty());

        action(session, GuessAction.class);
        IMMessage guess = shown(session, GuessAttachment.class).get(0);
        // The guess message's text is its value's description.
        assertEquals(((GuessAttachment) guess.getAttachment()).getValue().getDesc(), guess.getContent());

        // The peer's answer comes back through the app's attachment parser as the same kind of message.
        GuessAttachment answer = new GuessAttachment();
        // The reply is built from a fresh attachment's value and marked as sent by the peer before
        // it is received.
        IMMessage reply = MessageBuilder.createCustomMessage(peer(peer), SessionTypeEnum.P2P, answer.getValue().getDesc(), answer);
        reply.setFromAccount(peer(peer));
        NIMClient.getService(MsgService.class).receiveMessage(reply);
        List<IMMessage> guesses = shown(session, GuessAttachment.class);
        assertEquals(2, guesses.size());
        // The second shown guess carries the same value, so the value survives the trip.
        assertEquals(answer.getValue(), ((GuessAttachment) guesses.get(1).getAttachment()).getValue());
    }

    @Test
    public void worldRoomPanelSendsAGroupPacketEachTapTakesOneShareAndGiftAndGuessArrive() {
        Store.User me = signIn("1397700" + String.format("%04d", ++phone), "M");
        me.vip = true;
        // Thirty days of membership. The L suffix keeps the product from overflowing an int.
        me.vipEnd = server.store().now() + 30L * 86400000L;
        server.store().credit(me.id, 30);
        use(me);
        MainActivity main = MainTabs.openTab(1);
        MainTabs.clickText(main.findViewById(R.id.magic_indicator), "世界消息");
        View room = MainTabs.fragment(main.getSupportFragmentManager(), WorldMessageFragment.class).getView();
        // The room's actions come from their own list, read with getChatRoomActions rather than
        // getSessionActions.
        List<BaseAction> actions = NimUIKit.getChatRoomActions();

        // A group packet of 3 shares from the room's panel, paid from crystals through the pay sheet.
        action(room, actions, RedPacketAction.class);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // From the room, the red-packet screen is requested in its multi-share mode.
        assertEquals(SetRedMoneyActivity.MULTI_RED, request.intent.getIntExtra("type", 0));
        SetRedMoneyActivity red = open(SetRedMoneyActivity.class, request.intent);
        ((EditText) red.findViewById(R.id.price)).setText("9");
        ((EditText) red.findViewById(R.id.num)).setText("3");
        click(red, R.id.push);
        waitFor(() -> dialogWith(R.id.quedingzhifu) != null);
        dialogWith(R.id.quedingzhifu).findViewById(R.id.quedingzhifu).performClick();
        waitFor(red::isFinishing);
        // 30 − 9 = 21 crystals remain.
        assertEquals(21.0, me.crystal, 0.001);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(red).getResultIntent());
        HongBaoAttachment packet = (HongBaoAttachment) shown(room, HongBaoAttachment.class).get(0).getAttachment();
        Store.RedPacket stored = server.store().redPackets.get(Integer.valueOf(packet.redEnvelopeId));
        assertEquals(3, stored.count);

        // Two others in the room each tap it and each gets one share.
        double shares = 0;
        for (int i = 0; i < 2; i++) {
            Store.User other = server.store().createUser("1397800" + String.format("%04d", ++phone), "F", true);
            use(other);
            ListView messages = room.findViewById(R.id.nim_messages);
            // The packet is the first item in the room's list, so position 0 is tapped.
            messages.performItemClick(null, 0, 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The open screen is started with a from value of 2.
            assertEquals(2, intent.getIntExtra("from", 0));
            OpenRedActivity opened = open(OpenRedActivity.class, intent);
            // The screen's price text must equal the grabber's balance as String.valueOf renders
            // it.
            waitFor(() -> other.crystal > 0 && String.valueOf(other.crystal).equals(((TextView) opened.findViewById(R.id.price)).getText().toString()));
            // Each grab adds one record to the packet.
            assertEquals(i + 1, stored.grabs.size());
            shares += other.crystal;
        }
        // Only two of the three shares are taken, so together they stay under the 9 paid.
        assertTrue(shares < 9);

        // A gift and a rock-paper-scissors from the room's panel arrive in the room.
        use(me);
        action(room, actions, GuessAction.class);
        assertEquals(1, shown(room, GuessAttachment.class).size());
        Dialog gifts = chooseGift(room, actions, 1);   // 口红, 9 crystals
        gifts.findViewById(R.id.sure).performClick();
        waitFor(() -> !shown(room, LiWuAttachment.class).isEmpty());
        // The gift's 9 crystals leave 21 − 9 = 12, so the guess cost nothing.
        assertEquals(12.0, me.crystal, 0.001);
    }

    /**
     * Gift count at the start of the latest session(), used to count gifts added since.
     */
    private int giftsBefore;

    private static String peer(Store.User peer) {
        return server.store().yunxin(peer);
    }

    /** Opens the chat as the app does (NimUIKit.startP2PSession); the IM knows the peer's profile with its user id. */
    private P2PMessageActivity session(Store.User peer) {
        giftsBefore = server.store().gifts.size();
        // This profile holds userId as a number. The gift and red-packet tests replace it with a
        // string form.
        NimUIKit.getUserInfoProvider().putUserInfo(new NimUserInfo(peer(peer), "{\"userId\":" + peer.id + "}"));
        NimUIKit.startP2PSession(RuntimeEnvironment.getApplication(), peer(peer));
        // startP2PSession starts the chat from the application context, so the intent is taken
        // from the application's shadow and built by open.
        return open(P2PMessageActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible. The
        // controller is kept for the tear-down.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void action(Activity session, Class<? extends BaseAction> type) {
        action(session.getWindow().getDecorView(), NimUIKit.getSessionActions(), type);
    }

    /** Taps the action's cell in the action panel under root. */
    private static void action(View root, List<BaseAction> actions, Class<? extends BaseAction> type) {
        // Finds the action's position in the list. If no action of that type exists, the loop runs
        // off the end and throws.
        int index = 0;
        while (!type.isInstance(actions.get(index))) index++;
        ViewGroup pager = root.findViewById(R.id.viewPager);
        // Measuring and laying out the pager at 1080 × 1920 gives it pages to read.
        layout(pager);
        List<View> cells = new ArrayList<>();
        // Only the first page is read, and only cells with click listeners count, so the n-th such
        // cell stands for the n-th action.
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) if (row.getChildAt(c).hasOnClickListeners()) cells.add(row.getChildAt(c));
        }
        cells.get(index).performClick();
        // Running the main looper lets the action's posted work finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gift sheet, waits for the gifts and the balance, and checks the gift at the position. */
    private static Dialog chooseGift(Activity session, int position) {
        return chooseGift(session.getWindow().getDecorView(), NimUIKit.getSessionActions(), position);
    }

    private static Dialog chooseGift(View root, List<BaseAction> actions, int position) {
        action(root, actions, LiWuAction.class);
        Dialog sheet = dialogWith(R.id.yuer);
        RecyclerView list = sheet.findViewById(R.id.recyclerview);
        // Ten gifts and a non-zero balance mean both the gift list and the wallet have loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !"0".equals(((TextView) sheet.findViewById(R.id.yuer)).getText().toString()));
        // Without a layout, the RecyclerView has no view holder for the position.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.liwuRott).performClick();
        return sheet;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards and returns the latest one that holds
        // the view, or null if none does.
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        return null;
    }

    private static List<IMMessage> shown(Activity session, Class<?> attachment) {
        return shown(session.getWindow().getDecorView(), attachment);
    }

    /** The shown messages under root carrying that kind of attachment. */
    private static List<IMMessage> shown(View root, Class<?> attachment) {
        ListView list = root.findViewById(R.id.nim_messages);
        List<IMMessage> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            IMMessage m = (IMMessage) list.getAdapter().getItem(i);
            // Each adapter item is an IMMessage, and only those whose attachment is of the given
            // class are kept.
            if (attachment.isInstance(m.getAttachment())) out.add(m);
        }
        return out;
    }
}
