// Stand-in for JShare's Wechat platform: only the members the app calls.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
