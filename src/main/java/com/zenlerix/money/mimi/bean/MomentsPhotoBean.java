package com.zenlerix.money.mimi.bean;

import java.io.Serializable;

/**
 * One picture or video of a moment or party; Serializable because a list of them is passed as
 * the "data" extra. video is 1 for a video (hdImgPath is then the video address) and 0 for a photo.
 */
public class MomentsPhotoBean implements Serializable {

    /**
     * Every field is a String or an int, so the list serializes as it is. A field of a
     * non-Serializable type would break passing it as an extra.
     */
    private String id;
    private String hdImgPath;
    private String thumbImgPath;
    private int video;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHdImgPath() {
        return hdImgPath == null ? "" : hdImgPath;
    }

    public void setHdImgPath(String hdImgPath) {
        this.hdImgPath = hdImgPath;
    }

    public String getThumbImgPath() {
        return thumbImgPath == null ? "" : thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    /**
     * This is 0, meaning a photo, when never set.
     */
    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}
