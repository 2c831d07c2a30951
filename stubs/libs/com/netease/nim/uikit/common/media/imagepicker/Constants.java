// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.common.media.imagepicker;

/** App-added shared values: the world chat room id and the cached crystal balance. */
public class Constants {
    public static String roomId;
    public static double shuijingYuEr;
}
