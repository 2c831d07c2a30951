/*
 * Covers sign-in by phone and SMS code, and by WeChat, against the test server. The phone test
 * checks number validation, a failed send request, a wrong code and the 60-second resend timer.
 * Through an interceptor placed first in OkGo's OkHttp client, it also checks that every request
 * used https. Other tests route known users by their stored state, bind a phone to a new WeChat
 * account, and handle a cancelled WeChat sign-in. WeChat answers come from a test user set on
 * JShareInterface, which the teardown clears so that each test starts without one.
 */
package com.zenlerix.money.mimi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.zenlerix.money.mimi.AppTestBase;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import bean.Contacts;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.model.UserInfo;
import manager.DataManager;
import mimiserver.Store;
import okhttp3.OkHttpClient;

/** Jobs 2 and 3: sign-in by phone and SMS code, and by WeChat (with phone binding). */
public class LoginTest extends AppTestBase {
    @Before
    public void permissionsGranted() {
        // Grants these runtime permissions to the application before every test, so the permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
    }

    @After
    public void tearDown() {
        // Clears the WeChat test user; with none set, the sign-in reports cancelled, which the
        // last test relies on.
        JShareInterface.setTestUser(null);
    }

    /**
     * Waits until the screen has started something before popping it, since the start follows an
     * asynchronous server answer.
     */
    private static Intent nextOnceStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newUserSignsInByPhoneAndCodeAndGoesOnToGender() {
        String mobile = "13800009201";
        // the token and the phone go out over https: what the app asks for, before mimi.server points it here
        List<String> schemes = new ArrayList<>();
        // The interceptor is inserted at index 0 so it records each request's scheme, and the
        // rebuilt client then replaces OkGo's.
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(0, chain -> {
            schemes.add(chain.request().url().scheme());
            return chain.proceed(chain.request());
        });
        OkGo.getInstance().setOkHttpClient(client.build());
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edittext, "1380000");
        // Seven digits leave the get-code button disabled, while the eleven typed later enable it.
        assertFalse(login.findViewById(R.id.getCode).isEnabled());
        type(login, R.id.edittext, "23800009201");          // refused by the server: the code screen does not open
        click(login, R.id.getCode);
        waitFor(() -> "请输入正确的手机号".equals(toast()));
        assertNull(next(login));
        Set<String> failing = ConcurrentHashMap.newKeySet();
        // The set stays live, so clearing it later lets the same send-code request go through.
        failing.add("auth/sendCode");
        watchRequests(failing);
        type(login, R.id.edittext, mobile);
        assertTrue(login.findViewById(R.id.getCode).isEnabled());
        click(login, R.id.getCode);                         // no network: no code sent, the code screen does not open
        // The progress dialog closing shows that the failed request has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(login));
        failing.clear();
        click(login, R.id.getCode);
        Intent codeIntent = nextOnceStarted(login);
        assertEquals(ResuteCodeActivity.class.getName(), codeIntent.getComponent().getClassName());
        assertEquals(mobile, codeIntent.getStringExtra("phone"));
        String code = server.lastSmsCode(mobile);

        ResuteCodeActivity screen = start(ResuteCodeActivity.class, codeIntent);
        assertEquals(mobile, text(screen, R.id.phone));
        assertTrue(text(screen, R.id.getCode).endsWith("s后重新获取"));
        assertFalse(screen.findViewById(R.id.getCode).isEnabled());
        // Whatever code was sent, a different one is typed: 1111 if the sent code is 0000, and
        // 0000 otherwise.
        type(screen, R.id.code, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(next(screen));

        // after 60 s a new code can be asked for; the old one is then no longer the one sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", text(screen, R.id.getCode));
        // Removing the recorded SMS means the wait below passes only once a fresh code has been
        // sent.
        server.store().lastSms.remove(mobile);
        click(screen, R.id.getCode);
        waitFor(() -> server.lastSmsCode(mobile) != null);
        type(screen, R.id.code, server.lastSmsCode(mobile));
        assertEquals(GenderSelectActivity.class.getName(), nextOnceStarted(screen).getComponent().getClassName());
        Store.User user = server.store().byMobile.get(mobile);
        // A new user is not full yet, which is why the gender screen opens.
        assertEquals(0, user.full);
        assertEquals(user.token, Contacts.LOGIN_TOKEN);
        assertFalse(schemes.isEmpty());
        // Every captured scheme must be https, and the assertion message lists them if one is not.
        assertTrue(schemes.toString(), schemes.stream().allMatch("https"::equals));
    }

    @Test
    public void knownUsersAreRoutedByTheirState() {
        Store store = server.store();
        Store.User full = store.createUser("13800009202", "F", true);
        // Created without a full profile but made VIP for another 86400000 ms (one day), this user
        // goes to the profile form with type 2.
        Store.User vipNotFilled = store.createUser("13800009203", "M", false);
        vipNotFilled.vip = true;
        vipNotFilled.vipEnd = store.now() + 86400000L;

        // The code is written into the store, so no send request is needed.
        store.smsCodes.put(full.mobile, "4321");
        ResuteCodeActivity screen = start(ResuteCodeActivity.class, new Intent().putExtra("phone", full.mobile));
        type(screen, R.id.code, "4321");
        assertEquals(MainActivity.class.getName(), nextOnceStarted(screen).getComponent().getClassName());
        // After sign-in, the user's token and id are saved locally.
        assertEquals(full.token, DataManager.getInstance().decodeString(Contacts.TOKEN_KEY));
        assertEquals(String.valueOf(full.id), DataManager.getInstance().getUserInfo().getUserId());

        store.smsCodes.put(vipNotFilled.mobile, "5678");
        screen = start(ResuteCodeActivity.class, new Intent().putExtra("phone", vipNotFilled.mobile));
        type(screen, R.id.code, "5678");
        Intent fill = nextOnceStarted(screen);
        assertEquals(FillInfoActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals(2, fill.getIntExtra("type", 0));
    }

    @Test
    public void newWechatUserBindsAPhoneAndGoesOnToGender() {
        String mobile = "13800009204";
        JShareInterface.setTestUser(new UserInfo("wx-9204", "微信小明", "http://127.0.0.1/wx.png", 1, "{\"unionid\":\"un-9204\"}"));
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.weixinLogin);
        Intent bindIntent = nextOnceStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        Store.User wechat = null;
        // The WeChat sign-in created a user with this openId, found here by scanning all users.
        for (Store.User u : server.store().users.values()) if (u.openId.equals("wx-9204")) wechat = u;
        assertEquals("微信小明", wechat.nickName);
        assertEquals(wechat.token, Contacts.LOGIN_TOKEN);

        BindPhoneActivity bind = start(BindPhoneActivity.class, bindIntent);
        type(bind, R.id.edittext, "138000");
        click(bind, R.id.getCode);
        // The toast is asserted without waiting, so a six-digit number is refused before any
        // request.
        assertEquals("请输入正确的手机号", toast());
        type(bind, R.id.edittext, mobile);
        click(bind, R.id.getCode);
        waitFor(() -> server.lastSmsCode(mobile) != null);
        type(bind, R.id.code, server.lastSmsCode(mobile));
        assertEquals(GenderSelectActivity.class.getName(), nextOnceStarted(bind).getComponent().getClassName());
        assertEquals(mobile, wechat.mobile);
        // Binding sets the mobile on the WeChat user itself instead of creating another user.
        assertEquals(wechat, server.store().byMobile.get(mobile));
    }

    @Test
    public void wechatSignInCancelledStaysAndABoundFullUserGoesToMain() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.weixinLogin);
        // No test user is set, so the WeChat sign-in reports cancelled and nothing is started.
        assertEquals("登录取消", toast());
        assertNull(next(login));

        Store.User known = server.store().createUser("13800009205", "M", true);
        // A full user whose openId matches the WeChat answer goes straight to the main screen,
        // with that user's token saved.
        known.openId = "wx-9205";
        JShareInterface.setTestUser(new UserInfo("wx-9205", "老用户", "", 1, "{\"unionid\":\"un-9205\"}"));
        click(login, R.id.weixinLogin);
        assertEquals(MainActivity.class.getName(), nextOnceStarted(login).getComponent().getClassName());
        assertEquals(known.token, DataManager.getInstance().decodeString(Contacts.TOKEN_KEY));
        assertNotEquals("", known.token);
    }
}
