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
    private final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static BaseApplication getInstance() {
        return instance;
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
            String host = request.url().host();
            if (host.equals("203.0.113.10") || host.equals("203.0.113.1")) {
                // The app's hard-coded servers: send to the mimi.server base URL, never to them.
                String server = System.getProperty("mimi.server");
                if (server == null || server.isEmpty()) throw new IOException("mimi.server is not set; not calling " + host);
                HttpUrl to = HttpUrl.get(server);
                request = request.newBuilder()
                        .url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
            }
            return chain.proceed(request);
        }).build());
        Contacts.LOGIN_TOKEN = DataManager.getInstance().decodeString(Contacts.TOKEN_KEY);
        Contacts.USERER_INFO = DataManager.getInstance().getUserInfo();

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
        NimUIKit.setSessionActions(Arrays.asList(new GuessAction(), new LiWuAction(), new RedPacketAction(), new SnapChatAction()));
        NimUIKit.setChatRoomActions(Arrays.asList(new GuessAction(), new LiWuAction(), new RedPacketAction(SetRedMoneyActivity.MULTTE_RED)));
        NimUIKit.registerMsgItemViewHolder(HongBaoAttachment.class, MsgViewHolderHongBao.class);
        NimUIKit.setLocationProvider(SiLiaoSelectCityActivity::start);
        SDKInitializer.initialize(this);
        LocalManager.getInstance().init(this);
    }

    /** Finishes every open activity of the app. */
    public void exitApp() {
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
    }
}
