/*
 * Loads the user's message-notification settings from the server into eight switches, and saves
 * them back when the user changes one. initEventAndData starts getSettingNotify and binds the
 * switches, and the response, which arrives after the switches are bound, is applied by initView.
 * While initView sets the switches, showingConfig makes onCheckedChanged ignore the resulting
 * events. Later user toggles save the full set of switch states to the server, and the sound,
 * vibration and chat-notice switches also update the NIM push and status-bar settings on the
 * device.
 */
package com.zenlerix.money.mimi.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MessageCofigBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.yunxin.preference.UserPreferences;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;

import java.util.HashMap;
import java.util.Map;

public class NewMessageNofiActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private Switch yinsi;
    private Switch baomingtongzhi;
    private Switch dianzantongzhi;
    private Switch xinlabatongzhi;
    private Switch xinshouti;
    private Switch yaoqingma;
    private Switch siliaoshegnyin;
    private Switch siliaozhendong;
    private MessageCofigBean messageCofigBean;
    /**
     * True only while initView sets the switches from the server, so those programmatic changes do
     * not trigger saves.
     */
    private boolean showingConfig;

    @Override
    protected int getLayout() {
        return R.layout.activity_new_message_nofi;
    }

    @Override
    protected void initEventAndData() {
        getSettingNotify();
        findViewById(R.id.back).setOnClickListener(this);
        yinsi = findViewById(R.id.yinsi);
        yinsi.setOnCheckedChangeListener(this);
        baomingtongzhi = findViewById(R.id.baomingtongzhi);
        baomingtongzhi.setOnCheckedChangeListener(this);
        dianzantongzhi = findViewById(R.id.dianzantongzhi);
        dianzantongzhi.setOnCheckedChangeListener(this);
        xinlabatongzhi = findViewById(R.id.xinlabatongzhi);
        xinlabatongzhi.setOnCheckedChangeListener(this);
        xinshouti = findViewById(R.id.xinshouti);
        xinshouti.setOnCheckedChangeListener(this);
        yaoqingma = findViewById(R.id.yaoqingma);
        yaoqingma.setOnCheckedChangeListener(this);
        siliaoshegnyin = findViewById(R.id.siliaoshegnyin);
        siliaoshegnyin.setOnCheckedChangeListener(this);
        siliaozhendong = findViewById(R.id.siliaozhendong);
        siliaozhendong.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
    public void getSettingNotify() {
        Map<String, String> map = new HashMap();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<MessageCofigBean>>post("https://203.0.113.1/dating/app/my/newMessageConfig").tag(this)
                .params(map).execute(new DialogCallback<BaseResult<MessageCofigBean>>(this, false) {
            @Override
            public void onSuccess(Response<BaseResult<MessageCofigBean>> response) {
                BaseResult<MessageCofigBean> body = response.body();
                // Kept in a field so initView can read it.
                messageCofigBean = body.getData();
                initView();
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MessageCofigBean>> response) {
                handleError(response);
            }
        });
    }

    /**
     * Calling setChecked fires onCheckedChanged; with the flag raised those calls return early, so
     * the three device-side setters are called directly after the flag is lowered.
     */
    private void initView() {
        showingConfig = true;
        yinsi.setChecked(messageCofigBean.getChatNotice());
        baomingtongzhi.setChecked(messageCofigBean.getApplyNotice());
        dianzantongzhi.setChecked(messageCofigBean.getThumbUpNotice());
        xinlabatongzhi.setChecked(messageCofigBean.getSystemNotice());
        xinshouti.setChecked(messageCofigBean.getWalletNotice());
        yaoqingma.setChecked(messageCofigBean.getInviteCodeNotice());
        siliaoshegnyin.setChecked(messageCofigBean.getChatVoice());
        siliaozhendong.setChecked(messageCofigBean.getChatVibration());
        showingConfig = false;
        setLingSheng(messageCofigBean.getChatVoice()); //声音
        setZhenDong(messageCofigBean.getChatVibration()); //震动
        setMessageNotify(messageCofigBean.getChatNotice());//消息通知
    }

    /**
     * 设置消息推送开关
     */
    private void setMessageNotify(final boolean checkState) {
        // 保存设置，更新sdk
        NIMClient.getService(MixPushService.class).enable(checkState).setCallback(new RequestCallback<Void>() {

            // Shows a success toast and then applies the notification toggle; this also happens
            // when initView applies the loaded settings, so the toast appears on load.
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(NewMessageNofiActivity.this, "设置成功");
                setToggleNotification(checkState);  //通知消息
            }

            @Override
            public void onFailed(int code) {
                // Failure code 2 still applies the local toggle, 416 shows a too-frequent message,
                // and any other code asks the user to retry.
                if (code == 2) {
                    setToggleNotification(checkState);  //通知消息
                } else if (code == 416) {
                    ToastHelper.showToast(NewMessageNofiActivity.this, "操作太频繁");
                } else {
                    ToastHelper.showToast(NewMessageNofiActivity.this, "设置失败，请重试");
                }
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
    /**
     * 设置通知栏开关
     */
    private void setToggleNotification(boolean on) {
        // Saves the preference before toggling NIM, so the preference is kept even if the NIM call
        // throws; exceptions are printed and swallowed.
        try {
            setNotificationToggle(on);
            NIMClient.toggleNotification(on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNotificationToggle(boolean checked) {
        UserPreferences.setNotificationToggle(checked);
    }


    //通知设置
    public void setSettingNotify() {
        // Sends every switch state each time as "1" or "0", not only the switch that changed; the
        // switches are not reverted if the request fails.
        Map<String, String> map = new HashMap();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("applyNotice", baomingtongzhi.isChecked() ? "1" : "0");//报名通知
        map.put("chatNotice", yinsi.isChecked() ? "1" : "0"); //消息通知
        map.put("chatVibration", siliaozhendong.isChecked() ? "1" : "0"); //私聊震动：0 关闭，1 打开
        map.put("chatVoice", siliaoshegnyin.isChecked() ? "1" : "0");//私聊声音
        map.put("inviteCodeNotice", yaoqingma.isChecked() ? "1" : "0");//邀请注册通知

        map.put("systemNotice", xinlabatongzhi.isChecked() ? "1" : "0");//系统通知

        map.put("thumbUpNotice", dianzantongzhi.isChecked() ? "1" : "0");//点赞通知
        map.put("walletNotice", xinshouti.isChecked() ? "1" : "0");//钱包通知

        OkGo.<BaseResult<MessageCofigBean>>post("https://203.0.113.1/dating/app/my/setMewMessageConfig").tag(this)
                .params(map).execute(new DialogCallback<BaseResult<MessageCofigBean>>(this, false) {
            @Override
            public void onSuccess(Response<BaseResult<MessageCofigBean>> response) {
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MessageCofigBean>> response) {
                handleError(response);
            }
        });
    }
    /**
     * 设置声音开关
     */
    public void setLingSheng(boolean checkState) {
        // Saves the ring toggle, copies it into the stored status-bar config, then stores that
        // config and passes it to NIM.
        UserPreferences.setRingToggle(checkState);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // A missing stored config skips the field update.
        if (config != null) {
            config.ring = checkState;
        }
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    /**
     * 设置震动
     */
    public void setZhenDong(boolean checkState) {
        // Same steps as setLingSheng for the vibrate setting.
        UserPreferences.setVibrateToggle(checkState);
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        config.vibrate = checkState;
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores events caused by initView loading the server values.
        if (showingConfig) {
            return;
        }
        // Each user toggle saves all settings first; only the sound, vibration and chat-notice
        // switches also change settings on the device.
        setSettingNotify();
        if (buttonView.getId() == R.id.siliaoshegnyin) {
            setLingSheng(isChecked);
        } else if (buttonView.getId() == R.id.siliaozhendong) {
            setZhenDong(isChecked);
        } else if (buttonView.getId() == R.id.yinsi) {
            setMessageNotify(isChecked);
        }
    }
}
