package com.zenlerix.money.mimi.bean;

/**
 * EventBus event posted when a payment ends: code 10000 paid, 100 when the server asks to pay
 * another way. payType says what was paid for and orderNo which order it was.
 */
public class PayResultCodeBean {

    private int code;
    private int payType;
    private String orderNo;

    /**
     * code is fixed at construction. payType and orderNo are set afterwards, and an unset orderNo
     * reads as "".
     */
    public PayResultCodeBean(int code) {
        this.code = code;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
