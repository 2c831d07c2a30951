package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import bean.Contacts;
import bean.UserInfoBean;
import manager.DataManager;
import mimiserver.Store;

/** Job 30: the receiver opens a private red packet; the sender looks at who got it. */
public class OpenRedActivityTest extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Test
    public void receiverGetsTheMoneyOnceAndTheSenderSeesWhoGotIt() {
        Store.User sender = signIn("13973100001", "M");
        Store.User receiver = signIn("13973100002", "F");
        Store.RedPacket packet = new Store.RedPacket();
        packet.id = server.store().nextId();
        packet.fromUserId = sender.id;
        packet.toUserId = receiver.id;
        packet.type = 3;
        packet.count = 1;
        packet.amount = 6.66;
        packet.paid = true;   // sent and paid as in ChatActionsTest
        server.store().redPackets.put(packet.id, packet);

        OpenRedActivity open = open(packet, sender, 2);
        waitFor(() -> !packet.grabs.isEmpty() && "6.66".equals(text(open, R.id.price)));
        assertEquals(sender.nickName + "的红包", text(open, R.id.who));
        assertEquals("恭喜发财，大吉大利", text(open, R.id.content));
        assertEquals(receiver.id, packet.grabs.get(0).userId);
        assertEquals(6.66, receiver.crystal, 0.001);

        // Tapping the packet a second time: refused, nothing more paid.
        open(packet, sender, 2);
        waitFor(() -> "红包已领取".equals(toast()));
        assertEquals(1, packet.grabs.size());
        assertEquals(6.66, receiver.crystal, 0.001);

        // The sender opens the details of the packet they sent.
        use(sender);
        OpenRedActivity details = open(packet, sender, 1);
        RecyclerView list = details.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(receiver.nickName, ((TextView) row.findViewById(R.id.nickName)).getText().toString());
        assertEquals("6.66元", ((TextView) row.findViewById(R.id.togo)).getText().toString());
        assertEquals("6.66", text(details, R.id.price));
    }

    /** The screen as a tap on a red-packet message opens it (from 2: the receiver, 1: the sender). */
    private OpenRedActivity open(Store.RedPacket packet, Store.User sender, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenRedActivity.class)
                .putExtra("avater", sender.headPic).putExtra("content", "恭喜发财，大吉大利").putExtra("from", from)
                .putExtra("nickname", sender.nickName).putExtra("redEnvelopeId", String.valueOf(packet.id)).putExtra("type", 3);
        ActivityController<OpenRedActivity> c = Robolectric.buildActivity(OpenRedActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Signs an existing user in on this device. */
    private static void use(Store.User user) {
        Contacts.LOGIN_TOKEN = user.token;
        DataManager.getInstance().encodeString(Contacts.TOKEN_KEY, user.token);
        DataManager.getInstance().setUserInfo(new Gson().fromJson(new Gson().toJson(server.userInfo(user)), UserInfoBean.class));
    }
}
