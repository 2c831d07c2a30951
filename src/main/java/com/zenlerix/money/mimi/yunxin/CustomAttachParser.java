/*
 * parse reads "type" and "data", picks an attachment class by the type number and lets it fill
 * itself from data; packData builds the same envelope in reverse. Unknown types fall through to
 * DefaultCustomAttachment, so they still produce an attachment. Any exception while parsing yields
 * null instead of being thrown.
 */
package com.zenlerix.money.mimi.yunxin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.zenlerix.money.mimi.yunxin.attachment.ActivityAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.CustomAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.DefaultCustomAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.GuessAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.HongBaoAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.LiWuAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.RedPacketAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.SnapChatAttachment;
import com.zenlerix.money.mimi.yunxin.attachment.VideoAttachment;

/** Turns a custom message's JSON {"type":..,"data":{..}} back into the attachment of that type. */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue gives 0 when "type" is missing, which falls to the default branch.
            int type = object.getIntValue("type");
            JSONObject data = object.getJSONObject("data");
            CustomAttachment attachment;
            switch (type) {
                case 1: attachment = new GuessAttachment(); break;
                // SnapChat and Video attachments read data in their constructors and return here,
                // skipping fromJson.
                case 2: return new SnapChatAttachment(data);
                case 5: attachment = new HongBaoAttachment(); break;
                case 6: attachment = new RedPacketAttachment(); break;
                case 7: attachment = new ActivityAttachment(); break;
                case 8: return new VideoAttachment(data);
                case 167: attachment = new LiWuAttachment(); break;
                default: attachment = new DefaultCustomAttachment(); break;
            }
            // data is null when "data" was absent, and fromJson receives that null.
            attachment.fromJson(data);
            return attachment;
        } catch (Exception e) {
            // Malformed JSON, or a failure inside fromJson, gives the caller no attachment at all.
            return null;
        }
    }

    /**
     * packData(1, {"value":2}) gives {"type":1,"data":{"value":2}}; with null data the "data" key
     * is left out, so parse later sees null data.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        if (data != null) {
            object.put("data", data);
        }
        return object.toJSONString();
    }
}
