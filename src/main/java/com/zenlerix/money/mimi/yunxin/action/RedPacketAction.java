/*
 * Red-packet chat action. A tap opens SetRedMoneyActivity with a type and, when it can be read,
 * the peer's userId. A successful result is turned into a HongBaoAttachment and sent as a custom
 * message with push turned off.
 */
package com.zenlerix.money.mimi.yunxin.action;

import android.app.Activity;
import android.content.Intent;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.SetRedMoneyActivity;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.yunxin.attachment.HongBaoAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketAction extends BaseAction {
    /**
     * Stays 3 unless the one-argument constructor sets it; 3 is also the fallback when the result
     * carries no type extra.
     */
    private int     type         = 3;// 传给发红包页面的类型

    public RedPacketAction() {
        super(R.drawable.liaotian_hongbao, R.string.hongbao);

    }

    public RedPacketAction(int type) {
        super(R.drawable.liaotian_hongbao, R.string.hongbao);
        this.type = type;
    }

    @Override
    public void onClick() {

        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(getAccount());
        MLog.d("ttt", "获取的account==" + getAccount());
        Intent intent = new Intent(getActivity(), SetRedMoneyActivity.class);
        intent.putExtra("type", type);
        // userId is added only when the user info has an extension that parses as JSON; optInt
        // puts 0 if the key is missing.
        if (userInfo != null && userInfo.getExtension() != null) {
            String extension = userInfo.getExtension();
            try {
                JSONObject jsonObject = new JSONObject(extension);
                intent.putExtra("userId", jsonObject.optInt("userId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // makeRequestCode tags 100 with this action's slot so the hosting panel can route the
        // result back here, where onActivityResult compares it against the plain 100.
        getActivity().startActivityForResult(intent, makeRequestCode(100));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            HongBaoAttachment attachment = new HongBaoAttachment();
            // Every field comes from the activity's result extras. A missing string extra arrives
            // as null, and packData runs only after all fields are set.
            attachment.content = data.getStringExtra("content");
            attachment.nickname = data.getStringExtra("nickname");
            attachment.avater = data.getStringExtra("avater");
            attachment.redEnvelopeId = data.getStringExtra("redEnvelopeId");
            attachment.type = data.getIntExtra("type", 3);
            attachment.packData();
            // 创建红包消息
            IMMessage message;
            // Chat rooms use the chat-room builder; other sessions get an ordinary custom message
            // with a fixed text.
            if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
                message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
            } else {
                message = MessageBuilder
                        .createCustomMessage(getAccount(), getSessionType(), "红包", attachment);
            }

            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false;//是否需要推送不提醒
            message.setConfig(config);
            sendMessage(message);
        }
    }
}
