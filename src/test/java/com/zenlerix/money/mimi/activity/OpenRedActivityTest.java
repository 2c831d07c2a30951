/*
 * Runs a private red packet through both ends of a chat. The packet is seeded as paid in the store
 * and delivered to the receiver as a custom IM message. The receiver opens it by tapping the
 * message, and a second tap is refused. It is then sent from the sender's side and opened again to
 * show the grab list. The store's user and packet objects are checked for grabs and crystal
 * balance after each tap. Every chat and packet screen is kept in opened, so all are torn down and
 * the IM client reset after the test.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.yunxin.attachment.HongBaoAttachment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mimiserver.Store;

/** Job 30: a private red packet is tapped in the chat: the receiver gets the money once; the sender sees who got it. */
public class OpenRedActivityTest extends AppTestBase {
    /**
     * Each controller built by session or tap, in order; closeAll pauses, stops and destroys each
     * one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        NIMClient.reset();
    }

    @Test
    public void receiverGetsTheMoneyOnceAndTheSenderSeesWhoGotIt() {
        Store.User sender = signIn("13973100001", "M");
        Store.User receiver = signIn("13973100002", "F");
        Store.RedPacket packet = new Store.RedPacket();
        packet.id = server.store().nextId();
        packet.fromUserId = sender.id;
        packet.toUserId = receiver.id;
        // Type 3 is set on both the packet and its attachment; count 1 means the one grab takes
        // the whole 6.66.
        packet.type = 3;
        packet.count = 1;
        packet.amount = 6.66;
        packet.paid = true;   // sent and paid as in ChatActionsTest
        server.store().redPackets.put(packet.id, packet);
        HongBaoAttachment attachment = new HongBaoAttachment();
        attachment.content = "恭喜发财，大吉大利";
        attachment.nickname = sender.nickName;
        attachment.avater = sender.headPic;
        attachment.redEnvelopeId = String.valueOf(packet.id);
        attachment.type = 3;

        // The receiver's chat: the packet arrives from the sender and is tapped.
        use(receiver);
        // Built in the sender's session and marked as from the sender, then fed in as received, so
        // it shows as incoming in the receiver's chat.
        IMMessage message = MessageBuilder.createCustomMessage(yunxin(sender), SessionTypeEnum.P2P, "红包", attachment);
        message.setFromAccount(yunxin(sender));
        NIMClient.getService(MsgService.class).receiveMessage(message);
        P2PMessageActivity chat = session(sender);
        // The packet is the chat's last message, so tapping it opens OpenRedActivity.
        OpenRedActivity open = tap(chat);
        // Waits for both the stored grab and the shown price, which is the full 6.66 of the single
        // share.
        waitFor(() -> !packet.grabs.isEmpty() && "6.66".equals(text(open, R.id.price)));
        // The receiver's tap opens the screen with from 2; the sender's own tap below gives 1.
        assertEquals(2, open.getIntent().getIntExtra("from", 0));
        assertEquals(sender.nickName + "的红包", text(open, R.id.who));
        assertEquals("恭喜发财，大吉大利", text(open, R.id.content));
        assertEquals(receiver.id, packet.grabs.get(0).userId);
        assertEquals(6.66, receiver.crystal, 0.001);

        // Tapping the packet a second time: refused, nothing more paid.
        tap(chat);
        // The repeat tap gets the already-taken toast, and the grab count and balance stay as they
        // were.
        waitFor(() -> "红包已领取".equals(toast()));
        assertEquals(1, packet.grabs.size());
        assertEquals(6.66, receiver.crystal, 0.001);

        // The sender taps the packet they sent in their own chat: the details list who got it.
        use(sender);
        IMMessage sent = MessageBuilder.createCustomMessage(yunxin(receiver), SessionTypeEnum.P2P, "红包", attachment);
        sent.setFromAccount(yunxin(sender));
        // Sending from the sender puts the same attachment into their chat with the receiver as an
        // outgoing message.
        NIMClient.getService(MsgService.class).sendMessage(sent, false);
        OpenRedActivity details = tap(session(receiver));
        assertEquals(1, details.getIntent().getIntExtra("from", 0));
        RecyclerView list = details.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lays the list out at 1080 by 1920 so a view holder exists for row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(receiver.nickName, ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        assertEquals("6.66元", ((TextView) row.findViewById(R.id.togo)).getText().toString());
        assertEquals("6.66", text(details, R.id.price));
        assertEquals(1, packet.grabs.size());
    }

    /**
     * The IM account the store assigns to this user.
     */
    private static String yunxin(Store.User user) {
        return server.store().yunxin(user);
    }

    /**
     * Asks the UI kit to start a one-to-one chat with peer, builds the activity from the intent it
     * started, and keeps the controller for teardown.
     */
    private P2PMessageActivity session(Store.User peer) {
        NimUIKit.startP2PSession(RuntimeEnvironment.getApplication(), yunxin(peer));
        ActivityController<P2PMessageActivity> c = Robolectric.buildActivity(P2PMessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        opened.add(c);
        return c.get();
    }

    /** Taps the chat's last message (the packet) and opens the screen that the tap starts. */
    private OpenRedActivity tap(P2PMessageActivity chat) {
        ListView messages = chat.findViewById(R.id.nim_messages);
        int last = messages.getAdapter().getCount() - 1;
        messages.performItemClick(null, last, last);
        // The tap only records the start; the intent must target OpenRedActivity before that
        // screen is built from it.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(OpenRedActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OpenRedActivity> c = Robolectric.buildActivity(OpenRedActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }
}
