/*
 * Groups one entry's detail, held in the nested AppMomentsVOBean, with a list of DianZanBean
 * users. The nested type carries nearly the same fields as DynamicBean, adding publishTime and
 * lacking userId and a child list. Its null handling matches: strings become empty text, vipLevel
 * becomes "0", avatar stays raw, and the photo list becomes a fresh empty list.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailBean {

    /**
     * Populated only through setAppMomentsVO; stays null until then.
     */
    private AppMomentsVOBean appMomentsVO;
    private int serialVersionUID;
    private List<DianZanBean> appMomentsLikeUserVOList;

    /**
     * Returns the detail object as stored, so callers must handle null before reading its fields.
     */
    public AppMomentsVOBean getAppMomentsVO() {
        return appMomentsVO;
    }

    public void setAppMomentsVO(AppMomentsVOBean appMomentsVO) {
        this.appMomentsVO = appMomentsVO;
    }

    /**
     * A missing user list yields a new empty ArrayList on each call, not stored, so iteration
     * needs no null check but additions are dropped.
     */
    public List<DianZanBean> getAppMomentsLikeUserVOList() {
        return appMomentsLikeUserVOList == null ? new ArrayList<>() : appMomentsLikeUserVOList;
    }

    public void setAppMomentsLikeUserVOList(List<DianZanBean> appMomentsLikeUserVOList) {
        this.appMomentsLikeUserVOList = appMomentsLikeUserVOList;
    }

    /**
     * Static nested class, so instances exist independently of any outer DynamicDetailBean and can
     * be constructed directly.
     */
    public static class AppMomentsVOBean {

        private String attachments;
        private AvatarBean avatar;
        private int avatarAttachmentId;
        private String description;
        private String goddessAuth;
        private String hasLike;
        private String id;
        private String likedTotal;
        private String nickName;
        private String publishTime;
        /**
         * Instance int, not the serialization constant; neither this class nor its outer class
         * implements Serializable.
         */
        private int serialVersionUID;
        private String timeDistance;
        private String vip;
        private String vipLevel;
        /**
         * Here the accessor names match the field, getMomentsPhotos and setMomentsPhotos, unlike
         * DynamicBean, where the field and accessor names differ.
         */
        private List<MomentsPhotoBean> momentsPhotos;

        public String getAttachments() {
            return attachments == null ? "" : attachments;
        }

        public void setAttachments(String attachments) {
            this.attachments = attachments;
        }

        /**
         * No null substitution: an absent avatar returns null.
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

        /**
         * Publish time is kept as text and returned as empty text when absent; no parsing happens
         * here.
         */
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

        public String getTimeDistance() {
            return timeDistance == null ? "" : timeDistance;
        }

        public void setTimeDistance(String timeDistance) {
            this.timeDistance = timeDistance;
        }

        public String getVip() {
            return vip == null ? "" : vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        /**
         * Returns "0" when vipLevel is null, so numeric parsing of a missing level gives 0 rather
         * than a NumberFormatException from empty text.
         */
        public String getVipLevel() {
            return vipLevel == null ? "0" : vipLevel;
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }

        /**
         * Fresh empty ArrayList on null, not stored, matching the outer user-list getter.
         */
        public List<MomentsPhotoBean> getMomentsPhotos() {
            return momentsPhotos == null ? new ArrayList<>() : momentsPhotos;
        }

        public void setMomentsPhotos(List<MomentsPhotoBean> momentsPhotos) {
            this.momentsPhotos = momentsPhotos;
        }
    }
}
