/*
 * Sets up process-wide services when the app starts. These are an activity registry that exitApp()
 * empties, and an OkHttp client for OkGo whose interceptor reroutes the app's hard-coded servers
 * through toServer. Next come the login restored from DataManager into Contacts, the default
 * refresh header and footer, the IM kit with its message actions, and finally the map SDK and the
 * location manager. instance is set first, so getContext() works for everything that runs after
 * it.
 */
package com.zenlerix.money.mimi.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.baidu.mapapi.SDKInitializer;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.zenlerix.money.mimi.activity.SetRedMoneyActivity;
import com.zenlerix.money.mimi.activity.SiLiaoSelectCityActivity;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.yunxin.CustomAttachParser;
import com.zenlerix.money.mimi.yunxin.DemoCache;
import com.zenlerix.money.mimi.yunxin.action.GuessAction;
import com.zenlerix.money.mimi.yunxin.action.LiWuAction;
import com.zenlerix.money.mimi.yunxin.action.RedPacketAction;
import com.zenlerix.money.mimi.yunxin.action.SnapChatAction;
import com.zenlerix.money.mimi.yunxin.attachment.HongBaoAttachment;
import com.zenlerix.money.mimi.yunxin.viewholder.MsgViewHolderHongBao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.Contacts;
import manager.DataManager;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The application: HTTP client for OkGo, the restored login, and the list of open activities
 * that exitApp() finishes.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * Holds every activity that has been created and not yet destroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** The app's hard-coded servers (203.0.113.10, 203.0.113.1): the url on the mimi.server base URL instead, never on
     *  them (null while mimi.server is not set); any other url as it is. */
    public static String toServer(String url) {
        // HttpUrl.get throws IllegalArgumentException for any string that is not an http or https
        // URL.
        HttpUrl u = HttpUrl.get(url);
        if (!u.host().equals("203.0.113.10") && !u.host().equals("203.0.113.1")) return url;
        String server = System.getProperty("mimi.server");
        if (server == null || server.isEmpty()) return null;
        HttpUrl to = HttpUrl.get(server);
        // Path, query and fragment are kept; only the scheme, host and port come from mimi.server.
        // If the base URL names no port, port() gives the scheme's default, which is 443 for
        // https.
        return u.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
            public void onActivityDestroyed(Activity a) { activities.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String url = toServer(request.url().toString());
            // A null target fails the call with an IOException, which OkGo passes to the
            // callback's onError, so no request reaches the hard-coded hosts.
            if (url == null) throw new IOException("mimi.server is not set; not calling " + request.url().host());
            return chain.proceed(request.newBuilder().url(url).build());
        }).build());
        // Restores the session: BaseActivity.isLogin() is true only when this decoded token is
        // non-empty.
        Contacts.LOGIN_TOKEN = DataManager.getInstance().decodeString(Contacts.TOKEN_KEY);
        Contacts.USER_INFO = DataManager.getInstance().getUserInfo();

        // the served SmartRefreshLayout kernel has no header/footer of its own: without one, autoRefresh() and
        // load-more never reach the screens' listeners
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((c, layout) -> new RefreshHeaderWrapper(new TextView(c)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((c, layout) -> new RefreshFooterWrapper(new TextView(c)) {
            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                return true; // finishLoadMoreWithNoMoreData() needs a footer that takes the "no more" state
            }
        });
        NimUIKit.init(this);
        DemoCache.setContext(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Private sessions get four input actions. Chat rooms get three: there is no snap-chat
        // action, and the red packet action is built with SetRedMoneyActivity.MULTI_RED.
        NimUIKit.setSessionActions(Arrays.asList(new GuessAction(), new LiWuAction(), new RedPacketAction(), new SnapChatAction()));
        NimUIKit.setChatRoomActions(Arrays.asList(new GuessAction(), new LiWuAction(), new RedPacketAction(SetRedMoneyActivity.MULTI_RED)));
        NimUIKit.registerMsgItemViewHolder(HongBaoAttachment.class, MsgViewHolderHongBao.class);
        NimUIKit.setLocationProvider(SiLiaoSelectCityActivity::start);
        SDKInitializer.initialize(this);
        LocalManager.getInstance().init(this);
    }

    /** Finishes every open activity of the app. */
    public void exitApp() {
        // The loop runs over a copy, so activities removed from the list while finishing cannot
        // disturb it. clear() then drops any entries still listed.
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
    }
}
