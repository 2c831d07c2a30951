// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.ContactCustomerActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

public class NimUIKitImpl {
    private static SessionEventListener sessionListener;

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    /** Opens the customer-service chat with the given account. */
    public static void startConataceCustom(Context context, String account) {
        startSession(context, ContactCustomerActivity.class, account);
    }

    public static void startSession(Context context, Class<? extends Activity> screen, String account) {
        Intent intent = new Intent(context, screen).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
