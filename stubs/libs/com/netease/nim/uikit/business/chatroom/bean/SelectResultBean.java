// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.chatroom.bean;

import android.content.Intent;

/** EventBus event (app-added): an activity result forwarded by the host. */
public class SelectResultBean {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public SelectResultBean(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
