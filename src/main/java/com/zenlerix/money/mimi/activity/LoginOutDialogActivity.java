/*
 * Asks the user to confirm logout. Pressing sure clears the gesture code, posts a logout request,
 * wipes the token and stored user, revokes WeChat authorization and logs out of the chat kit, then
 * resets the first-show flag and day start time. It ends by opening LoginActivity and finishing.
 * Back is overridden to do nothing.
 */
package com.zenlerix.money.mimi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bean.Contacts;
import bean.UserInfoBean;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.gesturelock.GestureUnlock;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.yunxin.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

public class LoginOutDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_out_dialog);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除手势密码
                GestureUnlock.getInstance().init(getApplicationContext());
                // GestureUnlock is initialized with the app context before clearGestureCode, and
                // again after the token is cleared.
                GestureUnlock.getInstance().clearGestureCode(BaseApplication.getContext());

                //请求登出；
                notifyApiLoginout();

                //清除登陆token
                Contacts.LOGIN_TOKEN = "";
                // notifyApiLoginout builds its parameters before the LOGIN_TOKEN assignment just
                // above runs, so the server gets the old token. Clearing it any earlier would send
                // an empty token.
                DataManager.getInstance().encodeString("TOKEN_KEY", "");
                DataManager.getInstance().clearUserInfo();
                GestureUnlock.getInstance().init(getApplicationContext());
                //清除微信登陆信息
                JShareInterface.removeAuthorize(Wechat.Name, new AuthListener() {
                    // Revocation results are only logged. The handler goes on to navigation
                    // without waiting for any of these callbacks.
                    @Override
                    public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                        MLog.d("TTT", "完成取消");
                    }

                    @Override
                    public void onError(Platform platform, int i, int i1, Throwable throwable) {
                        MLog.d("TTT", "错误取消");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        MLog.d("TTT", "取消");
                    }
                });

                //关闭聊天相关的设置
                NimUIKit.logout();
                // Clears the chat cache after NimUIKit.logout so no chat state carries over into
                // the next login.
                DemoCache.clear();
                //重置首次展示标记与当日启动时间
                DataManager.getInstance().encodeBoolean("firstShow", false);
                DataManager.getInstance().encodeString("TODAY_START_TIME", "");
                // finish removes this dialog, so back from the new LoginActivity does not return
                // to it.
                startActivity(new Intent(LoginOutDialogActivity.this, LoginActivity.class));
                finish();

            }
        });

    }

    /**
     * The result is not used: both callbacks are empty, so a failed request never blocks or undoes
     * the local logout.
     */
    public void notifyApiLoginout() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.1/dating/app/auth/logout")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this, false) {

                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {

                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {

                    }
                });
    }

    /**
     * An empty body keeps back from closing the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
