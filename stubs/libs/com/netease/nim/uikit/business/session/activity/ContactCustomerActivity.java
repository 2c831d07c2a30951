// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.session.activity;

/** The chat with customer service (app-added): a P2P session with keFuAccount. */
public class ContactCustomerActivity extends P2PMessageActivity {
    public static String keFuAccount;
}
