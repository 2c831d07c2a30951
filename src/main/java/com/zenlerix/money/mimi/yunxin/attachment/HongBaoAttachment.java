/*
 * Red-envelope message, type 5, packing sender fields, the envelope id and its kind as flat JSON.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;

/****************************** 红包 **************************************/
public class HongBaoAttachment extends CustomAttachment {

    public String content;
    public String nickname;
    public String avater;
    public String redEnvelopeId; //红包id
    /**
     * This field hides the inherited type, so toJson still tags the message 5 while packData and
     * parseData carry this value under the "type" key.
     */
    public int type; //红包类型
    public HongBaoAttachment() {
        super(5);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", this.content);
        data.put("nickname", this.nickname);
        data.put("avater", this.avater);
        data.put("redEnvelopeId", this.redEnvelopeId);
        data.put("type", this.type);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.content = data.getString("content");
        this.nickname = data.getString("nickname");
        this.avater = data.getString("avater");
        this.redEnvelopeId = data.getString("redEnvelopeId");
        // A missing "type" key gives a null Integer, and unboxing it throws.
        this.type = data.getInteger("type");
    }
}
