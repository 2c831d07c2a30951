// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.chatroom.bean;

/** EventBus event (app-added): a world chat message was sent, charge its fee. */
public class DeductionBean {
}
