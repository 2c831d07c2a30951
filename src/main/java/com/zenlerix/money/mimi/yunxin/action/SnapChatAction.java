/*
 * Image-picking chat action that sends the picked file's path and size in a SnapChatAttachment as
 * a custom message, with a config that turns off storage and sync.
 */
package com.zenlerix.money.mimi.yunxin.action;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.yunxin.attachment.SnapChatAttachment;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class SnapChatAction extends PickImageAction {
    public SnapChatAction() {
        super(R.drawable.yunxin_chat_tupian, R.string.jifen, false);
    }

    @Override
    protected void onPicked(File file) {
        SnapChatAttachment attachment = new SnapChatAttachment();
        attachment.setPath(file.getPath());
        // File.length() gives the size in bytes, or 0 if the file no longer exists.
        attachment.setSize(file.length());
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;//1-true:聊天记录是否存入本地
        config.enableRoaming = false;//1-true:所发消息是否支持漫游
        config.enableSelfSync = false;// 同步到自己的多端设备
        // The config goes to the builder with the attachment, so the message carries it from the
        // moment it is created.
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(),"阅后即焚消息", attachment, config);
        sendMessage(message);
    }
}
