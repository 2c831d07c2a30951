package com.zenlerix.money.mimi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import bean.Contacts;
import bean.UserInfoBean;
import manager.DataManager;
import mimiserver.MimiServer;
import mimiserver.Store;
import okhttp3.OkHttpClient;

/** Shared set-up of the job tests: one backend replacement per JVM, the app pointed at it by mimi.server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static MimiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static server outlives each test class within the JVM, so it starts once. Port 0
        // lets the system pick a free port.
        if (server == null) {
            server = MimiServer.start(0);
            // The app sends its requests to this base URL. AboutMeTest clears it to cut the
            // backend off.
            System.setProperty("mimi.server", server.baseUrl());
        }
    }

    /** Runs the main looper until the condition holds: the app's requests answer on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall time, then the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets OkHttp's threads deliver the responses, and the idle that follows runs
            // their main-thread callbacks.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A user of the backend, signed in on this device as a login would leave it (token and user info stored). */
    protected static Store.User signIn(String mobile, String sex) {
        Store.User user = server.store().createUser(mobile, sex, true);
        // Both the in-memory token and the stored one are set, because the app may read either.
        Contacts.LOGIN_TOKEN = user.token;
        DataManager.getInstance().encodeString(Contacts.TOKEN_KEY, user.token);
        // The JSON round trip turns the server's view of the user into the app's UserInfoBean.
        UserInfoBean info = new Gson().fromJson(new Gson().toJson(server.userInfo(user)), UserInfoBean.class);
        DataManager.getInstance().setUserInfo(info);
        Contacts.USER_INFO = info;
        return user;
    }

    /** Signs an existing user in on this device, the IM account too (another person's phone). */
    protected static void use(Store.User user) {
        Contacts.LOGIN_TOKEN = user.token;
        DataManager.getInstance().encodeString(Contacts.TOKEN_KEY, user.token);
        DataManager.getInstance().setUserInfo(new Gson().fromJson(new Gson().toJson(server.userInfo(user)), UserInfoBean.class));
        // Unlike signIn, this also switches the IM account and leaves Contacts.USER_INFO as it
        // was.
        NimUIKit.setAccount(server.store().yunxin(user));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock until the request is answered and the spinner is over. */
    protected static void settle(SmartRefreshLayout refresh) {
        // It always runs at least ten 50 ms steps, since the refresh may not have begun yet while
        // the state already reads None. It runs at most 200 steps, 10 s of looper time.
        for (int i = 0; i < 200 && (i < 10 || refresh.getState() != RefreshState.None); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(RefreshState.None, refresh.getState());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From now on (this test) lists the path of each request the app sends; one whose path ends with an entry of failing fails as with no network. */
    protected static List<String> watchRequests(Set<String> failing) {
        List<String> paths = new CopyOnWriteArrayList<>();
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        // Index 0 runs this ahead of the interceptors already there, so a failing path reaches
        // none of them. The replaced client stays global, and nothing here restores it.
        client.interceptors().add(0, chain -> {
            String path = chain.request().url().encodedPath();
            paths.add(path);
            if (failing.stream().anyMatch(path::endsWith)) throw new IOException("no network");
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
        return paths;
    }
}
