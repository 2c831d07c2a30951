/*
 * Image reference holding three path variants plus an id and a token. It is Serializable, so it
 * can be written with standard Java serialization together with its owner. getHdImgPath, getId and
 * getToken return "" when unset. getSmallImgPath and getThumbImgPath return their fields as is and
 * can be null.
 */
package com.zenlerix.money.mimi.bean;

import java.io.Serializable;

/**
 * The int field named serialVersionUID is an instance field rather than static final long. Java
 * serialization therefore ignores it and computes the stream identifier from the class structure.
 */
public class AvatarBean implements Serializable {
    /**
     * hdImgPath : nos://moments/1350366718270947328.jpeg
     * id : 19
     * serialVersionUID : 10
     * smallImgPath : nos://moments/1349510630244057088.jpg
     * thumbImgPath : nos://moments/1350366718583533568.jpeg
     * token : <token>
     */

    private String hdImgPath;
    private String id;
    private int serialVersionUID;
    private String smallImgPath;
    private String thumbImgPath;
    private String token;

    public String getHdImgPath() {
        return null== hdImgPath ? "" : hdImgPath;
    }

    public void setHdImgPath(String hdImgPath) {
        this.hdImgPath = hdImgPath;
    }

    public String getId() {
        return null== id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getSmallImgPath() {
        // No fallback here: returns null when the small path was never set.
        return smallImgPath;
    }

    public void setSmallImgPath(String smallImgPath) {
        this.smallImgPath = smallImgPath;
    }

    public String getThumbImgPath() {
        // Like getSmallImgPath, this may return null.
        return thumbImgPath;
    }

    public void setThumbImgPath(String thumbImgPath) {
        this.thumbImgPath = thumbImgPath;
    }

    public String getToken() {
        return null== token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
