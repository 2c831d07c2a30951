/*
 * Gift message with type 167 whose only payload is the gift id, under the key "giftId".
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;

/****************************** 礼物 **************************************/
public class LiWuAttachment extends CustomAttachment {

    public String giftId; //礼物id

    public LiWuAttachment() {
        super(167);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("giftId", this.giftId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.giftId = data.getString("giftId");
    }


    /**
     * Lets callers set the id before sending; parseData overwrites it on receipt.
     */
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
