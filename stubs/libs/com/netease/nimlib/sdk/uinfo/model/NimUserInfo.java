// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String account;
    private final String extension;

    public NimUserInfo(String account, String extension) {
        this.account = account;
        this.extension = extension;
    }

    public String getAccount() {
        return account;
    }

    /** The profile's extension text (the app keeps JSON such as {"userId":..,"sex":..}). */
    public String getExtension() {
        return extension;
    }
}
