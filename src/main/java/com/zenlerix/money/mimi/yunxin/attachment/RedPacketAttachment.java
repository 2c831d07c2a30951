/*
 * Notice that a red envelope has been opened, type 6, carrying the sender's and opener's ids and
 * nicknames plus the envelope id as flat JSON under same-named keys.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;

/****************************** 红包领取完毕 **************************************/
public class RedPacketAttachment extends CustomAttachment {

    public String sendUserId;
    public String sendNickname;
    public String openNickname;
    public String openUserId;
    public String redEnvelopeId; //红包id

    public RedPacketAttachment() {
        super(6);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sendUserId", sendUserId);
        data.put("sendNickname", sendNickname);
        data.put("openNickname", openNickname);
        data.put("openUserId", openUserId);
        data.put("redEnvelopeId", redEnvelopeId);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        sendUserId = data.getString("sendUserId");
        sendNickname = data.getString("sendNickname");
        openNickname = data.getString("openNickname");
        openUserId = data.getString("openUserId");
        redEnvelopeId = data.getString("redEnvelopeId");

    }


    /**
     * 是否属于某个用户（领取人或发红包人）的消息
     *
     * @param userId 用户id
     */
    public boolean belongTo(String userId) {
        // All three ids must be non-null before either match counts: with openUserId null,
        // sendUserId "42" and userId "42", the result is false; with all set it is true when
        // userId equals the opener or the sender.
        return (openUserId != null && sendUserId != null && userId != null &&
                (openUserId.equals(userId) || sendUserId.equals(userId)));
    }
}
