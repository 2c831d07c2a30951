/*
 * Holds an order number, an order status and a reference URL; each getter returns an empty string
 * in place of null, so callers can test for absence with isEmpty() instead of a null check.
 */
package com.zenlerix.money.mimi.bean;

public class PayBean {
    private String orderNo;
    private String orderStatus;
    private String refUrl;

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRefUrl() {
        return refUrl == null ? "" : refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }
}
