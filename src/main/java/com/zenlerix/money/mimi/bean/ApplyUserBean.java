/*
 * Data for one user who applied. Most string getters return "" for null, and getVipLevel returns
 * "0". getUserId, getUserSex and getAvatar return their fields as is, so callers must check those
 * for null. toString prints the raw fields, so unset values show as null there even though the
 * getters give "".
 */
package com.zenlerix.money.mimi.bean;

public class ApplyUserBean {
    /**
     * applyTime : 刚刚
     * applyTimeString : 刚刚
     * avatar : {"hdImgPath":"nos://moments/1349501563481526272.jpeg","id":0,"serialVersionUID":0,"smallImgPath":"nos://moments/1349501563529760768.jpeg","thumbImgPath":"nos://moments/1349501563541471234.jpeg","token":"<token>"}
     * avatarAttachmentId : 0
     * goddessAuth : undefined
     * nickName : 66
     * serialVersionUID : -123456895
     * token : <token>
     * vip : null
     * vipLevel :
     * realPersonAuth : 0
     * id : 1
     * yunxinAccount : 2
     */

    private String userSex;
    private String applyTime;
    private String applyTimeString;
    /**
     * Unlike the activity post bean, this getter applies no fallback, so a missing avatar reaches
     * callers as null.
     */
    private AvatarBean avatar;
    private int avatarAttachmentId;
    private String goddessAuth;
    private String nickName;
    private int serialVersionUID;
    private String token;
    private String vip;
    private String vipLevel;
    /**
     * Exposed as the raw int, whereas the activity post bean turns the same field name into a
     * boolean.
     */
    private int realPersonAuth;
    private String id;
    private String yunxinAccount;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSex() {
        // No "" fallback: returns null when the sex was never set.
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getApplyTime() {
        return null == applyTime ? "" : applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyTimeString() {
        return null == applyTimeString ? "" : applyTimeString;
    }

    public void setApplyTimeString(String applyTimeString) {
        this.applyTimeString = applyTimeString;
    }

    public AvatarBean getAvatar() {
        // Returns null when no avatar was set. Call sites must check before reading image paths.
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

    public String getGoddessAuth() {
        return null== goddessAuth ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getNickName() {
        return null== nickName ? "" : nickName;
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

    public String getToken() {
        return null== token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVip() {
        return null== vip ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVipLevel() {
        // A missing level reads as "0".
        return  null== vipLevel ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getRealPersonAuth() {
        // Returns the stored int unchanged, 0 when never set.
        return realPersonAuth;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getId() {
        return null== id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYunxinAccount() {
        return null== yunxinAccount ? "" : yunxinAccount;
    }

    public void setYunxinAccount(String yunxinAccount) {
        this.yunxinAccount = yunxinAccount;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so a null nickName prints as 'null' rather than the "" that
        // getNickName gives. userSex and userId are not included.
        return "ApplyUserBean{" +
                "applyTime='" + applyTime + '\'' +
                ", applyTimeString='" + applyTimeString + '\'' +
                ", avatar=" + avatar +
                ", avatarAttachmentId=" + avatarAttachmentId +
                ", goddessAuth='" + goddessAuth + '\'' +
                ", nickName='" + nickName + '\'' +
                ", serialVersionUID=" + serialVersionUID +
                ", token='" + token + '\'' +
                ", vip='" + vip + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", realPersonAuth=" + realPersonAuth +
                ", id='" + id + '\'' +
                ", yunxinAccount='" + yunxinAccount + '\'' +
                '}';
    }
}
