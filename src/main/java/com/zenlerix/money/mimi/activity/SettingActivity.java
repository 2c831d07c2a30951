/*
 * Settings screen that shows the phone number and the image cache size, syncs two switches with
 * the server, clears the cache and logs out. Both switches feed onCheckedChanged, which calls
 * setSetting to post the current switch state. The clear-cache and logout dialogs are built once,
 * then reused: each show dims the window background and each dismiss restores it. Logout first
 * sends the logout request with the current token. It then clears the token and stored user data,
 * opens LoginActivity, revokes the Wechat authorization and logs out of NimUIKit.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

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
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.gesturelock.GestureUnlock;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.FileUtil;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.yunxin.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

public class SettingActivity extends BaseActivity implements View
        .OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Its checked state is sent as hideInSearch, "1" or "0", on every settings update.
     */
    private Switch lieibaoyincang;
    private TextView cache;
    private CustomDialog clearCacheDialog;
    /**
     * Image disk cache folder inside the app cache dir. It is used both for the size label and for
     * deletion.
     */
    public String cachePath = BaseApplication.getContext().getCacheDir().getAbsolutePath() + "/image_manager_disk_cache";
    private CustomDialog loginOutDialog;
    /**
     * Its state is sent as enableChat, but only when this switch is the one that changed.
     */
    private Switch lianmai;
    private TextView text_phone;
    private UserInfoBean userInfoBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initEventAndData() {
        text_phone=findViewById(R.id.text_phone);
        // User info must already be stored: the log line below dereferences it directly.
        userInfoBean = DataManager.getInstance().getUserInfo();
        Log.i("Log","userInfoBean="+userInfoBean.getNickname());
        // Only 1 checks the hide switch; a missing extra defaults to 0, which leaves it unchecked.
        int hide = getIntent().getIntExtra("hide", 0);
        findViewById(R.id.bakc).setOnClickListener(this);
        findViewById(R.id.notfy).setOnClickListener(this);
        findViewById(R.id.kaipingtu).setOnClickListener(this);
        lieibaoyincang = findViewById(R.id.type_switch);
        // The checked state is set before the listener is attached, so the initial value does not
        // send a settings request.
        lieibaoyincang.setChecked(hide == 1);
        lieibaoyincang.setOnCheckedChangeListener(this);
        lianmai = findViewById(R.id.lianmai);
        lianmai.setOnCheckedChangeListener(this);
        cache = findViewById(R.id.clearCache);
        // The size is computed once when the screen opens. Later it changes only when the clear
        // dialog sets it to "0KB".
        cache.setText(FileUtil.getDirSize(cachePath));
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.loginOut).setOnClickListener(this);
        findViewById(R.id.guifan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, GuiFanActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, XieYiActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.zhegnce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ZhengCeActivity.class);
                startActivity(intent);
            }
        });
        text_phone.setText(Contacts.USER_PHONE);
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored; the three agreement links have their own listeners.
        switch (v.getId()) {
            case R.id.bakc:
                finish();
                break;
            case R.id.clear:
                createClearCacheDialog();
                break;
            case R.id.kaipingtu:
                // GestureUnlock is initialised with the application context before the gesture
                // setup screen is created.
                GestureUnlock.getInstance().init(SettingActivity.this.getApplicationContext()); //初始化手势
                GestureUnlock.getInstance().createGestureUnlock(SettingActivity.this);
                break;
            case R.id.loginOut:
                createLoginOutDialog();
                break;
            case R.id.notfy:
                startActivity(new Intent(this, NewMessageNofiActivity.class));
                break;
        }
    }


    /**********
     * 创建清除缓存dialog
     ******/

    private void createClearCacheDialog() {
        // Built on first use only. Later calls reuse the same dialog and its listeners.
        if (clearCacheDialog == null) {

            clearCacheDialog =
                    new CustomDialog.Builder(this)
                            .style(R.style.ActionSheetDialogStyle)
                            .widthdp(280)
                            .setY(0)
                            .heightdp(133)
                            .cancelTouchout(true)
                            .view(R.layout.create_clearn_cache_view)
                            .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearCacheDialog.dismiss();
                                }
                            }).addViewOnclick(R.id.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //清除缓存代码
                                    cache.setText("0KB");
                                    FileUtil.deleteAllInDir(cachePath);
                                    clearCacheDialog.dismiss();
                                }
                            }).build();
            // Pairs with setPopupWindowBg before show, so any way of dismissing the dialog
            // restores the background.
            clearCacheDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(SettingActivity.this);
                }
            });
        }

        // The title is rebuilt on every show so it quotes the current size label, for example
        // "0KB" right after a clear.
        TextView title = clearCacheDialog.getView(R.id.titles);
        title.setText("确定清除觅娱图片缓\n"+"存("+cache.getText().toString()+")"+"?");
        WindowsHelper.setPopupWindowBg(this);
        clearCacheDialog.show();
    }

    /**********
     * 创建退出登录dialog
     ******/

    private void createLoginOutDialog() {
        // Built once on first use, like the clear-cache dialog.
        if (loginOutDialog == null) {

            loginOutDialog =
                    new CustomDialog.Builder(this)
                            .style(R.style.ActionSheetDialogStyle)
                            .widthdp(280)
                            .setY(0)
                            .heightdp(133)
                            .cancelTouchout(false)
                            .view(R.layout.create_login_out_view)
                            .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loginOutDialog.dismiss();
                                }
                            }).addViewOnclick(R.id.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    GestureUnlock.getInstance().init(SettingActivity.this.getApplicationContext()); //初始化手势
                                    // Clears the stored gesture code so the next user is not asked
                                    // for this one.
                                    GestureUnlock.getInstance().clearGestureCode(BaseApplication.getContext());  //清除手势锁
                                    loginOutDialog.dismiss();
                                    // 在清空token之前通知服务器退出登录
                                    notifyApiLoginout();
                                    // notifyApiLoginout built its params map with the old token
                                    // before this line, so the request still carries it.
                                    Contacts.LOGIN_TOKEN = "";
                                    // Stores the empty token so a later launch also treats the
                                    // user as logged out.
                                    DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.LOGIN_TOKEN);
                                    DataManager.getInstance().clearUserInfo();
                                    // LoginActivity is started, but this activity is not finished
                                    // here.
                                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));

                                    GestureUnlock.getInstance().init(SettingActivity.this.getApplicationContext()); //初始化手势

                                    // Revokes the Wechat authorization; each outcome is only
                                    // logged.
                                    JShareInterface.removeAuthorize(Wechat.Name, new AuthListener() {
                                        @Override
                                        public void onComplete(Platform platform, int action, BaseResponseInfo baseResponseInfo) {
                                            MLog.d("TTT", "完成取消");
                                        }

                                        @Override
                                        public void onError(Platform platform, int action, int i, Throwable throwable) {
                                            MLog.d("TTT", "错误取消");
                                        }

                                        @Override
                                        public void onCancel(Platform platform, int action) {
                                            MLog.d("TTT", "取消");
                                        }
                                    });

                                    // Resets the stored firstShow flag and today's start time
                                    // along with the login data.
                                    DataManager.getInstance().encodeBoolean("firstShow", false);
                                    DataManager.getInstance().encodeString("TODAY_START_TIME", "");
                                    //退出云信登录
                                    NimUIKit.logout();
                                    DemoCache.clear();
                                }
                            }).build();
            loginOutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(SettingActivity.this);
                }
            });
        }
        WindowsHelper.setPopupWindowBg(this);
        loginOutDialog.show();
    }

    /**
     * Always sends hideInSearch from the hide switch and adds enableChat only when changed is
     * lianmai. For example, toggling the hide switch sends just the token and hideInSearch.
     */
    public void setSetting(CompoundButton changed) {
        String hide = lieibaoyincang.isChecked() ? "1" : "0";
        String lianmaiIs = lianmai.isChecked() ? "1" : "0";
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("hideInSearch", hide);
        if (changed == lianmai) {
            params.put("enableChat", lianmaiIs);
        }
        // The reply is only passed to handleRefreshResponse; neither switch is reverted if the
        // request fails.
        OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/my/userSetting")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {

                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });

    }

    /*退出登录*/
    public void notifyApiLoginout() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/auth/logout")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {

                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change after the listeners are attached, on either switch, sends one settings
        // request.
        setSetting(buttonView);
    }
}
