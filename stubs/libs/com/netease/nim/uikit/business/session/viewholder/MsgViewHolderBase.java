// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** The app's own item for one kind of message (NimUIKit.registerMsgItemViewHolder): what a tap on its row does. */
public abstract class MsgViewHolderBase {
    protected Context context;
    protected IMMessage message;

    /** A tap on a message row, in a P2P session or a chat room: false when no item is registered for its attachment. */
    public static boolean clickRow(Context context, IMMessage message) {
        Class<? extends MsgViewHolderBase> cls = message.getAttachment() == null ? null
                : NimUIKit.getMsgItemViewHolder(message.getAttachment().getClass());
        if (cls == null) return false;
        try {
            // A fresh holder per tap, with no view; the UIKit's holders also draw the rows.
            MsgViewHolderBase holder = cls.newInstance();
            holder.context = context;
            holder.message = message;
            holder.onItemClick();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The message came from another account than the signed-in one. */
    protected boolean isReceivedMessage() {
        return !TextUtils.equals(message.getFromAccount(), NimUIKit.getAccount());
    }

    protected void onItemClick() {
    }
}
