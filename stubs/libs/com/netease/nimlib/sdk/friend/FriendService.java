// Stand-in for the NetEase IM SDK (in-process, no network): only the members the app calls.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;

import java.util.HashSet;
import java.util.Set;

public class FriendService {
    private final Set<String> blackList = new HashSet<>();

    public InvocationFuture<Void> addToBlackList(String account) {
        blackList.add(account);
        return NimFuture.success(null);
    }

    public InvocationFuture<Void> removeFromBlackList(String account) {
        blackList.remove(account);
        return NimFuture.success(null);
    }

    public boolean isInBlackList(String account) {
        return blackList.contains(account);
    }
}
