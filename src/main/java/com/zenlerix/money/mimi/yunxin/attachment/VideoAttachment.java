/*
 * Video message that packs its width, height and duration as type 8 through CustomAttachParser,
 * and reads them back from the payload in the JSON constructor.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlerix.money.mimi.yunxin.CustomAttachParser;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 视频消息
 */
public class VideoAttachment extends FileAttachment {
    private int width;              // 画面宽
    private int height;             // 画面高
    private long duration;         // 时长

    public VideoAttachment(String path) {
        super(path);
    }

    public VideoAttachment(JSONObject json) {
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // width + "" is never empty, so each of the three keys is always written as a decimal
            // string, e.g. width 720 as "720".
            if (!TextUtils.isEmpty(width + "")) {
                data.put("width", width + "");
            }
            if (!TextUtils.isEmpty(height + "")) {
                data.put("height", height + "");
            }
            if (!TextUtils.isEmpty(duration + "")) {
                data.put("duration", duration + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(8, data);
    }

    private void load(JSONObject json) {

        // Width and height are required: a missing key gives null and Integer.parseInt throws
        // NumberFormatException, while a missing duration falls back to 0.
        this.width = Integer.parseInt(json.getString("width"));
        this.height = Integer.parseInt(json.getString("height"));
        String durationText = json.getString("duration");
        this.duration = durationText != null ? Long.parseLong(durationText) : 0L;
    }
}
