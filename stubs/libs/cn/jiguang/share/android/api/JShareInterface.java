// Stand-in for JShare's JShareInterface (WeChat sign-in and share). With no answer set by a test,
// authorize, getUserInfo and share are cancelled; setTestUser(user) makes sign-in complete with
// that user, setTestShareResult(true) makes share complete. Callbacks come on the main looper.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;

public class JShareInterface {
    public static final int ACTION_AUTHORIZING = 1, ACTION_REMOVE_AUTHORIZING = 7, ACTION_USER_INFO = 8, ACTION_SHARE = 9;

    private static UserInfo testUser;
    private static boolean shareCompletes, authorized;
    private static ShareParams lastShared;

    /** The WeChat user sign-in answers with; null (the start) cancels sign-in. Also signs out. */
    public static void setTestUser(UserInfo user) {
        testUser = user;
        authorized = false;
    }

    public static void setTestShareResult(boolean completes) { shareCompletes = completes; }

    /** The params of the last share() call, shared or not. */
    public static ShareParams getLastShareParams() { return lastShared; }

    public static boolean isSupportAuthorize(String platform) { return Wechat.Name.equals(platform); }

    public static boolean isAuthorize(String platform) { return authorized; }

    public static void authorize(String platform, AuthListener l) {
        final UserInfo user = testUser;
        post(() -> {
            if (user == null) {
                l.onCancel(new Platform(platform), ACTION_AUTHORIZING);
            } else {
                authorized = true;
                l.onComplete(new Platform(platform), ACTION_AUTHORIZING, user);
            }
        });
    }

    public static void getUserInfo(String platform, AuthListener l) {
        final UserInfo user = testUser;
        post(() -> {
            if (user == null) l.onCancel(new Platform(platform), ACTION_USER_INFO);
            else l.onComplete(new Platform(platform), ACTION_USER_INFO, user);
        });
    }

    public static void removeAuthorize(String platform, AuthListener l) {
        authorized = false;
        post(() -> l.onComplete(new Platform(platform), ACTION_REMOVE_AUTHORIZING, null));
    }

    public static void share(String platform, ShareParams params, PlatActionListener l) {
        lastShared = params;
        final boolean ok = shareCompletes;
        post(() -> {
            if (ok) l.onComplete(new Platform(platform), ACTION_SHARE, new HashMap<String, Object>());
            else l.onCancel(new Platform(platform), ACTION_SHARE);
        });
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
