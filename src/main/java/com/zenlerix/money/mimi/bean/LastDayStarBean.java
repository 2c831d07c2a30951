/*
 * Data holder for a user entry whose getters mostly turn null into a usable default: an empty
 * string, or a new AvatarBean for the avatar.
 */
package com.zenlerix.money.mimi.bean;

public class LastDayStarBean {

    private AvatarBean avatar;
    /**
     * Stored as text, and the getter gives an empty string, not "0", when unset.
     */
    private String crystalTotal;
    private String nickName;
    private String userId;
    private String sex;

    public AvatarBean getAvatar() {
        // The substitute AvatarBean is created on each call and not stored, so changes made to it
        // are lost.
        if (avatar == null)
            return new AvatarBean();
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public String getCrystalTotal() {
        if (crystalTotal == null) {
            return "";
        }
        return crystalTotal;
    }

    public void setCrystalTotal(String crystalTotal) {
        this.crystalTotal = crystalTotal;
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

    public String getUserId() {
        if (userId == null) {
            return "";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSex() {
        // sex has no null guard, so it returns null when unset.
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
