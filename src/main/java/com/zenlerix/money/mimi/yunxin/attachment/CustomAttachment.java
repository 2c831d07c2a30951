/*
 * Base of the custom message attachments: each subclass fixes a numeric type in its constructor
 * and supplies its payload, and toJson hands both to CustomAttachParser.packData, ignoring the
 * send flag.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;
import com.zenlerix.money.mimi.yunxin.CustomAttachParser;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // A null payload leaves the fields untouched.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
