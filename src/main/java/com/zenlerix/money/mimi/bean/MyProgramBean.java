/*
 * Holds one activity record with its author, place, counts, photos, likers, applicants and tags,
 * and can also hold a page of such records through list and a nested record through appActivityVO,
 * both of the same type. Most String getters turn null into an empty string, getVipLevel turns it
 * into "0" and getUserSex returns the field unchanged. Every List getter turns null into a new
 * empty ArrayList that is not stored. The int fields and the avatar and appActivityVO objects come
 * back exactly as stored, and each setter stores what it is given, null included.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class MyProgramBean {
    /**
     * Same-type children let one instance act as a wrapper for a page of records, each of which is
     * itself a MyProgramBean.
     */
    private List<MyProgramBean> list;
    /**
     * Primitive fields like this one read as 0 until set, so 0 cannot be told apart from a value
     * that was never supplied.
     */
    private int myPublish;
    private String cityName;

    /**
     * Kept as Strings, so a missing value reads as an empty string through the getter and must be
     * compared as text, not as a boolean.
     */
    private String hasLike;
    private String hasApply;
    private String userId;
    private int avatarAttachmentId;
    private AvatarBean avatar;

    private String userSex;
    private String total;
    private String attachments;
    private String topic;
    private String nickName;
    private String expectPartner;
    private String address;
    private List<DianZanBean> likedUserAvatars;
    private List<ApplyUserBean> applyUserList;
    private String id;
    /**
     * A nested record of the same type; its getter does not default it, so reading through it
     * needs a null check first.
     */
    private MyProgramBean appActivityVO;
    private String applyTotal;

    private int applyStatus;
    private List<MomentsPhotoBean> activityPhotos;
    private int realPersonAuth;
    private List<String> tagList;


    public int getMyPublish() {
        return myPublish;
    }

    public void setMyPublish(int myPublish) {
        this.myPublish = myPublish;
    }


    /**
     * Returns the field unchanged, so null comes back when no sex was set, unlike the other String
     * getters that default to an empty string.
     */
    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }


    /**
     * When the field is null this returns a new empty list on each call without storing it, so
     * items added to that list are lost; setList must be called for changes to stick.
     */
    public List<MyProgramBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<MyProgramBean> list) {
        this.list = list;
    }

    public List<MomentsPhotoBean> getActivityPhotos() {
        return activityPhotos == null ? new ArrayList<MomentsPhotoBean>() : activityPhotos;
    }

    public void setActivityPhotos(List<MomentsPhotoBean> activityPhotos) {
        this.activityPhotos = activityPhotos;
    }

    public String getApplyTotal() {
        return applyTotal == null ? "" : applyTotal;
    }

    public void setApplyTotal(String applyTotal) {
        this.applyTotal = applyTotal;
    }

    public String getAttachments() {
        return attachments == null ? "" : attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * May return null; no default AvatarBean is built.
     */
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

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getExpectPartner() {
        return expectPartner == null ? "" : expectPartner;
    }

    public void setExpectPartner(String expectPartner) {
        this.expectPartner = expectPartner;
    }

    public String getGoddessAuth() {
        return goddessAuth == null ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getHasApply() {
        return hasApply == null ? "" : hasApply;
    }

    public void setHasApply(String hasApply) {
        this.hasApply = hasApply;
    }

    public String getHasLike() {
        return hasLike == null ? "" : hasLike;
    }

    public void setHasLike(String hasLike) {
        this.hasLike = hasLike;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikedTotal() {
        return likedTotal == null ? "" : likedTotal;
    }

    public void setLikedTotal(String likedTotal) {
        this.likedTotal = likedTotal;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPublishTime() {
        return publishTime == null ? "" : publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeDistance() {
        return timeDistance == null ? "" : timeDistance;
    }

    public void setTimeDistance(String timeDistance) {
        this.timeDistance = timeDistance;
    }

    public String getTopic() {
        return topic == null ? "" : topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVip() {
        return vip == null ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Falls back to "0" instead of an empty string, so a caller passing the result to
     * Integer.parseInt gets 0 for a missing level rather than a NumberFormatException.
     */
    public String getVipLevel() {
        return vipLevel == null ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public MyProgramBean getAppActivityVO() {
        return appActivityVO;
    }

    public void setAppActivityVO(MyProgramBean appActivityVO) {
        this.appActivityVO = appActivityVO;
    }

    /**
     * Same rule as getList: the empty fallback is a fresh list that is not kept in the field.
     */
    public List<DianZanBean> getLikedUserAvatars() {
        return likedUserAvatars == null ? new ArrayList<DianZanBean>() : likedUserAvatars;
    }

    public void setLikedUserAvatars(List<DianZanBean> likedUserAvatars) {
        this.likedUserAvatars = likedUserAvatars;
    }

    public List<ApplyUserBean> getApplyUserList() {
        return applyUserList == null ? new ArrayList<ApplyUserBean>() : applyUserList;
    }

    public void setApplyUserList(List<ApplyUserBean> applyUserList) {
        this.applyUserList = applyUserList;
    }

    public List<String> getTagList() {
        return tagList == null ? new ArrayList<String>() : tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public int getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * These fields sit after the accessors; Java resolves fields regardless of declaration order,
     * so the getters above compile against them.
     */
    private String publishTime;
    private String likedTotal;
    private String vip;
    private String vipLevel;
    private String goddessAuth;

    /**
     * An ordinary int instance field, read and written through its accessors like the rest.
     */
    private int serialVersionUID;
    private String startTime;
    private String timeDistance;

}
