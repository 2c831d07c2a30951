/*
 * Chat input action that, when tapped, wraps a new GuessAttachment in a custom message and sends
 * it to the current conversation.
 */
package com.zenlerix.money.mimi.yunxin.action;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.yunxin.attachment.GuessAttachment;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class GuessAction extends BaseAction {

    public GuessAction(){
        super(R.drawable.icon_full, R.string.caiquan);
    }

    @Override
    public void onClick() {

        GuessAttachment attachment = new GuessAttachment();

        IMMessage message;
        // Only a non-null container whose session type is ChatRoom uses the chat-room builder.
        // Every other case builds an ordinary custom message, with the attachment value's
        // description as its text.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
        } else {
            message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment.getValue().getDesc(), attachment);
        }

        sendMessage(message);
    }
}
