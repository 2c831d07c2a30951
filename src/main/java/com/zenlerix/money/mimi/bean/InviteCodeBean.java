/*
 * Carries an invite code and an int named serialVersionUID; the class is not Serializable, so that
 * int is only an ordinary property.
 */
package com.zenlerix.money.mimi.bean;

public class InviteCodeBean {
    private String inviteCode;
    private int serialVersionUID;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }
}
