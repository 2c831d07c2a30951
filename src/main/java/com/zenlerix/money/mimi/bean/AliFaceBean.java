package com.zenlerix.money.mimi.bean;

/**
 * Reply of /verify/getToken: the token the real-person check starts with.
 */
public class AliFaceBean {

    private String verifyToken;

    public String getVerifyToken() {
        // Never null: a missing token reads as an empty string.
        return verifyToken == null ? "" : verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
