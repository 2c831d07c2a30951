// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    private String account;
    private StatusCode status = StatusCode.UNLOGIN;

    /** Succeeds for a non-empty account and token (302, wrong account or password, otherwise). */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Checks only that both are non-empty; the SDK verifies them with the server.
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return NimFuture.failed(302);
        }
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        return NimFuture.success(info);
    }

    public void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public String getAccount() {
        return account;
    }

    public StatusCode getStatus() {
        return status;
    }

    /** Changes the online status and tells the observers (a test can pass KICKOUT). */
    public void setStatus(StatusCode status) {
        this.status = status;
        NIMClient.getService(AuthServiceObserver.class).onlineStatus.post(status);
    }
}
