// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The rooms this client is in and the messages of each room. */
public class ChatRoomService {
    private final Set<String> entered = new HashSet<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> rooms = new HashMap<>();

    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // retryCount is ignored here, while the real SDK retries a failed entry that many times.
        return enterChatRoom(data);
    }

    /** Any non-empty room id can be entered (404, no such room, otherwise). */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            enterErrors.put(roomId, 404);
            return NimFuture.failed(404);
        }
        entered.add(roomId);
        enterErrors.remove(roomId);
        observer().onlineStatus.post(new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
        return NimFuture.success(new EnterChatRoomResultData(new ChatRoomInfo(roomId)));
    }

    public int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    public boolean isInRoom(String roomId) {
        return entered.contains(roomId);
    }

    public void exitChatRoom(String roomId) {
        entered.remove(roomId);
    }

    /** Kept and shown only in a room that was entered (1000 otherwise). */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        if (!entered.contains(message.getSessionId())) return NimFuture.failed(1000);
        List<ChatRoomMessage> list = rooms.get(message.getSessionId());
        if (list == null) rooms.put(message.getSessionId(), list = new ArrayList<>());
        list.add(message);
        // A sent message reaches the receive observers here, unlike the real SDK, which reports
        // only incoming messages there.
        observer().messages.post(Collections.singletonList(message));
        return NimFuture.success(null);
    }

    public List<ChatRoomMessage> queryMessages(String roomId) {
        List<ChatRoomMessage> list = rooms.get(roomId);
        return list == null ? new ArrayList<ChatRoomMessage>() : new ArrayList<>(list);
    }

    /** The server removes this client from a room (for tests): the kick-out observers are told. */
    public void kickOut(String roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason reason) {
        entered.remove(roomId);
        observer().kickOut.post(new ChatRoomKickOutEvent(roomId, reason));
    }

    private static ChatRoomServiceObserver observer() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
