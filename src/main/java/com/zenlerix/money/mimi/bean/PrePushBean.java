package com.zenlerix.money.mimi.bean;

/**
 * Reply of the "pre" step of pay-then-do requests: needPay 0 means done for free, 1 means pay first
 * for objectId; recordId is the record made by a finish step.
 */
public class PrePushBean {

    /**
     * A reply without needPay leaves it at 0, which reads as done for free.
     */
    private int needPay;
    private String objectId;
    private String recordId;

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    /**
     * A missing objectId or recordId reads as "" rather than null.
     */
    public String getObjectId() {
        return objectId == null ? "" : objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getRecordId() {
        return recordId == null ? "" : recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
