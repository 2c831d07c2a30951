// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the messages of each session (keyed by peer account) and hands every new one to the observers. */
public class MsgService {
    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // Sending also notifies the receive observers here, unlike the real SDK, which reports
        // only incoming messages there.
        deliver(message);
        return NimFuture.success(null);
    }

    /** A message from another account arrives (for tests): its attachment goes through the registered parser as the receiver would see it; black-listed senders are dropped. */
    public void receiveMessage(IMMessage message) {
        if (NIMClient.getService(FriendService.class).isInBlackList(message.getFromAccount())) return;
        if (parser != null && message.getAttachment() != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(true)));
        }
        deliver(message);
    }

    /** The stored history of a session (messages sent with enableHistory=false are not kept). */
    public List<IMMessage> queryMessages(String sessionId) {
        List<IMMessage> list = sessions.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    private void deliver(IMMessage message) {
        if (message.getConfig() == null || message.getConfig().enableHistory) {
            List<IMMessage> list = sessions.get(message.getSessionId());
            if (list == null) sessions.put(message.getSessionId(), list = new ArrayList<>());
            list.add(message);
        }
        NIMClient.getService(MsgServiceObserve.class).messages.post(Collections.singletonList(message));
    }
}
