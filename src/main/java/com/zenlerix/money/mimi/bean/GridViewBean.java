package com.zenlerix.money.mimi.bean;

/**
 * One entry of the "my" menu grid: a title and its icon resource.
 */
public class GridViewBean {

    private String name;
    private int res;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        // 0 when never set, which is not a valid resource id.
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
