/*
 * Mutable holder for an entry with its author, text, attachments, photos and like data, plus a
 * list of further DynamicBean entries, so the same type can also wrap a collection of entries.
 * Counts and flags such as likedTotal, hasLike and vip arrive as strings. Their getters return
 * empty text when null, except getVipLevel, which returns "0".
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicBean {

    private String attachments;
    private AvatarBean avatar;
    private int avatarAttachmentId;
    private String description;
    private String goddessAuth;
    private String hasLike;
    private String id;
    private String likedTotal;
    /**
     * The field is named momentsPhotos but its accessors are getMomentsPhotoBeans and
     * setMomentsPhotoBeans, so a field-based mapper uses the key momentsPhotos while a
     * property-based one sees momentsPhotoBeans.
     */
    private List<MomentsPhotoBean> momentsPhotos;
    private String nickName;
    /**
     * Instance int field, not a serialization constant; the class does not implement Serializable.
     */
    private int serialVersionUID;
    private String vip;
    private String vipLevel;
    private String timeDistance;
    private String userId;
    private List<DynamicBean> list;

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeDistance() {
        return timeDistance == null ? "" : timeDistance;
    }

    public void setTimeDistance(String timeDistance) {
        this.timeDistance = timeDistance;
    }

    /**
     * Returns a fresh empty ArrayList when list is null; that list is not stored, so only setList
     * persists children.
     */
    public List<DynamicBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<DynamicBean> list) {
        this.list = list;
    }

    public String getAttachments() {
        return attachments == null ? "" : attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Unlike the string getters, returns avatar as stored, so null reaches callers when no avatar
     * was set.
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

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoddessAuth() {
        return goddessAuth == null ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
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

    /**
     * Because null becomes empty text, Integer.parseInt(getLikedTotal()) throws
     * NumberFormatException when the total is missing.
     */
    public String getLikedTotal() {
        return likedTotal == null ? "" : likedTotal;
    }

    public void setLikedTotal(String likedTotal) {
        this.likedTotal = likedTotal;
    }

    public List<MomentsPhotoBean> getMomentsPhotoBeans() {
        return momentsPhotos == null ? new ArrayList<>() : momentsPhotos;
    }

    public void setMomentsPhotoBeans(List<MomentsPhotoBean> momentsPhotoBeans) {
        this.momentsPhotos = momentsPhotoBeans;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getVip() {
        return vip == null ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Defaults to the text "0" rather than empty, so Integer.parseInt(getVipLevel()) yields 0 for
     * a missing level instead of throwing.
     */
    public String getVipLevel() {
        return vipLevel == null ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
