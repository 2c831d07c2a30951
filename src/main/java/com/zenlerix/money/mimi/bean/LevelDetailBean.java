/*
 * Data holder of string counts and level bounds, plus a list of its own type so one object can
 * wrap several entries. Every getter replaces null: strings become empty strings and the list
 * becomes a new empty ArrayList. Readers never see null, but they also cannot tell an unset field
 * from an empty one.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class LevelDetailBean {
    private String activityCount;
    private String chatUserCount;
    private String customerService;
    private String destroyByReadTime;
    private String loudspeakerCount;
    /**
     * maxLevel and minLevel are strings, so comparing levels needs parsing first; compared as
     * text, "10" sorts before "9".
     */
    private String maxLevel;
    /**
     * Nested entries; a null field is hidden by getList.
     */
    private List<LevelDetailBean> list;
    private String minLevel;
    private String unLockCount;
    private String viewUserInfoCount;

    public List<LevelDetailBean> getList() {
        // The empty list is created fresh on each call and never stored, so adding to it changes
        // nothing in this bean.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<LevelDetailBean> list) {
        this.list = list;
    }

    public String getActivityCount() {
        if (activityCount == null) {
            return "";
        }
        return activityCount;
    }

    public void setActivityCount(String activityCount) {
        this.activityCount = activityCount;
    }

    public String getChatUserCount() {
        if (chatUserCount == null) {
            return "";
        }
        return chatUserCount;
    }

    public void setChatUserCount(String chatUserCount) {
        this.chatUserCount = chatUserCount;
    }

    public String getCustomerService() {
        if (customerService == null) {
            return "";
        }
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getDestroyByReadTime() {
        if (destroyByReadTime == null) {
            return "";
        }
        return destroyByReadTime;
    }

    public void setDestroyByReadTime(String destroyByReadTime) {
        this.destroyByReadTime = destroyByReadTime;
    }

    public String getLoudspeakerCount() {
        if (loudspeakerCount == null) {
            return "";
        }
        return loudspeakerCount;
    }

    public void setLoudspeakerCount(String loudspeakerCount) {
        this.loudspeakerCount = loudspeakerCount;
    }

    public String getMaxLevel() {
        if (maxLevel == null) {
            return "";
        }
        return maxLevel;
    }

    public void setMaxLevel(String maxLevel) {
        this.maxLevel = maxLevel;
    }

    public String getMinLevel() {
        if (minLevel == null) {
            return "";
        }
        return minLevel;
    }

    public void setMinLevel(String minLevel) {
        this.minLevel = minLevel;
    }

    public String getUnLockCount() {
        // An empty result means the field is either unset or empty. Passing it to Integer.parseInt
        // would throw NumberFormatException, so check it before parsing.
        if (unLockCount == null) {
            return "";
        }
        return unLockCount;
    }

    public void setUnLockCount(String unLockCount) {
        this.unLockCount = unLockCount;
    }

    public String getViewUserInfoCount() {
        if (viewUserInfoCount == null) {
            return "";
        }
        return viewUserInfoCount;
    }

    public void setViewUserInfoCount(String viewUserInfoCount) {
        this.viewUserInfoCount = viewUserInfoCount;
    }
}
