/*
 * Carries an interaction message with type 7, whose type, tag and id strings are written under
 * same-named keys and read back the same way.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;

/****************************** 互动消息 **************************************/
public class ActivityAttachment extends CustomAttachment {

    public String activityType; //动态类型
    public String tag; // 动态标记
    public String activityId; //动态Id

    public ActivityAttachment() {
        super(7);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("activityType", activityType);
        data.put("tag", tag);
        data.put("activityId", activityId);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString yields null for a missing key, so absent fields become null rather
        // than failing.
        activityType = data.getString("activityType");
        tag = data.getString("tag");
        activityId = data.getString("activityId");
    }
}
