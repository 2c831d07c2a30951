/*
 * Carries an activity type, a tag and an activity id as Strings; each getter returns an empty
 * string in place of null, so callers can compare or switch on the value without a null check.
 */
package com.zenlerix.money.mimi.bean;

public class PushHuoDongBean {
    private String activityType;
    private String tag;
    private String activityId;

    public String getActivityType() {
        return activityType == null ? "" : activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getActivityId() {
        return activityId == null ? "" : activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
