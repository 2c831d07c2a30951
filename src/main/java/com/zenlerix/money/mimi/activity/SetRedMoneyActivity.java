/*
 * Lets the user set an amount, an optional count and a message for a red packet, and sends it to
 * the server in two steps. The push button posts to preSendRedPacket. If the reply needs no
 * payment, the packet details go back to the caller through setResult and the screen finishes.
 * Otherwise PayDialog opens, and a PayResultCodeBean arriving on the EventBus calls
 * finishSendRedPacket with the order number. objectId, saved from the pre-send reply, links the
 * two requests, and type from the launching intent picks single or multi mode.
 */
package com.zenlerix.money.mimi.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.Contacts;
import bean.UserInfoBean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.FinishPushBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.PrePushBean;
import com.zenlerix.money.mimi.bean.SendRedBean;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TextWatcher so one listener, afterTextChanged, re-checks the push button whenever any
 * of the three input fields changes.
 */
public class SetRedMoneyActivity extends BaseActivity implements TextWatcher {

    /**
     * Sent to the server as "type" and compared against the intent value; it is also the default
     * when the intent has no "type" extra.
     */
    public static final int SINGLE_RED = 3;
    /**
     * Picks payType 6 in the payment dialog; any type other than this one gets payType 5.
     */
    public static final int MULTI_RED = 2;

    private EditText mprice;
    private TextView push;
    private EditText content;
    private EditText num;
    /**
     * Set only by a successful pre-send reply and read by siLiaoFinishHongbaoPacket, so it is null
     * until preSendRedPacket has succeeded.
     */
    private String objectId;
    /**
     * Id of the packet's receiver from the intent, 0 when absent; sent as sendToUserId and as the
     * payment dialog's order target.
     */
    private int userId;
    private int type;
    /**
     * Row holding the count field; it is hidden in single mode.
     */
    private RelativeLayout geshuroot;

    @Override
    protected int getLayout() {
        return R.layout.activity_set_red_money;
    }

    @Override
    protected void initEventAndData() {

        // Registers this activity so payResult receives PayResultCodeBean events posted after
        // payment.
        EventBus.getDefault().register(this);

        userId = getIntent().getIntExtra("userId", 0);
        type = getIntent().getIntExtra("type", SINGLE_RED);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mprice = findViewById(R.id.price);
        mprice.addTextChangedListener(this);

        num = findViewById(R.id.num);
        num.addTextChangedListener(this);
        content = findViewById(R.id.content);
        content.addTextChangedListener(this);

        geshuroot = findViewById(R.id.geshuroot);
        // Only SINGLE_RED hides the count row; MULTI_RED or any other type value keeps it visible.
        if (type == SINGLE_RED) {
            geshuroot.setVisibility(View.GONE);
        }

        push = findViewById(R.id.push);
        // The button starts disabled and is enabled only by afterTextChanged once the price field
        // has text.
        push.setEnabled(false);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPrivateChatRedPacket();
            }
        });

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the price field decides the button state, even when the count or message changed.
        // For example, price "5" with an empty count enables the button and switches to the active
        // background.
        if (TextUtils.isEmpty(mprice.getText())) {
            push.setEnabled(false);
            push.setBackgroundResource(R.drawable.radio_24_cc99ff);
        } else {
            push.setEnabled(true);
            push.setBackgroundResource(R.drawable.radio_24_9b35ff);
        }
    }

    /**
     * 红包支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean bean) {
        // Runs on the main thread and relies on objectId already stored by the earlier pre-send
        // reply.
        siLiaoFinishHongbaoPacket(bean.getOrderNo());
    }

    /**
     * 单聊红包
     */
    public void sendPrivateChatRedPacket() {
        Map<String, String> params = new HashMap<>();
        String contentStr = content.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            // An empty message is replaced by a fixed default greeting. The same text is sent and
            // returned to the caller.
            contentStr = "恭喜发财，大吉大利";
        }
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("amount", mprice.getText().toString());
        params.put("sendToUserId", userId+"");
        params.put("message", contentStr);
        params.put("type", type+"");
        // The count field's raw text is sent even in single mode, where its row is hidden and it
        // is usually empty.
        params.put("count", num.getText().toString());
        // Final copy so the anonymous callback can put the same message into the result intent.
        final String finalContentStr = contentStr;
        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.10/dating/app/index/preSendRedPacket")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<PrePushBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<PrePushBean>> response) {

                        BaseResult<PrePushBean> body = response.body();

                        // A non-OK subCode only shows the server's subMsg as a toast, and the
                        // screen stays open so the user can retry.
                        if (body.getSubCode() == BaseResult.OK) {
                            PrePushBean data = body.getData();
                            objectId = data.getObjectId();
                            // needPay 0 means the packet is already sent. The result carries the
                            // current user's nickname and head picture from DataManager, with
                            // objectId as redEnvelopeId.
                            if (data.getNeedPay() == 0) {
                                UserInfoBean userInfoBean = DataManager.getInstance().getUserInfo();
                                Intent intent = new Intent();
                                intent.putExtra("content", finalContentStr);
                                intent.putExtra("nickname", userInfoBean.getNickname());
                                intent.putExtra("avater", userInfoBean.getHeadPic());
                                intent.putExtra("redEnvelopeId", data.getObjectId());
                                intent.putExtra("type", type);
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            } else {
                                // Runs before the payment dialog so the later payment result event
                                // can reach payResult.
                                registerEventBus();
                                int payType = 0;
                                if (SetRedMoneyActivity.this.type == MULTI_RED) {
                                    payType = 6;
                                } else {
                                    payType = 5;
                                }
                                // The dialog shows the price field's text as entered and targets
                                // the receiver's id.
                                new PayDialog(SetRedMoneyActivity.this)
                                        .setType(4)
                                        .setPayType(payType)
                                        .setOrderTo(userId + "")
                                        .isShowThird(true)
                                        .setPrice(mprice.getText().toString())
                                        .createPayDialog();
                            }
                        } else {
                            ToastUtils.showShortToast(SetRedMoneyActivity.this, body.getSubMsg());
                        }


                        // Runs after both the OK and the non-OK branch.
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<PrePushBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * 完成红包发送
     */
    public void siLiaoFinishHongbaoPacket(String orderNo) {
        Map<String, String> params = new HashMap<>();
        // The message is not sent in this request; it is rebuilt from the field only to fill the
        // result intent.
        String contentStr = content.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = "恭喜发财，大吉大利";
        }
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("objectId", objectId);
        params.put("type", type + "");
        params.put("orderNo", orderNo);
        final String finalContentStr = contentStr;
        OkGo.<BaseResult<FinishPushBean>>post("https://203.0.113.10/dating/app/index/finishSendRedPacket")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<FinishPushBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<FinishPushBean>> response) {

                        BaseResult<FinishPushBean> body = response.body();

                        if (body.getSubCode() == BaseResult.OK) {
                            FinishPushBean data = body.getData();
                            UserInfoBean userInfoBean = DataManager.getInstance().getUserInfo();
                            Intent intent = new Intent();
                            intent.putExtra("content", finalContentStr);
                            intent.putExtra("nickname", userInfoBean.getNickname());
                            intent.putExtra("avater", userInfoBean.getHeadPic());
                            intent.putExtra("redEnvelopeId", data.getRedEnvelopeId());
                            intent.putExtra("type", type);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        } else {
                            ToastUtils.showShortToast(SetRedMoneyActivity.this, body.getSubMsg());
                        }

                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<FinishPushBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * 群聊红包
     */
    public void sendMultiChatRedPacket(String orderNo) {
        Map<String, String> params = new HashMap<>();
        String contentStr = content.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = "恭喜发财，大吉大利";
        }
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("message", contentStr);
        params.put("count", num.getText().toString());
        // Amount and count are sent as the raw field text, with no parsing on the client.
        params.put("amount", mprice.getText().toString());
        params.put("orderNo", orderNo);
        final String finalContentStr = contentStr;
        OkGo.<BaseResult<SendRedBean>>post("https://203.0.113.10/dating/app/message/giveRedEnvelope")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<SendRedBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<SendRedBean>> response) {

                        BaseResult<SendRedBean> body = response.body();

                        if (body.getSubCode() == BaseResult.OK) {
                            SendRedBean data = body.getData();
                            UserInfoBean userInfoBean = DataManager.getInstance().getUserInfo();
                            Intent intent = new Intent();
                            intent.putExtra("content", finalContentStr);
                            intent.putExtra("nickname", userInfoBean.getNickname());
                            intent.putExtra("avater", userInfoBean.getHeadPic());
                            intent.putExtra("redEnvelopeId", data.getRedEnvelopeId());
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        } else {
                            ToastUtils.showShortToast(SetRedMoneyActivity.this, body.getSubMsg());
                        }

                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<SendRedBean>> response) {
                        handleError(response);
                    }
                });
    }
}
