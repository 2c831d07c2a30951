/*
 * Serializable holder for one user's summary: avatar, birthday, constellation, job, nickname,
 * city, membership and verification values, and a tag list. Numeric flags stay as raw ints here.
 * Getters for strings, the avatar and the tag list substitute empty values for null.
 */
package com.zenlerix.money.mimi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Serializable means a non-null avatar must also be Serializable, or writing this
 * object throws NotSerializableException. With no declared serialVersionUID, the runtime derives
 * one from the class shape, so adding or removing fields breaks reading older serialized copies.
 */
public class DianZanBean implements Serializable {

    private AvatarBean avatar;
    private int avatarAttachmentId;
    private long birthday;
    private String constellation;
    private int goddessAuth;
    private String jobName;
    private String nickName;
    private String permanentCityName;
    private int userId;
    private int vip;
    private int vipLevel;
    private List<String> tagList;

    private int realPersonAuth;

    /**
     * Returns a new, unstored AvatarBean when avatar is null, so callers avoid null checks but
     * changes to that instance are not kept.
     */
    public AvatarBean getAvatar() {
        return avatar == null ? new AvatarBean() : avatar;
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

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation == null ? "" : constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getGoddessAuth() {
        return goddessAuth;
    }

    public void setGoddessAuth(int goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getJobName() {
        return jobName == null ? "" : jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPermanentCityName() {
        return permanentCityName == null ? "" : permanentCityName;
    }

    public void setPermanentCityName(String permanentCityName) {
        this.permanentCityName = permanentCityName;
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

    /**
     * An absent tag list yields a fresh empty ArrayList on each call; only setTagList stores one.
     */
    public List<String> getTagList() {
        return tagList == null ? new ArrayList<>() : tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the raw int; no mapping to a boolean happens in this class.
     */
    public int getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }
}
