/*
 * Wraps a single record id whose getter returns an empty string instead of null.
 */
package com.zenlerix.money.mimi.bean;

public class MessageBean {
    private String recordId;

    public String getRecordId() {
        if (recordId == null) {
            return "";
        }
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
