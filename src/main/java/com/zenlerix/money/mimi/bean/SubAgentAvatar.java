/*
 * Holds image paths at three sizes, a video value, an id, a token and a serialVersionUID, all as
 * plain Strings. Unlike PicturesBean or MyWalletBean, its getters return fields unchanged, so each
 * may return null.
 */
package com.zenlerix.money.mimi.bean;

public class SubAgentAvatar {

    private String hdImgPath;
    private String id;
    /**
     * Held as a String here, whereas PicturesBean and MyWalletBean keep it as an int.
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

    /**
     * Returns null until setId is called, so callers comparing ids must guard against it.
     */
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
