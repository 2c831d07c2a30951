package com.zenlerix.money.mimi.bean;

/**
 * One crystal top-up amount tile; check marks the selected tile.
 */
public class ChongZhiBean {

    /**
     * The amount as text, empty when missing.
     */
    private String count;
    private boolean check;

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isCheck() {
        // Selection state; the screen must clear the other tiles itself.
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
