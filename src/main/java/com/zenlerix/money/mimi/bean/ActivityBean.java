/*
 * Data for one activity post. It can be a row in a multi-type list, where type drives getItemType,
 * or a page wrapper whose list field holds many posts. Most string getters return "" for null,
 * getVipLevel returns "0", and the list and avatar getters return new empty objects. getUserId
 * instead returns the stored value, which may be null. realPersonAuth is stored as an int but read
 * as a boolean.
 */
package com.zenlerix.money.mimi.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ActivityBean implements MultiItemEntity {

    private String address;
    /**
     * Raw int that getHasReward returns unchanged. It stays 0 when never set.
     */
    private int hasReward;
    /**
     * Raw int with no mapping in this class. It stays 0 when never set.
     */
    private int applyStatus;
    /**
     * Explicitly 0 by default, so every post uses view type 0 unless setType changes it.
     */
    private int type = 0;
    private String reward;

    /**
     * activityPhotos : []
     * applyTotal : 1
     * attachments : 加载更多
     * avatar : {"hdImgPath":"nos://moments/1349501563481526272.jpeg","id":91,"serialVersionUID":10,"smallImgPath":"nos://moments/1349501563529760768.jpeg","thumbImgPath":"nos://moments/1349501563541471234.jpeg","token":"<token>"}
     * avatarAttachmentId : 91
     * cityName :
     * expectPartner : 3
     * goddessAuth : undefined
     * hasApply : 1
     * hasLike : 0
     * id : 81
     * likedTotal : 1
     * nickName : 66
     * publishTime : 16156s6
     * serialVersionUID : -123456895
     * startTime : 18445秒
     * tagList : ["4"]
     * timeDistance : 3分钟前 //时间显示
     * token : <token>
     * topic : aaa
     * total : null
     * vip : 2
     * vipLevel : avatarAspectRatio
     */

    private String applyTotal;
    private String attachments;
    /**
     * May be null internally, but getAvatar replaces null with a new empty AvatarBean.
     */
    private AvatarBean avatar;
    /**
     * Defaults to 0 when absent, because it is a primitive int.
     */
    private int avatarAttachmentId;
    private String cityName;
    private String expectPartner;
    private String goddessAuth;
    private String hasApply;
    private String hasLike;
    private String id;
    private String likedTotal;
    private String nickName;
    private String publishTime;
    private int serialVersionUID;
    private String startTime;
    private String timeDistance;
    private String token;
    private String topic;
    private String total;
    /**
     * Kept as an int so setRealPersonAuth takes the numeric value. getRealPersonAuth turns it into
     * a boolean.
     */
    private int realPersonAuth;
    private String vip;
    private String vipLevel;
    private List<String> tagList;
    /**
     * Photos attached to the post. getActivityPhotos returns a new empty list while this is null.
     */
    private List<MomentsPhotoBean> activityPhotos;
    /**
     * Child posts when this object is a page wrapper.
     */
    private List<ActivityBean> list;
    private String userId;

    public List<ActivityBean> getList() {
        // A null field gives a new empty list per call that is never stored, so adding to the
        // result does not change the bean.
        return null == list ? new ArrayList<>() : list;
    }

    public void setList(List<ActivityBean> list) {
        this.list = list;
    }

    public List<MomentsPhotoBean> getActivityPhotos() {
        return null == activityPhotos ? new ArrayList<>() : activityPhotos;
    }

    public void setActivityPhotos(List<MomentsPhotoBean> activityPhotos) {
        this.activityPhotos = activityPhotos;
    }

    public String getApplyTotal() {
        return null == applyTotal ? "" : applyTotal;
    }

    public void setApplyTotal(String applyTotal) {
        this.applyTotal = applyTotal;
    }

    public String getAttachments() {
        return null == attachments ? "" : attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public AvatarBean getAvatar() {
        // A new AvatarBean is built on each call while the field is null, so values set on it are
        // lost. That AvatarBean's getSmallImgPath and getThumbImgPath still return null, so those
        // reads need their own null check.
        return null == avatar ? new AvatarBean() : avatar;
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
        return null == cityName ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getExpectPartner() {
        return null == expectPartner ? "" : expectPartner;
    }

    public void setExpectPartner(String expectPartner) {
        this.expectPartner = expectPartner;
    }

    public String getGoddessAuth() {
        return null == goddessAuth ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getHasApply() {
        return null == hasApply ? "" : hasApply;
    }

    public void setHasApply(String hasApply) {
        this.hasApply = hasApply;
    }

    public String getHasLike() {
        return null == hasLike ? "" : hasLike;
    }

    public void setHasLike(String hasLike) {
        this.hasLike = hasLike;
    }

    public String getId() {
        return null == id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikedTotal() {
        return null == likedTotal ? "" : likedTotal;
    }

    public void setLikedTotal(String likedTotal) {
        this.likedTotal = likedTotal;
    }

    public String getNickName() {
        return null == nickName ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPublishTime() {
        return null == publishTime ? "" : publishTime;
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
        return null == startTime ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeDistance() {
        return null == timeDistance ? "" : timeDistance;
    }

    public void setTimeDistance(String timeDistance) {
        this.timeDistance = timeDistance;
    }

    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTopic() {
        return null == topic ? "" : topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTotal() {
        return null == total ? "" : total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVip() {
        return null == vip ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVipLevel() {
        // Falls back to "0", not "", so a missing level reads as level zero.
        return null == vipLevel ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }


    /**
     * This class has no setter for tagList. The getter returns a new empty list each call while
     * the field is null.
     */
    public List<String> getTagList() {
        return null == tagList ? new ArrayList<>() : tagList;
    }

    public boolean getRealPersonAuth() {
        // Returns true only for exactly 1. Values such as 0, 2 or -1 all give false, as does the
        // default 0 when the field is never set.
        return 1 == realPersonAuth;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    @Override
    public int getItemType() {
        // The multi-type adapter uses this as the view type. It is the same value getType returns.
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return null == address ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHasReward() {
        return hasReward;
    }

    public void setHasReward(int hasReward) {
        this.hasReward = hasReward;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getReward() {
        return null == reward ? "" : reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getUserId() {
        // Unlike most getters here, this one returns the field as is, so it is null when the user
        // id was never set.
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
