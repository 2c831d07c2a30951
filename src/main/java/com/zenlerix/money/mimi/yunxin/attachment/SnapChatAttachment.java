/*
 * Burn-after-reading file message that is written as type 2 through CustomAttachParser and rebuilt
 * from its JSON payload by the second constructor.
 */
package com.zenlerix.money.mimi.yunxin.attachment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlerix.money.mimi.yunxin.CustomAttachParser;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息
 */
public class SnapChatAttachment extends FileAttachment {
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    public SnapChatAttachment(JSONObject json) {
        load(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path is packed only when send is false, so payloads built for sending
            // never carry it.
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            // url and size are written even when empty or zero.
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2, data);
    }

    private void load(JSONObject json) {
        this.path = json.getString(KEY_PATH);
        this.md5 = json.getString(KEY_MD5);
        this.url = json.getString(KEY_URL);
        // A missing size key reads as 0 rather than failing.
        this.size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0L;
    }
}
