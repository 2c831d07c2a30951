/*
 * Lets the user send a loudspeaker message, showing the input's length against 30. Tapping the
 * send view asks the server whether sending needs payment (type "4"): if not, pushMessage sends at
 * once with the returned id as its record. If payment is needed, VIP users first see a prompt
 * dialog and others go straight to PayDialog, with EventBus registered before payment starts. The
 * payment result event reaches payResult, which passes the order number to finishLockSpeaker; that
 * returns a record id and then calls pushMessage.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.HomeUserBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.bean.PrePushBean;
import com.zenlerix.money.mimi.bean.PriceListBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.PayDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushMessageActivity extends BaseActivity {

    // 对象Id
    private String objectId;
    /**
     * The message text is read from here only when pushMessage builds its request, which may be
     * after payment has finished.
     */
    private EditText mInput;

    @Override
    protected int getLayout() {
        return R.layout.activity_push_message;
    }

    @Override
    protected void initEventAndData() {

        TextView mNum = findViewById(R.id.num);
        mInput = findViewById(R.id.input);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is rebuilt from the full text on each change; 12 characters shows
                // "12/30".
                mNum.setText(mInput.getText().toString().length() + "/30");
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view with id delete starts the send flow.
                unLockSpeaker("");
            }
        });

        TextView tips = findViewById(R.id.tips);
        // If no price entry is returned, the tips view keeps the text from its layout.
        PriceListBean priceListBean = SystemUtil.jiesuoLaBa();

        if (priceListBean != null) {
            tips.setText("会员免费，非会员需支付" + priceListBean.getCurrentPrice() + "元");
        }
    }

    /**
     * 支付结果回调
     *
     * @param payResultCodeBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean payResultCodeBean) {
        finishLockSpeaker(payResultCodeBean.getOrderNo());
    }

    @Override
    protected void getSucessOrderStatus(String objectId) {
        super.getSucessOrderStatus(objectId);


    }

    /**
     * 判断是否需要支付
     *
     * @param objectId
     */
    public void unLockSpeaker(String objectId) {

        // Asks the server whether sending a loudspeaker message needs payment; only the token and
        // type "4" are sent.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("type", "4");

        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.1/dating/app/index/unlock/pre")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<PrePushBean>>(this) {

                    @Override
                    public void onSuccess(Response<BaseResult<PrePushBean>> response) {

                        BaseResult<PrePushBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {

                            PrePushBean data = result.getData();

                            // needPay 0 sends at once, using the reply's objectId as the record
                            // id; 1 starts payment; any other value only reaches
                            // handleRefreshResponse.
                            if (data.getNeedPay() == 0) {

                                pushMessage(data.getObjectId());

                            } else if (data.getNeedPay() == 1) {

                                // VIP users are asked to confirm payment first, since the prompt
                                // says the month's free uses are spent; non-VIPs go straight to
                                // PayDialog.
                                if (isVip()) {

                                    createPayPromptDialog();

                                } else {

                                    // Registered before the pay dialog opens so that the payment
                                    // result event is received.
                                    registerEventBus();

                                    PriceListBean priceListBean = SystemUtil.jiesuoLaBa();

                                    // If no price entry exists, no pay dialog opens, but the
                                    // EventBus registration above still stands.
                                    if (priceListBean != null) {
                                        new PayDialog(PushMessageActivity.this)
                                                .setType(2)
                                                .setPayId(priceListBean.getId())
                                                .setPrice(priceListBean.getCurrentPrice())
                                                .createPayDialog();
                                    }

                                }
                            }
                        } else {
                            ToastUtils.showShortToast(PushMessageActivity.this, result.getSubMsg());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<PrePushBean>> response) {
                        handleError(response);
                    }

                });
    }

    /**
     * Built on first use and reused on later shows.
     */
    private CustomDialog payPromptDialog;

    private void createPayPromptDialog() {

        if (payPromptDialog == null) {
            payPromptDialog = new CustomDialog.Builder(this)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_login_out_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dim is removed here because this dialog's dismiss listener does
                            // nothing.
                            payPromptDialog.dismiss();
                            WindowsHelper.hidePopupWindowBg(PushMessageActivity.this);
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payPromptDialog.dismiss();

                            // Registered before the pay dialog opens so that payResult receives
                            // the outcome.
                            registerEventBus();

                            PriceListBean priceListBean = SystemUtil.jiesuoLaBa();

                            if (priceListBean != null) {
                                new PayDialog(PushMessageActivity.this)
                                        .setType(2)
                                        .setPayId(priceListBean.getId())
                                        .setPrice(priceListBean.getCurrentPrice())
                                        .createPayDialog();
                            }

                        }
                    })
                    .setText(R.id.title, "本月免费喇叭次数已用完，点击付费？")
                    .build();

            payPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

        }

        WindowsHelper.setPopupWindowBg(this);
        payPromptDialog.show();

    }

    /**
     * 完成支付
     *
     * @param orderNo
     */
    public void finishLockSpeaker(String orderNo) {

        // Reports the paid order number, with the same type "4", to the finish endpoint. On
        // success the reply's recordId is passed to pushMessage; on failure the server's message
        // is shown.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("type", "4");
        map.put("orderNo", orderNo);

        OkGo.<BaseResult<PrePushBean>>post("https://203.0.113.1/dating/app/index/unlock/finish")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<PrePushBean>>(this) {

                    @Override
                    public void onSuccess(Response<BaseResult<PrePushBean>> response) {
                        BaseResult<PrePushBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {

                            PrePushBean data = result.getData();

                            pushMessage(data.getRecordId());

                        } else {
                            ToastUtils.showShortToast(PushMessageActivity.this, result.getSubMsg());
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<PrePushBean>> response) {
                        handleError(response);
                    }


                });

    }


    /**
     * 广播消息
     *
     * @param objectId
     */
    public void pushMessage(String objectId) {

        // Sends the input text with the record id from either the pre step or the finish step.
        // Only a successful sub-code closes the screen; any other reply leaves the text in place
        // so the user can try again.
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("content", mInput.getText().toString());
        map.put("recordId", objectId);

        OkGo.<BaseResult<HomeUserBean>>post("https://203.0.113.1/dating/app/message/sendLoudspeaker")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<HomeUserBean>>(this) {

                    @Override
                    public void onSuccess(Response<BaseResult<HomeUserBean>> response) {
                        BaseResult<HomeUserBean> result = response.body();

                        if (result.getSubCode() == BaseResult.OK) {

                            // finish() only schedules the close, so the toast after it still shows
                            // using this activity as its context.
                            finish();

                            ToastUtils.showShortToast(PushMessageActivity.this, "发送成功");
                        } else {
                            ToastUtils.showShortToast(PushMessageActivity.this, "发送失败");
                        }

                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<HomeUserBean>> response) {
                        handleError(response);
                    }


                });


    }
}
