/*
 * Holds four per-category totals as strings, each getter returning "" when unset. A total must
 * therefore be parsed by the caller, which has to handle "" first; Integer.parseInt("") throws
 * NumberFormatException.
 */
package com.zenlerix.money.mimi.bean;

public class ActivityNumBean {

    /**
     * barTotal : 1
     * foodTotal : 0
     * ktvTotal : 1
     * travelTotal : 0
     */

    private String barTotal;
    private String foodTotal;
    private String ktvTotal;
    private String travelTotal;

    /**
     * Returns "" rather than null when the total was not set.
     */
    public String getBarTotal() {
        return null== barTotal ? "" : barTotal;
    }

    public void setBarTotal(String barTotal) {
        this.barTotal = barTotal;
    }

    public String getKtvTotal() {
        return null== ktvTotal ? "" : ktvTotal;
    }

    public void setKtvTotal(String ktvTotal) {
        this.ktvTotal = ktvTotal;
    }

    public String getTravelTotal() {
        return null== travelTotal ? "" : travelTotal;
    }

    public void setTravelTotal(String travelTotal) {
        this.travelTotal = travelTotal;
    }

    public String getFoodTotal() {
        return null== foodTotal ? "" : foodTotal;
    }

    public void setFoodTotal(String foodTotal) {
        this.foodTotal = foodTotal;
    }
}
