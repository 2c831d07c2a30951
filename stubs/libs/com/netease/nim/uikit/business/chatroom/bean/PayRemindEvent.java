// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.chatroom.bean;

/** EventBus event (app-added): the balance is too low to send in the chat room. */
public class PayRemindEvent {
}
