package com.zenlerix.money.mimi.bean;

/**
 * One cell of the picture picker grid: type 0 is the "add" cell, 1 a chosen file at path.
 */
public class PushPictureBean {

    /**
     * This defaults to 0, so a fresh bean is the "add" cell until setType(1) and a path are given.
     */
    private int type;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
