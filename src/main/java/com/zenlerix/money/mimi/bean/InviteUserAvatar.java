/*
 * Plain data holder with only string fields and a getter and setter for each, with no null
 * handling, so every getter returns null for an unset field.
 */
package com.zenlerix.money.mimi.bean;

public class InviteUserAvatar {
    private String hdImgPath;
    /**
     * id is a String here, so compare it with equals rather than ==.
     */
    private String id;
    /**
     * A String instance field, unlike the int field of the same name in InviteCodeBean. This class
     * is not Serializable, so Java serialization never reads it.
     */
    private String serialVersionUID;
    private String smallImgPath;
    private String thumbImgPath;
    private String token;
    private String video;

    public String getHdImgPath() {
        return hdImgPath;
    }

    public void setHdImgPath(String hdImgPath) {
        this.hdImgPath = hdImgPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(String serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getSmallImgPath() {
        return smallImgPath;
    }

    public void setSmallImgPath(String smallImgPath) {
        this.smallImgPath = smallImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
