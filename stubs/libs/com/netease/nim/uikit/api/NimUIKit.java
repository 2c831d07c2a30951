// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimUIKit {
    private static Context context;
    private static String account;
    private static String chatRoomId;
    private static List<BaseAction> sessionActions = new ArrayList<>();
    private static List<BaseAction> chatRoomActions = new ArrayList<>();
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static LocationProvider locationProvider;
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    /** Forgets the account and logs the IM out (status UNLOGIN). */
    public static void logout() {
        account = null;
        // Unlike the UIKit's logout, which does not log the SDK out, this also logs it out through
        // AuthService.
        NIMClient.getService(AuthService.class).logout();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void startP2PSession(Context ctx, String acc) {
        NimUIKitImpl.startSession(ctx, P2PMessageActivity.class, acc);
    }

    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        chatRoomId = data.getRoomId();
    }

    public static void exitedChatRoom(String roomId) {
        if (roomId != null && roomId.equals(chatRoomId)) chatRoomId = null;
    }

    public static String getChatRoomId() {
        return chatRoomId;
    }

    /** The actions (gift, red packet, ...) every P2P session screen shows in its panel. */
    public static void setSessionActions(List<BaseAction> actions) {
        sessionActions = actions;
    }

    public static List<BaseAction> getSessionActions() {
        return sessionActions;
    }

    /** The actions the chat room fragment shows in its panel. */
    public static void setChatRoomActions(List<BaseAction> actions) {
        chatRoomActions = actions;
    }

    public static List<BaseAction> getChatRoomActions() {
        return chatRoomActions;
    }

    /** The app's item for messages with that attachment, in P2P sessions and chat rooms alike. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attach) {
        return viewHolders.get(attach);
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
