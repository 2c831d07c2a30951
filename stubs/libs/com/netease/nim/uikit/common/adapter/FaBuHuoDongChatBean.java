// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.common.adapter;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** EventBus event (app-added): an activity message was sent to the world chat room. */
public class FaBuHuoDongChatBean {
    private final IMMessage message;

    public FaBuHuoDongChatBean(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
