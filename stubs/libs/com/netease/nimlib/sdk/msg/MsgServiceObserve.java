// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {
    final ObserverList<List<IMMessage>> messages = new ObserverList<>();
    private final ObserverList<CustomNotification> notifications = new ObserverList<>();

    /** Every message sent or received, in any session. */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        messages.register(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notifications.register(observer, register);
    }

    /** Delivers a custom notification to the observers, as if the server had sent it (for tests). */
    public void postCustomNotification(CustomNotification notification) {
        notifications.post(notification);
    }
}
