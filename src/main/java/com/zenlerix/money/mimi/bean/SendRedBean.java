/*
 * Covers three red packet replies with one self-nesting type, so Gson can fill an outer reply
 * whose info holds the packet details and whose recordList holds receiver entries of the same
 * class. No getter returns null: strings fall back to an empty string, amount to "0", info to a
 * fresh empty bean and recordList to a new empty list.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packet replies: the sent packet's id; its info (amount, success 0 = all taken, info with
 * recordList) and one receiver record (headPic, nickName, amount, createTime).
 */
public class SendRedBean {

    private String redEnvelopeId;
    private String amount;
    private int success;
    private SendRedBean info;
    private List<SendRedBean> recordList;
    private String headPic;
    private String nickName;
    private String createTime;

    public String getRedEnvelopeId() {
        return redEnvelopeId == null ? "" : redEnvelopeId;
    }

    public void setRedEnvelopeId(String redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }

    public String getAmount() {
        return amount == null ? "0" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public SendRedBean getInfo() {
        // Makes a new empty bean on each call while info is unset, so values set on the returned
        // bean are not kept.
        return info == null ? new SendRedBean() : info;
    }

    public void setInfo(SendRedBean info) {
        this.info = info;
    }

    public List<SendRedBean> getRecordList() {
        // The new list is not stored, so adding to it while recordList is null leaves the bean
        // unchanged.
        return recordList == null ? new ArrayList<SendRedBean>() : recordList;
    }

    public void setRecordList(List<SendRedBean> recordList) {
        this.recordList = recordList;
    }

    public String getHeadPic() {
        return headPic == null ? "" : headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
