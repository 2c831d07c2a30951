// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;

import java.util.List;

public class ChatRoomServiceObserver {
    final ObserverList<ChatRoomStatusChangeData> onlineStatus = new ObserverList<>();
    final ObserverList<ChatRoomKickOutEvent> kickOut = new ObserverList<>();
    final ObserverList<List<ChatRoomMessage>> messages = new ObserverList<>();

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        onlineStatus.register(observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOut.register(observer, register);
    }

    /** Every message sent or received in any room. */
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        messages.register(observer, register);
    }
}
