/*
 * Runs the app's main four-tab screen by swapping fragments inside one container, and at creation
 * starts background work. It logs into the NetEase IM SDK with the account stored in DataManager,
 * then fetches a room id from the server and enters that chat room. It also loads a price list
 * into SystemUtil and wires up push messages and custom notifications. Tab changes go through
 * setFragment, which hides every fragment already created and adds or shows the chosen one, so
 * each fragment instance stays alive between switches. Two popups, the previous day's star and the
 * guidelines, share a dimmed window background, and each dismiss listener clears the dim only when
 * the other popup is not showing.
 */
package com.zenlerix.money.mimi;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bean.Contacts;
import bean.UserInfoBean;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.activity.ChongZhiShuiJingActivity;
import com.zenlerix.money.mimi.activity.GuiFanActivity;
import com.zenlerix.money.mimi.activity.LoginOutDialogActivity;
import com.zenlerix.money.mimi.activity.PeopleDetailActivity;
import com.zenlerix.money.mimi.activity.XieYiActivity;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.ChangeAccountBean;
import com.zenlerix.money.mimi.bean.CustomTabEntity;
import com.zenlerix.money.mimi.bean.LastDayStarBean;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.bean.SystemMessageBean;
import com.zenlerix.money.mimi.bean.TabEntity;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.fragment.ActivityFragment;
import com.zenlerix.money.mimi.fragment.HomeFragment;
import com.zenlerix.money.mimi.fragment.MessageFragment;
import com.zenlerix.money.mimi.fragment.MyFragment;
import com.zenlerix.money.mimi.gesturelock.GestureUnlock;
import com.zenlerix.money.mimi.jpush.JiGuangBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.listener.OnTabSelectListener;
import com.zenlerix.money.mimi.utils.ImageLoader;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.CommonTabLayout;
import com.zenlerix.money.mimi.view.Dialog.ToastDialog;
import com.zenlerix.money.mimi.yunxin.DemoCache;
import com.zenlerix.money.mimi.yunxin.preference.UserPreferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.chatroom.bean.SelectResultBean;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the animation listener so that isChanging follows the fade animations that
 * hideCommonNative and showCommonNative run on the tab bar.
 */
public class MainActivity extends BaseActivity implements Animation.AnimationListener {
    public static final String TODAY_START = "TODAY_START";
    private CommonTabLayout mCommonTabLayout;
    /**
     * Tab titles by position; index i must line up with both icon arrays and with the FRAGMENT_*
     * constants, because initEventAndData pairs them by index and setFragment switches on the same
     * positions.
     */
    private String[] mTitles = {"身边", "消息", "聚会", "我的"};

    /**
     * Unselected icons, read in parallel with mTitles and mIconSelectIds; all three arrays must
     * keep the same length.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.home_unselect, R.mipmap.message_unselect, R.mipmap.activit_unselect, R.mipmap.my_unselect};
    private int[] mIconSelectIds = {
            R.mipmap.home_select, R.mipmap.message_select, R.mipmap.activt_select, R.mipmap.my_select};
    /**
     * The four tab fragments are created lazily by setFragment and found again by tag in
     * onRestoreInstanceState; null means that tab has not been added yet.
     */
    private Fragment homeFragment;
    private Fragment activityFragment;
    private Fragment messageFragment;
    private Fragment myFragment;
    /**
     * Filled once in initEventAndData with one TabEntity per title, then handed to the tab layout.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    public static final int FRAGMENT_HOME = 0;  //身边
    public static final int FRAGMENT_MESSAGE = 1;  //消息
    public static final int FRAGMENT_ACTIVI = 2;  //聚会
    public static final int FRAGMENT_MY = 3;   //我的
    public static final String MESSAGE_RECEIVED_ACTION = "com.zenlerix.money.mimi.jpush.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    //标记当前Fragment添加到了Activity中
    public static int mFragmentId = FRAGMENT_HOME;
    /**
     * mCurrent and oldCurrent are used by back(), which switches to the tab in oldCurrent and
     * copies it into mCurrent.
     */
    private int mCurrent = 0;
    /**
     * True while a tab bar fade is running; set in onAnimationStart and cleared in onAnimationEnd.
     */
    private boolean isChanging = false;
    private int oldCurrent = 0;
    /**
     * Receiver for the "liwu" action, registered in onCreate and unregistered in onDestroy.
     */
    private LocalBroadcastReceiver localBroadcastReceiver;
    /**
     * Room info from the most recent successful enterRoom; it stays null until a room has been
     * entered.
     */
    private ChatRoomInfo roomInfo;
    public static final String KEY_TITLE = "title";
    private CustomDialog mGuiFanDialog;
    /**
     * Set from the server in getRoomData; it filters chat room status events and names the room to
     * exit in logoutChatRoom.
     */
    private String roomId;
    private LoginInfo loginInfo;
    private UserInfoBean userInfo;
    /**
     * Login callback rebuilt on every doLogin call; it captures that call's isChangeAccount flag.
     */
    private RequestCallback<LoginInfo> callback;
    private CustomDialog todayXDialog;
    /**
     * Static, so every instance shares it; true only between onResume and onPause of the latest
     * instance.
     */
    public static boolean isForeground = false;
    /**
     * Recharge prompt built once in onCreate; this activity only wires its confirm button.
     */
    private ToastDialog toastDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the FragmentManager has already restored the
        // tagged fragments and onRestoreInstanceState reselects the saved tab. Adding home here
        // would put a second HomeFragment next to the restored one.
        if (savedInstanceState == null) {
            mCommonTabLayout.setCurrentTab(0);
            setFragment(0);
        }
        // This receiver is registered on the activity context, not through LocalBroadcastManager,
        // so it receives ordinary broadcasts with the "liwu" action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("liwu");
        localBroadcastReceiver = new LocalBroadcastReceiver();
        MainActivity.this.registerReceiver(localBroadcastReceiver, intentFilter);
        // Written on every launch of this screen, not just the first.
        DataManager.getInstance().encodeBoolean("first_install", true);
        registerMessageReceiver();
        // false means this is not an account switch, so a successful login does not post
        // ChangeAccountBean.
        doLogin(false);
        listPrice();
        registerNotify();
        setVercode();
        toastDialog = new ToastDialog(MainActivity.this, "账户余额不足是否去充值？");
        toastDialog.setOnClickListener(new ToastDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm view reacts: it closes the prompt and opens the recharge
                // screen. Clicks on any other view id do nothing here.
                if (v.getId() == R.id.relative_sure) {
                    toastDialog.dismiss();
                    startActivity(new Intent(MainActivity.this, ChongZhiShuiJingActivity.class));
                }
            }
        });
    }

    /**
     * Same sequence as in onNewIntent: check the daily star popup now, then try the guidelines
     * dialog one second later. createGuiFanDialog returns at once if the guidelines were already
     * shown.
     */
    public void diaotoDayStar() {

        toDayStar();

        // new Handler() binds to the calling thread's looper, so the delayed Runnable runs on that
        // same thread, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createGuiFanDialog();
            }
        }, 1000);
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "liwu" broadcast shows a short insufficient-balance toast; nothing else is done
            // with the intent.
            if (intent.getAction().equals("liwu")) {
                ToastUtils.showShortToast(MainActivity.this, "余额不足");
            }
        }
    }

    public void setVercode() {
        // When SystemUtil reports GestureUnlockActivity already in front, nothing happens.
        // Otherwise GestureUnlock is initialised and verification is requested only if a gesture
        // code has been set.
        if (!SystemUtil.isForeground(MainActivity.this, "GestureUnlockActivity")) {
            GestureUnlock.getInstance().init(this);
            //如果设置了手势密码
            if (GestureUnlock.getInstance().isGestureCodeSet(this)) {
                GestureUnlock.getInstance().verifyGestureUnlock(this);
            }
        }
    }

    public void registerNotify() {
        // The observer receives every custom notification from the IM SDK. The trailing true
        // registers it, and it is never unregistered in this class.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                String s = customNotification.getContent();
                try {
                    // 校验内容是否为合法JSON
                    new JSONObject(s);
                    MLog.d("yunxin", "广播返回的数据==" + s);
                    // The raw JSON is cached under GUANGBO_KEY before parsing, so readers of that
                    // key see the latest notification text.
                    DataManager.getInstance().encodeString("GUANGBO_KEY", s);
                    Gson gson = new Gson();
                    JiGuangBean jiGuangBean = gson.fromJson(s, JiGuangBean.class);
                    // A sticky post keeps the last JiGuangBean in EventBus, so subscribers that
                    // register later still receive it.
                    EventBus.getDefault().postSticky(jiGuangBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, true);

        // UIKit calls this listener on taps in chat sessions; only avatar taps are handled, and
        // long clicks and ack clicks are ignored.
        NimUIKitImpl.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // The sender's cached profile is looked up by account and cast to NimUserInfo. The
                // null check skips the tap when no profile is available.
                NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
                if (userInfo != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(userInfo.getExtension());
                        // optInt yields 0 when the extension JSON has no userId, and that 0 is
                        // still passed on as "0".
                        int userId = jsonObject.optInt("userId");
                        // The profile screen opens only when the sender's "sex" value differs from
                        // the current user's. A tap on a same-sex sender's avatar does nothing.
                        if (!jsonObject.optString("sex").equals(DataManager.getInstance().getUserInfo().getSex())) {
                            Intent intent = new Intent(MainActivity.this, PeopleDetailActivity.class);
                            intent.putExtra("userId", userId + "");
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {

            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        });
    }

    public void toDayStar() {
        // Holds the date, formatted yyyy-MM-dd, on which the star popup last showed successfully;
        // getTodayXing writes it.
        String startTime = DataManager.getInstance().decodeString("TODAY_START_TIME");
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Compares local calendar dates as strings, so the request is made at most once per day
        // after a popup was shown. A missing or older saved date triggers the fetch.
        if (!format.equals(startTime)) {
            getTodayXing();
        }
    }

    /**
     * 云信账号被踢下线等不再自动登录时，提示重新登录（每次登录注册的是同一个监听）
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            MLog.d("yunxin", "当前状态");
            // When the status says the SDK will not log in again by itself, LoginOutDialogActivity
            // is opened so the user can sign in again.
            if (statusCode.wontAutoLogin()) {
                startActivity(new Intent(MainActivity.this, LoginOutDialogActivity.class));
            }
        }
    };

    private void doLogin(boolean isChangeAccount) {
        // Reads the stored user fresh on each call, so after an account change (onNewIntent) the
        // new account's credentials are used.
        userInfo = DataManager.getInstance().getUserInfo();
        Log.i("Log", "云信账号=" + userInfo.getYunXinAccount());
        // Login needs both a non-empty IM account and a non-empty token. Without them nothing else
        // in the chain runs: no room entry and no notification config.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getYunXinAccount()) && !TextUtils.isEmpty(userInfo.getYunXinToken())) {
            loginInfo = new LoginInfo(userInfo.getYunXinAccount(), userInfo.getYunXinToken());
            callback = new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    // The online-status observer is registered only after a successful login;
                    // onDestroy removes the same instance.
                    NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);

                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getYunXinAccount())) {
                        NimUIKit.setAccount(userInfo.getYunXinAccount());
                    }
                    // Entering the chat room depends on a live IM session, so the room lookup
                    // starts only from this success path.
                    getRoomData();
                    // True only when called from onNewIntent; the event tells subscribers the
                    // account has switched.
                    if (isChangeAccount) {
                        EventBus.getDefault().post(new ChangeAccountBean());
                    }
                    initNotificationConfig();
                }

                @Override
                public void onFailed(int code) {
                    MLog.d("yunxin", "登录失败===code==" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    MLog.d("yunxin", "登录报错" + exception.getMessage());
                }
            };
            AuthService authService = NIMClient.getService(AuthService.class);
            // Login runs asynchronously; the callback fires later, after doLogin has already
            // returned.
            authService.login(loginInfo).setCallback(callback);
        }
    }

    /*广播过来的消息*/
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only intents with MESSAGE_RECEIVED_ACTION are read; any exception inside this
                // block is caught and ignored, so onReceive always returns normally.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                    if (!SystemUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void initNotificationConfig() {
        // 消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status bar config has been saved yet, DemoCache's default is used and also
        // saved. Later calls then read it from preferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    public void getRoomData() {
        Map<String, String> params = new HashMap<>();
        // Sends the login token; the response carries the id of the chat room to enter.
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<SystemMessageBean>>post("https://203.0.113.10/dating/app/message/listMessageSummary").tag(this).params(params).execute(new DialogCallback<BaseResult<SystemMessageBean>>(this, false) {
            @Override
            public void onSuccess(Response<BaseResult<SystemMessageBean>> response) {
                BaseResult<SystemMessageBean> body = response.body();
                // Room setup runs only when subCode equals BaseResult.OK; other results still
                // reach handleRefreshResponse below.
                if (body.getSubCode() == BaseResult.OK) {
                    SystemMessageBean data = body.getData();
                    roomId = data.getRoomId();
                    // Also stored in the static Constants.roomId so that code outside this
                    // activity can read the current room.
                    Constants.roomId = roomId;
                    // Observers are registered before entering, so status changes during the enter
                    // attempt are seen.
                    registerObservers(true);
                    enterRoom();
                }
                // Runs for every successful HTTP response, whatever its subCode.
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<SystemMessageBean>> response) {
                handleError(response);
            }
        });
    }

    //登录后加入房间
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    private void enterRoom() {
        // Reset before every attempt, so a success from an earlier room does not count toward this
        // one.
        hasEnterSuccess = false;
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // Every outcome calls onLoginDone first, which clears enterRequest and dismisses
                // the progress dialog.
                onLoginDone();
                roomInfo = result.getRoomInfo();
                NimUIKit.enterChatRoomSuccess(result, false);
                // Set last, after UIKit has been told about the entered room.
                hasEnterSuccess = true;
            }

            @Override
            public void onFailed(int code) {
                onLoginDone();

                // Two result codes get their own messages: 13003 shows the blacklist toast and 404
                // shows that the room does not exist. Any other code is shown as a number.
                if (code == 13003) {
                    ToastHelper.showToast(MainActivity.this, "你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastHelper.showToast(MainActivity.this, "聊天室不存在");
                } else {
                    ToastHelper.showToast(MainActivity.this, "enter chat room failed, code=" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                onLoginDone();
                ToastHelper.showToast(MainActivity.this, "enter chat room exception, e=" + exception.getMessage());
                MLog.d("yunxin", "报错信息==" + "enter chat room exception, e=" + exception.getMessage());
            }
        });

    }

    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData status) {
            // Events for other rooms are ignored, so only the room from getRoomData affects this
            // screen.
            if (!status.roomId.equals(roomId)) {
                return;
            }
            // CONNECTING and LOGINING only update the text of the loading dialog; LOGINED and
            // NET_BROKEN do nothing.
            if (status.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (status.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (status.status == StatusCode.LOGINED) {
                //登录成功了
            } else if (status.status == StatusCode.UNLOGIN) {
                // The enter error code is fetched only after this room was entered successfully,
                // and then it is only logged.
                if (hasEnterSuccess) {
                    final int code = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
                    LogUtil.d("yunxin", "chat room enter error code:" + code);
                }
            } else if (status.status == StatusCode.NET_BROKEN) {

            }
            // Every status change for this room is logged by name, whichever branch ran.
            LogUtil.i("yunxin", "chat room online status changed to " + status.status.name());
        }
    };
    /**
     * 被踢出后的监听
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            // The toast shows the SDK's kick reason; UIKit is then told the room was left.
            ToastHelper.showToast(MainActivity.this, "被踢出聊天室，原因:" + event.getReason());
            onExitedChatRoom();
        }
    };

    /**
     * False until enterRoom succeeds; read by the UNLOGIN branch of onlineStatus.
     */
    private boolean hasEnterSuccess = false;

    /**
     * 注册监听器
     **/
    private void registerObservers(boolean register) {
        // The same observer instances are passed with register true or false, so a false call
        // removes exactly what a true call added.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);

    }

    public void onExitedChatRoom() {
        // Only tells UIKit that the room was left; logoutChatRoom also leaves the room on the
        // server.
        NimUIKit.exitedChatRoom(roomId);
    }

    private void onLoginDone() {
        // Drops the finished enter future so it is not held after the attempt ends.
        enterRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes what this activity registered: the IM status observer, the chat room observers,
        // the room itself and the "liwu" receiver.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        registerObservers(false);
        logoutChatRoom();
        unregisterReceiver(localBroadcastReceiver);

    }

    private void logoutChatRoom() {
        // Leaves the room on the server first, then tells UIKit.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        onExitedChatRoom();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the visible tab so onRestoreInstanceState can reselect it after recreation.
        outState.putInt("fragment_id", mFragmentId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Tags match those given in setFragment. Rebinding the fields lets setFragment show the
        // restored fragments instead of adding duplicates.
        homeFragment = fragmentManager.findFragmentByTag("home_fragment");
        activityFragment = fragmentManager.findFragmentByTag("activi_fragment");
        messageFragment = fragmentManager.findFragmentByTag("message_fragment");
        myFragment = fragmentManager.findFragmentByTag("my_fragment");

        // getInt returns 0 when the key is absent, which selects the home tab.
        int fragmentId = savedInstanceState.getInt("fragment_id");
        setCurrentItem(fragmentId);
    }

    @Override
    protected void initEventAndData() {
        // Builds one TabEntity per title, pairing selected and unselected icons by the same index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mCommonTabLayout = findViewById(R.id.cb_main_tablayout);
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap needs only setFragment because the tab layout has already moved its
                // highlight; reselecting the current tab does nothing.
                setFragment(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent resets the screen to the home tab, then repeats the daily star check and
        // the delayed guidelines dialog.
        setCurrentItem(0);
        toDayStar();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createGuiFanDialog();
            }
        }, 1000);
        if (homeFragment != null) {
            // Cast guarded by try, because the field holds whatever fragment was found under
            // "home_fragment".
            try {
                ((HomeFragment) homeFragment).refreshTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // true marks an account switch: the stored user is read again and, on success,
        // ChangeAccountBean is posted.
        doLogin(true);
    }

    private void createLastStar(LastDayStarBean data) {
        // The dialog is built once and reused. Its click handlers keep the data from the call that
        // built it; later calls only refresh the images and price.
        if (todayXDialog == null) {
            todayXDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setY(0) // you can change x,y in there
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .cancelTouchout(true)
                    .view(R.layout.create_jin_ri_zhi_xing_dialog_view)
                    .addViewOnclick(R.id.root, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the star's profile only when the star's sex differs from the
                            // current user's; otherwise the tap just closes the dialog.
                            if (!DataManager.getInstance().getUserInfo().getSex().equals(data.getSex())) {

                                Intent intent = new Intent(MainActivity.this, PeopleDetailActivity.class);
                                intent.putExtra("userId", data.getUserId());
                                startActivity(intent);
                            } else {
                                todayXDialog.dismiss();

                            }
                        }
                    })
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            todayXDialog.dismiss();
                        }
                    })
                    .build();
            todayXDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Both popups share the dim, so it is cleared only when the guidelines dialog
                    // is not showing.
                    if (mGuiFanDialog == null || !mGuiFanDialog.isShowing()) {
                        WindowsHelper.hidePopupWindowBg(MainActivity.this);
                    }
                }
            });
        }
        ImageView icon = todayXDialog.getView(R.id.icon);
        TextView price = todayXDialog.getView(R.id.price);
        // The same high-definition avatar path is loaded into both image views.
        ImageLoader.load(this, data.getAvatar().getHdImgPath(), icon);
        ImageView icon1 = todayXDialog.getView(R.id.mignzhiicon);
        ImageLoader.load(this, data.getAvatar().getHdImgPath(), icon1);
        price.setText(data.getCrystalTotal());
        // Dims the window with 0.15f before showing; the dismiss listener above undoes it.
        WindowsHelper.setPopupWindowBg(this, 0.15f);
        todayXDialog.show();
    }

    public void getTodayXing() {
        Map<String, String> params = new HashMap<>();
        // Sends the login token to ask the server for the previous day's star.
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<LastDayStarBean>>post("https://203.0.113.10/dating/app/index/lastDayCharmStar").tag(this).params(params).execute(new DialogCallback<BaseResult<LastDayStarBean>>(this, false) {
            @Override
            public void onSuccess(Response<BaseResult<LastDayStarBean>> response) {
                BaseResult<LastDayStarBean> body = response.body();
                if (body.getSubCode() == BaseResult.OK) {
                    LastDayStarBean data = body.getData();
                    // && binds tighter than ||, so the popup is skipped when data is null, or when
                    // the avatar path and crystalTotal are both empty. Example: avatar path empty
                    // but crystalTotal "5" shows the popup.
                    if (data == null || TextUtils.isEmpty(data.getAvatar().getHdImgPath()) && TextUtils.isEmpty(data.getCrystalTotal())) {
                        return;
                    } else {
                        createLastStar(data);
                        // Today's date is saved only after the popup is built. A skipped or failed
                        // response leaves it unchanged, so the next toDayStar call fetches again.
                        DataManager.getInstance().encodeString("TODAY_START_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    }
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<LastDayStarBean>> response) {
                handleError(response);
            }
        });
    }

    public void setCurrentItem(int current) {
        // Used for programmatic switches: it moves the tab highlight as well as the fragment,
        // unlike a user tap.
        mCommonTabLayout.setCurrentTab(current);
        setFragment(current);
    }

    //加载Fragment
    private void setFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every created fragment is hidden first and the chosen one is added or shown in the same
        // transaction, so at most one is visible. A position outside 0 to 3 leaves all of them
        // hidden.
        hideFragments(transaction);
        switch (position) {
            case FRAGMENT_HOME:
                mFragmentId = FRAGMENT_HOME;
                // The first visit creates the fragment and adds it with a tag; the tag is what
                // onRestoreInstanceState looks up.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_main_content, homeFragment, "home_fragment");
                } else {
                    transaction.show(homeFragment);
                }
                // Each case applies its own status bar style, so the bar follows the visible tab.
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.white)
                        .init();

                break;
            case FRAGMENT_MESSAGE:  //消息
                mFragmentId = FRAGMENT_MESSAGE;
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_main_content, messageFragment, "message_fragment");
                } else {
                    transaction.show(messageFragment);
                }
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .keyboardEnable(true)
                        .navigationBarColor(R.color.white)
                        .init();
                break;


            case FRAGMENT_ACTIVI:
                mFragmentId = FRAGMENT_ACTIVI;
                if (activityFragment == null) {
                    activityFragment = new ActivityFragment();
                    transaction.add(R.id.fl_main_content, activityFragment, "activi_fragment");
                } else {
                    transaction.show(activityFragment);
                }
                ImmersionBar.with(this)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
                break;

            case FRAGMENT_MY:
                mFragmentId = FRAGMENT_MY;
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_main_content, myFragment, "my_fragment");
                } else {
                    transaction.show(myFragment);
                }
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init();
                break;
        }
        // commit schedules the transaction on the main thread instead of running it immediately.
        transaction.commit();
    }

    @Override
    protected void initImmersionBar() {
        // The default bar style is the same one setFragment applies for the FRAGMENT_ACTIVI tab.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void hideFragments(FragmentTransaction fTransaction) {
        // Tabs never opened are still null and are skipped.
        if (homeFragment != null) {
            fTransaction.hide(homeFragment);
        }
        if (activityFragment != null) {
            fTransaction.hide(activityFragment);
        }
        if (messageFragment != null) {
            fTransaction.hide(messageFragment);
        }
        if (myFragment != null) {
            fTransaction.hide(myFragment);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    //保存点击返回键的时间
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so it never finishes the activity directly; exit()
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //	双击退出应用
    private void exit() {
        // Double-press window of 2000 ms. Example: presses 1500 ms apart exit the app; 2500 ms
        // apart show the toast again and restart the window. exitTime starts at 0, so the first
        // press always shows the toast.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - exitTime) < 2000) {
            BaseApplication.getInstance().exitApp();
        } else {
            ToastUtils.showShortToast(this, "再按一次退出程序");
            exitTime = currentTime;
        }
    }

    private void createGuiFanDialog() {
        // The flag is written before the dialog is shown, so the guidelines appear at most once
        // even if the app closes before the user agrees.
        boolean firstShow = DataManager.getInstance().decodeBoolean("firstShow");
        if (firstShow) {
            return;
        } else {
            DataManager.getInstance().encodeBoolean("firstShow", true);
        }
        // The dialog is built once; only the agree button dismisses it, and both link buttons open
        // their screens without closing it.
        if (mGuiFanDialog == null) {
            mGuiFanDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(300)
                    .setY(0) // you can change x,y in there
                    .heightdp(400)
                    .cancelTouchout(false)
                    .view(R.layout.create_activity_guifan_view)
                    .addViewOnclick(R.id.agree, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGuiFanDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.yuonghuxieyi, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MainActivity.this, XieYiActivity.class));
                        }
                    })
                    .addViewOnclick(R.id.guifan, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MainActivity.this, GuiFanActivity.class));
                        }
                    }).build();
            mGuiFanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Shares the dim with the star popup and clears it only when that popup is not
                    // showing.
                    if (todayXDialog == null || !todayXDialog.isShowing()) {
                        WindowsHelper.hidePopupWindowBg(mContext);
                    }
                }
            });
            // Taps outside the dialog never close it, on top of cancelTouchout(false).
            mGuiFanDialog.setCanceledOnTouchOutside(false);
        }
        WindowsHelper.setPopupWindowBg(mContext);
        mGuiFanDialog.show();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the flag is already true while the resume chain runs.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        // Becomes JPush's default builder: launcher icon, auto-cancel and lights flags, with
        // default sound, vibration and lights.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MainActivity.this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        MessageReceiver mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // This receiver is registered with LocalBroadcastManager, so it only gets broadcasts sent
        // through LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public void listPrice() {

        Map<String, String> params = new HashMap<>();
        // Sends the login token to fetch the list of other prices.
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PriceListBean>>post("https://203.0.113.10/dating/app/pay/listOtherPrice").tag(this).params(params).execute(new DialogCallback<BaseResult<PriceListBean>>(this, false) {
            @Override
            public void onSuccess(Response<BaseResult<PriceListBean>> response) {
                BaseResult<PriceListBean> body = response.body();
                if (body.getSubCode() == BaseResult.OK) {
                    PriceListBean data = body.getData();
                    // Stored in the static SystemUtil.priceListBean for other screens. On failure
                    // or a non-OK subCode the previous value is kept.
                    SystemUtil.priceListBean = data.getList();
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<PriceListBean>> response) {
                handleError(response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is re-posted through EventBus so subscribers such as the hosted fragments
        // can handle it. The post is not sticky, so only subscribers registered at that moment
        // receive it.
        EventBus.getDefault().post(new SelectResultBean(requestCode,resultCode,data));
    }

    //隐藏导航
    public void hideCommonNative() {
        // Fades the tab bar from opaque to clear over 500 ms; this activity is the listener, so
        // isChanging follows the fade.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setAnimationListener(this);
        alphaAnimation.setDuration(500);
        mCommonTabLayout.startAnimation(alphaAnimation);
        mCommonTabLayout.setVisibility(View.GONE);
    }

    //显示导航
    public void showCommonNative() {
        // Same 500 ms fade in reverse, from clear to opaque, setting the bar visible at the start.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setAnimationListener(this);
        alphaAnimation.setDuration(500);
        mCommonTabLayout.startAnimation(alphaAnimation);
        mCommonTabLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationStart(Animation animation) {
        isChanging = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isChanging = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void back() {
        // Shows the tab bar again, switches to the tab in oldCurrent, copies it into mCurrent,
        // moves the highlight there and hides the soft keyboard.
        showCommonNative();
        setFragment(oldCurrent);
        mCurrent = oldCurrent;
        mCommonTabLayout.setCurrentTab(mCurrent);
        SystemUtil.hideInput(this);

    }
}
