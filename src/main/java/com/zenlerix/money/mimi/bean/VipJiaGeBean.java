/*
 * Holds one VIP price option as strings. Getters replace null with an empty string, except
 * currentPrice, which falls back to "0" so it can still be shown or parsed as an amount.
 */
package com.zenlerix.money.mimi.bean;

/**
 * One VIP price option of /my/userCenter (appPayPriceVOList); check marks the selected one.
 */
public class VipJiaGeBean {

    private String id;
    private String payName;
    private String currentPrice;
    private String originalPrice;
    /**
     * Selection flag for the option list; setting it does not uncheck any other option.
     */
    private boolean check;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayName() {
        return payName == null ? "" : payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getCurrentPrice() {
        return currentPrice == null ? "0" : currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getOriginalPrice() {
        return originalPrice == null ? "" : originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
