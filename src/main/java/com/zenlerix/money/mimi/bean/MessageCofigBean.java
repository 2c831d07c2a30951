/*
 * Holds notification and chat settings as strings and exposes each one as a boolean. Each boolean
 * getter is true only when the stored value is exactly "1"; null, "0", "true" and " 1" all read as
 * false. Setters take the raw string, so a getter result cannot be passed back to a setter without
 * converting it.
 */
package com.zenlerix.money.mimi.bean;

public class MessageCofigBean {

    private String applyNotice;
    private String chatNotice;
    private String chatVibration;
    private String chatVoice;
    private String inviteCodeNotice;
    /**
     * An ordinary int property with a getter and setter; the class is not Serializable.
     */
    private int serialVersionUID;
    private String systemNotice;
    private String thumbUpNotice;
    private String walletNotice;

    /**
     * The getter returns boolean while the setter takes String, so the pair does not form a
     * standard JavaBean property of a single type.
     */
    public boolean getApplyNotice() {
        // Calling equals on the literal avoids a NullPointerException when the field is unset, and
        // an unset field then yields false.
        if ("1".equals(applyNotice)) {
            return true;
        }
        return false;
    }

    public void setApplyNotice(String applyNotice) {
        this.applyNotice = applyNotice;
    }

    public boolean getChatNotice() {
        if ("1".equals(chatNotice)) {
            return true;
        }
        return false;
    }

    public void setChatNotice(String chatNotice) {
        this.chatNotice = chatNotice;
    }

    public boolean getChatVibration() {
        if ("1".equals(chatVibration)) {
            return true;
        }
        return false;
    }

    public void setChatVibration(String chatVibration) {
        this.chatVibration = chatVibration;
    }

    public boolean getChatVoice() {
        if ("1".equals(chatVoice)) {
            return true;
        }
        return false;
    }

    public void setChatVoice(String chatVoice) {
        this.chatVoice = chatVoice;
    }

    public boolean getInviteCodeNotice() {
        if ("1".equals(inviteCodeNotice)) {
            return true;
        }
        return false;
    }

    public void setInviteCodeNotice(String inviteCodeNotice) {
        this.inviteCodeNotice = inviteCodeNotice;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public boolean getSystemNotice() {
        // Same rule as the other flags: only "1" gives true.
        if ("1".equals(systemNotice)) {
            return true;
        }
        return false;
    }

    public void setSystemNotice(String systemNotice) {
        this.systemNotice = systemNotice;
    }

    public boolean getThumbUpNotice() {
        if ("1".equals(thumbUpNotice)) {
            return true;
        }
        return false;
    }

    public void setThumbUpNotice(String thumbUpNotice) {
        this.thumbUpNotice = thumbUpNotice;
    }

    public boolean getWalletNotice() {
        if ("1".equals(walletNotice)) {
            return true;
        }
        return false;
    }

    public void setWalletNotice(String walletNotice) {
        this.walletNotice = walletNotice;
    }
}
