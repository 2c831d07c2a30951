/*
 * Opens OpenRedActivity when a red-envelope message is tapped, copying the message's
 * HongBaoAttachment fields into the intent along with a from value that depends on whether the
 * message was received or sent.
 */
package com.zenlerix.money.mimi.yunxin.viewholder;

import android.content.Intent;

import com.zenlerix.money.mimi.activity.OpenRedActivity;
import com.zenlerix.money.mimi.yunxin.attachment.HongBaoAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;

/****************************** 红包消息：点击打开红包 **************************************/
public class MsgViewHolderHongBao extends MsgViewHolderBase {

    @Override
    protected void onItemClick() {
        // The cast assumes this holder only serves messages whose attachment is a
        // HongBaoAttachment; any other attachment throws ClassCastException.
        HongBaoAttachment attachment = (HongBaoAttachment) message.getAttachment();
        Intent intent = new Intent(context, OpenRedActivity.class);
        intent.putExtra("content", attachment.content);
        intent.putExtra("nickname", attachment.nickname);
        intent.putExtra("avater", attachment.avater);
        intent.putExtra("redEnvelopeId", attachment.redEnvelopeId);
        intent.putExtra("type", attachment.type);
        intent.putExtra("from", isReceivedMessage() ? 2 : 1); // 2 领红包，1 自己发的看详情
        context.startActivity(intent);
    }
}
