/*
 * Holds one user's profile as a mutable bean, with a nested PhotoListBean for each entry of the
 * photo list. Many getters swap a null field for a display default: an empty string, a dash, a
 * placeholder description, or a fresh empty list or object. Callers can therefore render those
 * values without null checks. A few getters also reshape the value: height and weight gain a unit
 * suffix, the block and real-person flags become booleans that are true only for 1, and a negative
 * follow count reads as 0. Setters store their argument unchanged, so a value read through such a
 * getter can differ from what was set.
 */
package com.zenlerix.money.mimi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold values exactly as set, and every fallback or reshaping happens only at read time in
 * the getters. Unlike the nested PhotoListBean, this class does not implement Serializable.
 */
public class UserDetailBean {
    /**
     * block : 0
     * bodyWeight :
     * city :
     * concernCount : 0
     * concerned :
     * constellation :
     * coverPic :
     * description :
     * display : 0
     * fanCount :
     * goddessAuth :
     * headPic :
     * height :
     * id :
     * jobName :
     * nickName :
     * payPhoto :
     * payPhotoAmount :
     * permanentCityName :
     * realPersonAuth : 0
     * remarkDescription :
     * remarkName :
     * serialVersionUID : 0
     * userSex :
     */



    private String userSex;
    private String yunxinAccount;
    private int unLockChat;
    /**
     * Read through getRemainUnLockCount, which never returns null.
     */
    private QuanYiCiShuBean remainUnlockCount;
    private String chatPrice;
    private String wechat;
    private int showSocialAccount;       //开关是否开启显示
    private String socialAccountAmount;  //解锁价格
    /**
     * Stored as a raw int, and getBlock turns it into a boolean.
     */
    private int block;
    /**
     * Stored without a unit, and getBodyWeight appends KG when reading.
     */
    private String bodyWeight;
    private String city;
    /**
     * May hold a negative number, but getConcernCount never reports one.
     */
    private int concernCount;
    private String concerned;
    private String constellation;
    private String coverPic;
    private String description;
    private int display;
    private String fanCount;
    private String goddessAuth;
    private String headPic;
    private String height;
    private String id;
    private String jobName;
    private String nickName;
    private String payPhoto;
    private String payPhotoAmount;
    private String permanentCityName;
    /**
     * Raw int flag, and getRealPersonAuth reports true only for exactly 1.
     */
    private int realPersonAuth;
    private String remarkDescription;
    private String remarkName;
    private int serialVersionUID;
    private List<String> tagList; // 红娘平台
    private List<String> datingShowNameList;//  线下活动
    private List<String> expectFriendNameList;// 期望结识
    /**
     * Each entry is a nested PhotoListBean, and getPhotoList hands back an unstored empty list
     * when this is null.
     */
    private List<PhotoListBean> photoList;
    private int unLockSocialAccount;
    private String sendTotalAmount;


    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getYunxinAccount() {
        // Returns an empty string when absent, so string operations on the result never hit null.
        return yunxinAccount==null?"":yunxinAccount;
    }

    public void setYunxinAccount(String yunxinAccount) {
        this.yunxinAccount = yunxinAccount;
    }

    public int getUnLockChat() {
        return unLockChat;
    }

    public void setUnLockChat(int unLockChat) {
        this.unLockChat = unLockChat;
    }

    public QuanYiCiShuBean getRemainUnLockCount() {
        // When the field is null, each call builds a new QuanYiCiShuBean and does not store it.
        // Changes made to that default object are therefore lost, and two calls return different
        // instances.
        return remainUnlockCount==null?new QuanYiCiShuBean():remainUnlockCount;
    }

    public void setRemainUnLockCount(QuanYiCiShuBean remainUnlockCount) {
        this.remainUnlockCount = remainUnlockCount;
    }

    public String getChatPrice() {
        // Returns empty text when absent. The price is kept as a String, so parse it before any
        // arithmetic, and expect the empty case.
        return chatPrice==null?"":chatPrice;
    }

    public void setChatPrice(String chatPrice) {
        this.chatPrice = chatPrice;
    }

    public String getWechat() {
        // Falls back to a dash instead of an empty string, so a missing value shows as a visible
        // placeholder.
        return wechat==null?"-":wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getShowSocialAccount() {
        return showSocialAccount;
    }

    public void setShowSocialAccount(int showSocialAccount) {
        this.showSocialAccount = showSocialAccount;
    }

    public String getSocialAccountAmount() {
        // Returns empty text when absent. The amount is a String, so parse it before comparing or
        // adding.
        return socialAccountAmount==null?"":socialAccountAmount;
    }

    public void setSocialAccountAmount(String socialAccountAmount) {
        this.socialAccountAmount = socialAccountAmount;
    }

    public boolean getRealPersonAuth() {
        // Only a stored value of exactly 1 gives true, so 0, 2 or any other number reads as not
        // authenticated.
        return realPersonAuth == 1;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public boolean getBlock() {
        // Follows the same rule as getRealPersonAuth: a stored 1 gives true and every other value
        // gives false.
        return block == 1;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public String getBodyWeight() {
        // Appends the unit to the stored text, so "60" gives "60KG" and null gives "-". Passing
        // the result back into setBodyWeight would store "60KG", and the next read would give
        // "60KGKG", so copy the raw number instead.
        return bodyWeight == null ? "-" :bodyWeight+"KG";
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public String getCity() {
        return city==null?"":city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getConcernCount() {
        // Clamps negatives to zero, so a stored -3 reads as 0, while zero and positive counts pass
        // through unchanged.
        return concernCount < 0 ? 0  :concernCount;
    }

    public void setConcernCount(int concernCount) {
        this.concernCount = concernCount;
    }

    public String getConcerned() {
        return concerned==null?"":concerned;
    }

    public void setConcerned(String concerned) {
        this.concerned = concerned;
    }

    public String getConstellation() {
        return constellation==null?"":constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }


    public String getDescription() {
        // Only null yields the fixed placeholder description. An empty string set explicitly still
        // reads back as empty.
        return description==null?"暂无介绍":description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getFanCount() {
        // Unlike concernCount, this count is kept as text and has no clamp on negative values.
        return fanCount==null?"":fanCount;
    }

    public void setFanCount(String fanCount) {
        this.fanCount = fanCount;
    }

    public String getGoddessAuth() {
        return goddessAuth==null?"":goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getHeadPic() {
        return headPic==null?"":headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeight() {
        // Follows the same pattern as getBodyWeight but with a CM suffix, so "170" gives "170CM"
        // and null gives "-". Re-setting the result would double the suffix.
        return height == null ? "-" :height+"CM";
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName==null?"":jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getNickName() {
        return nickName==null?"":nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPayPhoto() {
        return payPhoto == null ? "" : payPhoto;
    }

    public void setPayPhoto(String payPhoto) {
        this.payPhoto = payPhoto;
    }

    public String getPayPhotoAmount() {
        return payPhotoAmount == null ? "" : payPhotoAmount;
    }

    public void setPayPhotoAmount(String payPhotoAmount) {
        this.payPhotoAmount = payPhotoAmount;
    }

    public String getPermanentCityName() {
        // Uses a dash as the fallback, like getWechat, rather than the empty string used by
        // getCity.
        return permanentCityName==null?"-":permanentCityName;
    }

    public void setPermanentCityName(String permanentCityName) {
        this.permanentCityName = permanentCityName;
    }

    public String getRemarkDescription() {
        return remarkDescription==null?"":remarkDescription;
    }

    public void setRemarkDescription(String remarkDescription) {
        this.remarkDescription = remarkDescription;
    }

    public String getRemarkName() {
        return remarkName==null?"":remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public List<String> getTagList() {
        // When the field is null, returns a new empty ArrayList without assigning it, so items
        // added to that list are not kept. Call setTagList to store a list.
        return tagList == null ? new ArrayList<>() : tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<String> getDatingShowNameList() {
        // Has the same null handling as getTagList: the empty list returned for null is never
        // stored.
        return datingShowNameList == null ? new ArrayList<>() : datingShowNameList;
    }

    public void setDatingShowNameList(List<String> datingShowNameList) {
        this.datingShowNameList = datingShowNameList;
    }

    public List<String> getExpectFriendNameList() {
        // Has the same null handling as getTagList, so additions to the returned default list are
        // dropped.
        return expectFriendNameList == null ? new ArrayList<>() : expectFriendNameList;
    }

    public void setExpectFriendNameList(List<String> expectFriendNameList) {
        this.expectFriendNameList = expectFriendNameList;
    }

    public List<PhotoListBean> getPhotoList() {
        // Has the same null handling as getTagList. When a list was set, the caller gets the
        // stored list itself rather than a copy.
        return photoList == null ? new ArrayList<>() : photoList;
    }

    public void setPhotoList(List<PhotoListBean> photoList) {
        this.photoList = photoList;
    }

    public int getUnLockSocialAccount() {
        return unLockSocialAccount;
    }

    public void setUnLockSocialAccount(int unLockSocialAccount) {
        this.unLockSocialAccount = unLockSocialAccount;
    }

    public String getSendTotalAmount() {
        return sendTotalAmount==null?"":sendTotalAmount;
    }

    public void setSendTotalAmount(String sendTotalAmount) {
        this.sendTotalAmount = sendTotalAmount;
    }

    public String getCoverPic() {
        // Like getUserSex, a String getter with no null fallback, so callers must handle null
        // themselves.
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * Describes one photo list entry. It implements Serializable, so instances can go through Java
     * serialization. Each String getter returns empty text for null, except getDestroyByReadTime.
     */
    public  static class PhotoListBean implements Serializable {
        private String userId;

        private String destroyByRead;

        private String destroyByReadStatus;

        private String destroyByReadTime;

        /**
         * Unlike the outer height, this is read back without a unit suffix.
         */
        private String height;

        private String id;

        private String imgPath;

        private String redEnvelope;

        private String redEnvelopeAmount;

        private String redEnvelopeStatus;

        private int serialVersionUID;

        private String thumbImgPath;

        private String width;
        private int type; // 1:图片 2:动态 3:视频
        private String videoUrl;

        public String getUserId() {
            return userId==null?"":userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDestroyByRead() {
            return destroyByRead==null?"":destroyByRead;
        }

        public void setDestroyByRead(String destroyByRead) {
            this.destroyByRead = destroyByRead;
        }

        public String getDestroyByReadStatus() {
            return destroyByReadStatus==null?"":destroyByReadStatus;
        }

        public void setDestroyByReadStatus(String destroyByReadStatus) {
            this.destroyByReadStatus = destroyByReadStatus;
        }

        public String getDestroyByReadTime() {
            // Falls back to the string "2" rather than empty text, so a missing value reads as
            // that fixed default.
            return destroyByReadTime==null?"2":destroyByReadTime;
        }

        public void setDestroyByReadTime(String destroyByReadTime) {
            this.destroyByReadTime = destroyByReadTime;
        }

        public String getHeight() {
            return height == null ? "":height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgPath() {
            return imgPath==null?"":imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getRedEnvelope() {
            return redEnvelope==null?"":redEnvelope;
        }

        public void setRedEnvelope(String redEnvelope) {
            this.redEnvelope = redEnvelope;
        }

        public String getRedEnvelopeAmount() {
            return redEnvelopeAmount==null?"":redEnvelopeAmount;
        }

        public void setRedEnvelopeAmount(String redEnvelopeAmount) {
            this.redEnvelopeAmount = redEnvelopeAmount;
        }

        public String getRedEnvelopeStatus() {
            return redEnvelopeStatus==null?"":redEnvelopeStatus;
        }

        public void setRedEnvelopeStatus(String redEnvelopeStatus) {
            this.redEnvelopeStatus = redEnvelopeStatus;
        }

        public int getSerialVersionUID() {
            return serialVersionUID;
        }

        public void setSerialVersionUID(int serialVersionUID) {
            this.serialVersionUID = serialVersionUID;
        }

        public String getThumbImgPath() {
            return thumbImgPath==null?"": thumbImgPath;
        }

        public void setThumbImgPath(String thumbImgPath) {
            this.thumbImgPath = thumbImgPath;
        }

        public String getWidth() {
            return width==null?"":width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVideoUrl() {
            return videoUrl==null?"":videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
