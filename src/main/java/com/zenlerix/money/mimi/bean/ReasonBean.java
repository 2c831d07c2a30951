/*
 * Serves two lists with one type: report reason rows use title and check, and evidence picture
 * cells use type and path. Unset strings read back as empty, and type starts at 0, which marks the
 * add cell.
 */
package com.zenlerix.money.mimi.bean;

/**
 * A report reason (title, check) or an evidence picture cell (type 0 "add", 1 file at path).
 */
public class ReasonBean {

    private String title;
    private boolean check;
    private int type;
    private String path;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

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
