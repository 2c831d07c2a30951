/*
 * Plain holder for image paths in three sizes, plus id, token, video and serialVersionUID strings.
 * Each getter returns its field exactly as stored, null included, with no empty-text substitution.
 */
package com.zenlerix.money.mimi.bean;

public class DaiLiAvatar {

    private String hdImgPath;
    private String id;
    /**
     * A String-typed instance field, not the static long constant that Java serialization looks
     * for. The class does not implement Serializable, so it is ordinary data.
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
