/*
 * Fallback attachment with type 0 that keeps an unrecognized payload as raw JSON text and
 * re-parses it when packing.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认自定义消息
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);   // 默认类型
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        // Text that fastjson cannot parse makes packData return null.
        try {
            data = JSONObject.parseObject(content);
        } catch (Exception ignored) {

        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
