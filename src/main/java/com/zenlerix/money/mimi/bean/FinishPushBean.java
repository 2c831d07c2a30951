package com.zenlerix.money.mimi.bean;

/**
 * Reply of /index/finishSendRedPacket: the id of the red packet that was sent.
 */
public class FinishPushBean {

    private String redEnvelopeId;

    public String getRedEnvelopeId() {
        // Never null: empty when the reply lacks the id.
        return redEnvelopeId == null ? "" : redEnvelopeId;
    }

    public void setRedEnvelopeId(String redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }
}
