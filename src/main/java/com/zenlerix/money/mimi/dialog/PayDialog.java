/*
 * Shows a payment dialog that lists the available channels and the price, then on confirm sends a
 * request to a server endpoint chosen by the purchase kind set with setType, together with the
 * selected channel. Callers chain the setters before createPayDialog, because the dialog and every
 * request method read those fields at click time. A response with subCode 10000 carries an order
 * number and either WeChat prepay JSON or an Alipay order string. WeChat requests go to the
 * IWXAPI, while Alipay runs on a worker thread and reports back through a Handler. Outcomes are
 * posted as PayResultCodeBean events on the default EventBus, with the order number and pay type
 * kept in static Contacts fields.
 */
package com.zenlerix.money.mimi.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bean.Contacts;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.adapter.PayDialogAdapter;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.PayBean;
import com.zenlerix.money.mimi.bean.PayPriceBean;
import com.zenlerix.money.mimi.bean.PayResult;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 支付的对话框
 */
public class PayDialog {


    //1表示充值;
    private int mType;
    /**
     * Created once in the constructor with the configured app id; weChatPay sends every PayReq
     * through it.
     */
    private IWXAPI api;
    /**
     * Built only on the first createPayDialog call and reused afterwards; later calls just refresh
     * the channel list and the price text.
     */
    private CustomDialog mPayDialog;
    /**
     * Used as given: it is shown as "¥" + price and sent as the "count" or "amount" parameter,
     * with no parsing or checks here.
     */
    private String price;
    private Activity activity;
    private PayDialogAdapter mPayAdapter;
    /**
     * Index of the selected channel row; rechage reads the channel type from the adapter data at
     * this index.
     */
    private int mPosition;
    /**
     * Besides being stored by setPayType, this value picks the red packet endpoint (5 sends a
     * single packet) and the orderType in defindAmount (2 and 11 map to specific values, anything
     * else to "10").
     */
    private int payType = 0;
    private String payId;
    private String userId;
    private boolean isSHow = true;
    private String objectId;

    public PayDialog(Activity activity) {
        this.activity = activity;
        // The instance's own app id is registered here; the id actually placed in each request
        // comes from the server JSON in weChatPay.
        api = WXAPIFactory.createWXAPI(activity, Contacts.WX_CAHT_APP_ID);
        payType = 0;
    }

    /**
     * 设置佣金的类型 mType ==1 表充值，其他不是充值
     *
     * @param mType
     * @return
     */
    public PayDialog setType(int mType) {
        this.mType = mType;
        return this;
    }

    /**
     * 设置支付方式;
     *
     * @param payType
     * @return
     */
    public PayDialog setPayType(int payType) {
        this.payType = payType;
        // Also written to the static Contacts.PAY_TYPE, which setPaySucess and the Alipay handler
        // copy into events, so the last PayDialog to call this decides the pay type on every later
        // event.
        Contacts.PAY_TYPE = payType;
        return this;
    }

    /**
     * 设置支付的金额
     *
     * @param price
     * @return
     */
    public PayDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    public PayDialog setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public PayDialog setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public PayDialog isShowThird(boolean isSHow) {
        this.isSHow = isSHow;
        return this;
    }

    public PayDialog setOrderTo(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * When mType is 1, the list has two rows, types 1 and 2, with the first checked and a 300dp
     * height. Otherwise it has one checked row of type 3 and a 220dp height. The height only takes
     * effect on the first build, because the dialog is then reused.
     */
    public PayDialog createPayDialog() {
        List<PayPriceBean> mPays = new ArrayList<>();
        int height;
        if (mType == 1) {
            mPays.add(new PayPriceBean(true, 1));
            height = 300;
            mPays.add(new PayPriceBean(false, 2));
        } else {
            mPays.add(new PayPriceBean(true, 3));
            height = 220;
        }
        // 新列表默认选中第一项
        mPosition = 0;
        // Only the first call builds the dialog and its listeners. The selection listener
        // therefore stays bound to the list made in that first call.
        if (mPayDialog == null) {
            // The dialog is 280dp wide and closes on an outside touch. The cancel button only
            // dismisses it, and the confirm button starts the request.
            mPayDialog = new CustomDialog
                    .Builder(activity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(height)
                    .cancelTouchout(true)
                    .view(R.layout.create_dialog_pay_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPayDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.quedingzhifu, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mType is read when the button is pressed, not when the dialog is
                            // built, so a later setType call changes which endpoint is used.
                            rechage(mType);
                        }
                    })
                    .build();
            // Every way of closing the dialog (cancel, outside touch, confirm) ends here, which
            // undoes the background dimming applied before show.
            mPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(activity);
                }
            });
            // 初始化recyclew;
            RecyclerView recyclerView = (RecyclerView) mPayDialog.getView(R.id.rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            mPayAdapter = new PayDialogAdapter(mPays);
            mPayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Works like a radio group: only the tapped row is marked checked and all
                    // others unchecked, then the list is resubmitted so the adapter redraws the
                    // check marks.
                    mPosition = position;
                    for (int i = 0; i < mPays.size(); i++) {
                        if (i == position) {
                            mPays.get(i).setCheck(true);
                        } else {
                            mPays.get(i).setCheck(false);
                        }
                    }
                    mPayAdapter.setNewData(mPays);
                }
            });
            recyclerView.setAdapter(mPayAdapter);
        }
        // Runs on every call so a reused dialog shows the fresh rows, while mPosition has just
        // been reset to 0 to match the first row being checked.
        mPayAdapter.setNewData(mPays);
        TextView priceText = (TextView) mPayDialog.getView(R.id.price);
        priceText.setText("¥" + price);

        // 启动popup时，调暗主activity的背景颜色
        WindowsHelper.setPopupWindowBg(activity);
        // The background is dimmed before showing; the dismiss listener restores it.
        mPayDialog.show();

        return this;
    }

    //充值类型，1是充值，2是系统充值，3是VIP，4是红包，5是自定义金额，6是礼物;
    private void rechage(int type) {
        // Dismissing first restores the background before any network call or SDK screen starts.
        mPayDialog.dismiss();
        // Example: with mType 1 and the second row tapped, mPosition is 1, paytype is 2 and
        // aliPayRecharge runs. For other mTypes the only row has type 3, so 3 is passed on.
        int paytype = mPayAdapter.getData().get(mPosition).getType();
        // Only type 1 sends the raw price to the recharge endpoint. Types 2 to 6 pass the channel
        // number to methods that turn it into an orderChannel through getOrderChannel.
        if (type == 1) {
            //微信
            if (paytype == 1) {
                wxRecharge(price);
            } else if (paytype == 2) {
                //支付宝
                aliPayRecharge(price);
            } else {
                //新金币直充
                xinJinZhiFu(price);
            }
        } else if (type == 2) {
            //系统充值
            systemCharege(paytype);
        } else if (type == 3) {
            //VIP
            vipRecharge(paytype);
        } else if (type == 4) {
            //红包
            sendRedPacket(paytype);
        } else if (type == 5) {
            //自定义金额
            defindAmount(paytype);
        } else if (type == 6) {
            // 礼物.
            sendGiftMoney(paytype);
        }
    }

    /**
     * 发送礼物
     */
    @SuppressWarnings("unchecked")
    public void sendGiftMoney(int channel) {
        // Sends the login token, the receiving user and payId. Unlike the other requests, the
        // DialogCallback here gets a second argument of false.
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("orderTo", userId);
        params.put("payId", payId);
        // Tagging with this instance lets OkGo requests be cancelled by tag.
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/listGiftPrice")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity, false) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {

                            }
                        }
                );
    }


    /**
     * 系统充值
     */
    public void systemCharege(int channel) {
        Map<String, String> params = new HashMap<String, String>();
        // The row type becomes the server channel string, for example 1 gives "3", 2 gives "4",
        // and 3 gives "2".
        params.put("orderChannel", getOrderChannel(channel));
        params.put("payId", "" + payId);
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/systemCharge")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                BaseResult<PayBean> mBaseResult = response.body();
                                // 10000 is the success code that every handler here checks.
                                // channel is compared as the raw row type, which matches the
                                // string checks elsewhere because getOrderChannel maps 1 to "3"
                                // and 2 to "4".
                                if (mBaseResult.getSubCode() == 10000) {
                                    PayBean mPayBean = mBaseResult.getData();
                                    // 微信
                                    if (channel == 1) {
                                        weChatPay(mPayBean);
                                    } else if (channel == 2) {
                                        // 支付宝
                                        aliPay(mPayBean);
                                    } else {
                                        // 发送支付成功刷新界面;
                                        Contacts.ORDER_NO = mPayBean.getOrderNo();
                                        // The remaining channel needs no third-party app, so the
                                        // order number is stored and the success event is posted
                                        // right away.
                                        setPaySucess();
                                    }
                                } else {
                                    // Any other subCode shows the server's subMsg and posts no
                                    // event.
                                    ToastUtils.showShortToast(activity, mBaseResult.getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }

    /**
     * <p>支付成功; 发送支付成功事件</p>
     */
    public void setPaySucess() {
        // Reads both static fields as they are now, so callers must set Contacts.ORDER_NO before
        // calling.
        PayResultCodeBean payResultCodeBean = new PayResultCodeBean(10000);
        payResultCodeBean.setPayType(Contacts.PAY_TYPE);
        payResultCodeBean.setOrderNo(Contacts.ORDER_NO);
        EventBus.getDefault().post(payResultCodeBean);
    }


    /**
     * Returns false before the first createPayDialog call, when no dialog exists yet.
     */
    public boolean isShowing() {
        return mPayDialog != null ? mPayDialog.isShowing() : false;
    }

    /**
     * 微信充值
     *
     * @param mPrice
     */
    public void wxRecharge(final String mPrice) {
        Map<String, String> params = new HashMap<String, String>();
        // "from" is "3", the same value getOrderChannel gives for the WeChat row. The target "to"
        // is "2" on all three recharge requests.
        params.put("count", mPrice);
        params.put("from", "3");
        params.put("to", "2");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/recharge")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                // The data is read before the subCode check, but weChatPay is only
                                // called on 10000.
                                PayBean payBean = response.body().getData();
                                if (response.body().getSubCode() == 10000) {
                                    weChatPay(payBean);
                                } else {
                                    ToastUtils.showShortToast(activity, response.body().getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }

    /**
     * 微信支付
     */
    public void weChatPay(PayBean data) {
        // The order number is saved to the static field before the WeChat app opens, so code that
        // handles the result later can read which order it was.
        Contacts.ORDER_NO = data.getOrderNo();
        MLog.d("ttt", "微信支付前订单==" + Contacts.ORDER_NO);
        try {
            // refUrl must hold a JSON object with the keys appid, partnerid, prepayid, noncestr,
            // timestamp, package and sign; each is copied into the PayReq.
            JSONObject object = new JSONObject(data.getRefUrl());
            PayReq req = new PayReq();
            req.appId = Contacts.WX_CAHT_APP_ID;
            // This assignment replaces the configured app id, so the request carries the appid
            // from the server JSON.
            req.appId = object.getString("appid");
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("noncestr");
            req.timeStamp = object.getString("timestamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("sign");
            // extData travels with the request and comes back in the WeChat SDK response, which
            // can tell the caller's result handler which kind of payment finished.
            req.extData = "recharge";
            api.sendReq(req);
        } catch (JSONException e) {
            // A missing key or malformed JSON ends here, so no request is sent and no event is
            // posted.
            e.printStackTrace();
        }
    }

    /**
     * Marks messages that carry the Alipay result map from aliPay's worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only resultStatus 9000 reaches this branch; any other status is dropped
                        // without a toast or an event.
                        ToastUtils.showShortToast(activity, "支付成功");
                        MLog.d("ttt", "支付宝支付成功的订单==" + Contacts.ORDER_NO);
                        // Builds the same event as setPaySucess, using the order number stored in
                        // aliPay.
                        PayResultCodeBean mPayResultCodeBean = new PayResultCodeBean(10000);
                        mPayResultCodeBean.setPayType(Contacts.PAY_TYPE);
                        mPayResultCodeBean.setOrderNo(Contacts.ORDER_NO);
                        EventBus.getDefault().post(mPayResultCodeBean);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    public void aliPay(final PayBean data) {
        // Stored before the SDK starts, so the handler's event carries this order number.
        Contacts.ORDER_NO = data.getOrderNo();
        MLog.d("ttt", "支付宝支付前订单==" + Contacts.ORDER_NO);
        // payV2 blocks until the user finishes in the Alipay UI, so it runs on a new thread. The
        // result comes back to mHandler instead of touching the UI from that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        String refUrl = data.getRefUrl();
                        MLog.d("ttt", "解码前==" + refUrl);
                        // The second argument asks the SDK to show its loading UI. The returned
                        // map holds resultStatus and result, which PayResult reads.
                        Map<String, String> result = alipay.payV2(refUrl, true);
                        Log.i("msp", result.toString());

                        // Handing the map back through mHandler lets the result be handled on the
                        // Handler's thread.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * 支付宝充值
     *
     * @param mPrice
     */
    public void aliPayRecharge(String mPrice) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", mPrice);
        // "from" is "4", the same value getOrderChannel gives for the Alipay row.
        params.put("from", "4");
        params.put("to", "2");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/recharge")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                PayBean payBean = response.body().getData();
                                if (response.body().getSubCode() == 10000) {
                                    aliPay(payBean);
                                } else {
                                    ToastUtils.showShortToast(activity, response.body().getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }

    /**
     * 新金币充值
     */
    public void xinJinZhiFu(String mPrice) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("count", mPrice);
        // "from" is "1", a value getOrderChannel never returns.
        params.put("from", "1");
        params.put("to", "2");
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/recharge")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                BaseResult<PayBean> mBaseResult = response.body();
                                // On success this path only shows a toast and posts no EventBus
                                // event, unlike every other success path.
                                if (mBaseResult.getSubCode() == 10000) {
                                    ToastUtils.showShortToast(activity, "充值成功");
                                } else {
                                    ToastUtils.showShortToast(activity, mBaseResult.getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }

    /**
     * 购买VIP
     */
    public void vipRecharge(int channel) {
        Map<String, String> params = new HashMap<String, String>();
        // Same conversion as systemCharege; payId is sent as is.
        params.put("orderChannel", getOrderChannel(channel));
        params.put("payId", payId);
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/vipRecharge")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                BaseResult<PayBean> mBaseResult = response.body();
                                if (mBaseResult.getSubCode() == 10000) {
                                    PayBean mPayBean = mBaseResult.getData();
                                    // The channel string is worked out again here to choose the
                                    // follow-up: "3" goes to WeChat, "4" to Alipay, and anything
                                    // else counts as paid at once.
                                    String orderChannel = getOrderChannel(channel);
                                    if ("3".equals(orderChannel)) {
                                        weChatPay(mPayBean);
                                    } else if ("4".equals(orderChannel)) {
                                        // 支付宝
                                        aliPay(mPayBean);
                                    } else {
                                        // 发送支付成功刷新界面;
                                        Contacts.ORDER_NO = mPayBean.getOrderNo();
                                        setPaySucess();
                                    }
                                } else {
                                    ToastUtils.showLongToast(activity, mBaseResult.getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }


    /**
     * 发红包
     */
    public void sendRedPacket(int channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderChannel", getOrderChannel(channel));
        // The amount is the price string passed to setPrice.
        params.put("amount", price);
        String url;
        // payType picks the endpoint. 5 posts a single red packet and adds the receiving user, any
        // other value besides 7 posts the multi-packet endpoint, and 7 uses the bare host URL.
        if (payType == 5) {
            url = "https://203.0.113.10/dating/app/pay/sendSingleRedPacket";
            params.put("orderTo", userId);
        } else if (payType == 7) {
            url = "https://203.0.113.10";
        } else {
            url = "https://203.0.113.10/dating/app/pay/sendMultiRedPacket";
        }
        // The token is added after the branch, so it is sent on all three URLs.
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post(url)
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                BaseResult<PayBean> mBaseResult = response.body();
                                if (mBaseResult.getSubCode() == 10000) {
                                    PayBean data = mBaseResult.getData();
                                    String orderChannel = getOrderChannel(channel);
                                    if ("3".equals(orderChannel)) {
                                        weChatPay(data);
                                    } else if ("4".equals(orderChannel)) {
                                        // 支付宝
                                        aliPay(data);
                                    } else {
                                        // 发送支付成功刷新界面;
                                        Contacts.ORDER_NO = data.getOrderNo();
                                        setPaySucess();
                                    }
                                } else {
                                    ToastUtils.showLongToast(activity, mBaseResult.getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }

    /**
     * 自定义金额购买
     */
    public void defindAmount(int channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderChannel", getOrderChannel(channel));
        // Example: payType 2 sends orderType "8", payType 11 sends "11", and anything else,
        // including the default 0, sends "10".
        if (payType == 2) {
            params.put("orderType", "8");
        } else if (payType == 11) {
            params.put("orderType", "11");
        } else {
            params.put("orderType", "10");
        }
        params.put("orderTo", userId);
        // objectId is only sent when it is non-null and non-empty.
        if (!TextUtils.isEmpty(objectId)) {
            params.put("objectId", objectId);
        }
        params.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<PayBean>>post("https://203.0.113.10/dating/app/pay/userDefinedAmount")
                .tag(this)
                .params(params)
                .execute(
                        new DialogCallback<BaseResult<PayBean>>(activity) {
                            @Override
                            public void onSuccess(Response<BaseResult<PayBean>> response) {
                                BaseResult<PayBean> mBaseResult = response.body();
                                if (mBaseResult.getSubCode() == 10000) {
                                    PayBean mPayBean = mBaseResult.getData();
                                    String orderChannel = getOrderChannel(channel);
                                    if ("3".equals(orderChannel)) {
                                        weChatPay(mPayBean);
                                    } else if ("4".equals(orderChannel)) {
                                        // 支付宝
                                        aliPay(mPayBean);
                                    } else {
                                        // 发送支付成功刷新界面;
                                        Contacts.ORDER_NO = mPayBean.getOrderNo();
                                        setPaySucess();
                                    }
                                } else if (mBaseResult.getSubCode() == 31021) {
                                    // subCode 31021 posts an event with code 100 and pay type 100
                                    // instead of a toast, so subscribers can tell it apart from
                                    // success. The order number is whatever the static field
                                    // already holds, not one from this response.
                                    PayResultCodeBean mPayResultCodeBean = new PayResultCodeBean(100);
                                    mPayResultCodeBean.setPayType(100);
                                    mPayResultCodeBean.setOrderNo(Contacts.ORDER_NO);
                                    EventBus.getDefault().post(mPayResultCodeBean);
                                } else {
                                    // All other subCodes show the server message and post nothing.
                                    ToastUtils.showShortToast(activity, mBaseResult.getSubMsg());
                                }
                            }

                            @Override
                            public void onError(Response<BaseResult<PayBean>> response) {
                            }
                        }
                );
    }

    /**
     * 获取支付渠道
     *
     * @param type 1:微信 2:支付宝 其他:余额
     * @return
     */
    public String getOrderChannel(int type) {
        // "2" is the default for any value other than 1 or 2. For example, the single row type 3
        // used outside mType 1 maps to "2", which the handlers treat as the immediate-success
        // path.
        String value = "2";
        if (type == 1) {
            value = "3";
        } else if (type == 2) {
            value = "4";
        }
        return value;
    }


}
