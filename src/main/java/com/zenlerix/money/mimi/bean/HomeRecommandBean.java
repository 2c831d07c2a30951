/*
 * Plain data holder made of string, int and double properties with getters and setters, plus a
 * list of its own type, so one object can carry nested entries as well as its own values. The
 * string getters for activityType, distance, nickName, realPersonAuth and goddessAuth, and the
 * list getter, turn null into an empty value, so callers can use the result without a null check.
 * Numeric fields default to zero when never set.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommandBean {

    private String address;
    private int applyTotal;
    private int total;
    private String activityType;

    private AvatarBean avatar;

    private int avatarAttachmentId;
    /**
     * Text form of the distance. No code here converts between it and distanceDecimal, so the two
     * match only if whoever sets them keeps them in step.
     */
    private String distance;
    private double distanceDecimal;

    private int id;

    private String nickName;

    private int userId;
    private int vip;
    private int vipLevel;

    /**
     * Nested entries of the same type. The field may stay null, and getList hides that from
     * callers.
     */
    private List<HomeRecommandBean> list;

    private String realPersonAuth;
    private String goddessAuth;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getApplyTotal() {
        return applyTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setApplyTotal(int applyTotal) {
        this.applyTotal = applyTotal;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getActivityType() {
        // A null activityType reads as an empty string, but the field itself stays null.
        if (activityType == null) {
            return "";
        }
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public AvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public int getAvatarAttachmentId() {
        return avatarAttachmentId;
    }

    public void setAvatarAttachmentId(int avatarAttachmentId) {
        this.avatarAttachmentId = avatarAttachmentId;
    }

    public String getDistance() {
        if (distance == null) {
            return "";
        }
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getDistanceDecimal() {
        return distanceDecimal;
    }

    public void setDistanceDecimal(double distanceDecimal) {
        this.distanceDecimal = distanceDecimal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        if (nickName == null) {
            return "";
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public List<HomeRecommandBean> getList() {
        // Returns a fresh empty ArrayList on each call when the field is unset, and that list is
        // not stored. Items added to it are therefore lost, so call setList to attach a list.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<HomeRecommandBean> list) {
        this.list = list;
    }

    public String getRealPersonAuth() {
        if (realPersonAuth == null) {
            return "";
        }
        return realPersonAuth;
    }

    public void setRealPersonAuth(String realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getGoddessAuth() {
        // realPersonAuth and goddessAuth are strings in this class, and each reads as an empty
        // string when null.
        if (goddessAuth == null) {
            return "";
        }
        return goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }
}
