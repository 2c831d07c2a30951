package com.zenlerix.money.mimi.jpush;

/**
 * Broadcast notice (parsed with Gson, posted on EventBus). noticeType: 10 loudspeaker message,
 * 11 gift (from, to, num, giftName), 12 world red packet, 5 party notice (activityId).
 */
public class JiGuangBean {

    /**
     * There are no setters: Gson fills the fields by reflection, so their names must match the
     * JSON keys. Missing ones read as "".
     */
    private String activityId;
    /**
     * noticeType is a String, so compare it with "10", "11" and so on, not with ints.
     */
    private String noticeType;
    private String nickName;
    private String content;
    private String from;
    private String to;
    private String num;
    private String giftName;

    public String getActivityId() {
        return activityId == null ? "" : activityId;
    }

    public String getNoticeType() {
        return noticeType == null ? "" : noticeType;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getFrom() {
        return from == null ? "" : from;
    }

    public String getTo() {
        return to == null ? "" : to;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public String getGiftName() {
        return giftName == null ? "" : giftName;
    }
}
