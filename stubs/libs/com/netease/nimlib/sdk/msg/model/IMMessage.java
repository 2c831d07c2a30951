// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

/** One message: the session (peer account or room id), sender, text and optional attachment. */
public class IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final long time = System.currentTimeMillis();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private MsgAttachment attachment;
    private String fromAccount = NIMClient.getService(AuthService.class).getAccount();
    private CustomMessageConfig config;
    private Map<String, Object> remoteExtension;

    /**
     * A public constructor exists only in this stub; in the NetEase SDK IMMessage is an interface,
     * and its instances come from MessageBuilder.
     */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTime() {
        return time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    /** The line a message list shows: sender, [attachment class] and text. */
    @Override
    public String toString() {
        String text = content == null ? "" : content;
        if (attachment != null) text = "[" + attachment.getClass().getSimpleName() + "] " + text;
        return (fromAccount == null ? "" : fromAccount + ": ") + text;
    }
}
