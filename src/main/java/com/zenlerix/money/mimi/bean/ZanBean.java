/*
 * Holds two integer totals, likedTotal and partnerTotal, with plain accessors. Each stays 0 unless
 * its setter is called.
 */
package com.zenlerix.money.mimi.bean;

public class ZanBean {

    /**
     * likedTotal : 0
     * partnerTotal : 0
     */

    private int likedTotal;
    private int partnerTotal;

    public int getLikedTotal() {
        return likedTotal;
    }

    public void setLikedTotal(int likedTotal) {
        this.likedTotal = likedTotal;
    }

    public int getPartnerTotal() {
        return partnerTotal;
    }

    public void setPartnerTotal(int partnerTotal) {
        this.partnerTotal = partnerTotal;
    }
}
