// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomHelper {
    /** Writes the sender's member type in the room (0 member, -1 guest) into the message's remote extension. */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", NIMClient.getService(ChatRoomService.class).isInRoom(roomId) ? 0 : -1);
        message.setRemoteExtension(ext);
    }
}
