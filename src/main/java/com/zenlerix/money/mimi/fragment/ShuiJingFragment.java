/*
 * Shows the user's crystal wallet and lets them recharge, withdraw and bind payout accounts.
 * initEventAndData wires the buttons and starts getXianJin, whose response fills the balance and
 * account labels. A successful withdrawal, a successful Wechat bind or any PayResultCodeBean from
 * EventBus reloads the wallet the same way. The withdraw and bind dialogs are each built once and
 * reused. The fields mTiXianEt, mZhanghao, nickName, bangDingType and select carry what the user
 * typed or picked from the dialogs and check boxes into the network calls. The Wechat bind first
 * gets JShare authorization and the user's openid, then posts to the server.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bean.Contacts;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.ChongZhiShuiJingActivity;
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyWalletBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with EventBus in initEventAndData and unregisters in onDestroy, so payResult is
 * only delivered between those two calls.
 */
public class ShuiJingFragment extends BaseFragment {
    private static final String BASE_URL = "https://203.0.113.10";

    /**
     * mSJYe and mKTX show the crystal balance and the withdrawable amount from the last successful
     * wallet response.
     */
    private TextView mSJYe;
    private TextView mKTX;
    /**
     * Both bind buttons double as labels: initView replaces their text with the bound account
     * strings returned by the server.
     */
    private TextView mBanding, mBandingWeixin;
    /**
     * Null until the first wallet request succeeds; initView reads it only after it has been set.
     */
    private MyWalletBean myWalletBean;
    /**
     * Created lazily on first use and kept for the fragment's lifetime; mTiXianEt is looked up
     * from it again on each show.
     */
    private CustomDialog mTiXian;
    private EditText mTiXianEt;
    /**
     * One dialog serves both bind types; bangDingType tells its confirm button which flow to run.
     */
    private CustomDialog mBangDing;
    private EditText mZhanghao;
    private EditText nickName;
    // binding type of the currently shown bind dialog: 1 = Alipay, otherwise WeChat
    private int bangDingType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shui_jing;
    }

    @Override
    protected void initEventAndData() {
        // Registration comes before any pay result can arrive. The wallet request starts before
        // the views below are looked up. That works because OkGo delivers the response on the main
        // thread only after this method has returned, and by then the views are assigned.
        EventBus.getDefault().register(this);
        getXianJin();
        mSJYe = mView.findViewById(R.id.shuijingyue);
        mKTX = mView.findViewById(R.id.cantixian);
        mView.findViewById(R.id.quchongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 gets no handling of its own here, since onActivityResult only
                // forwards to the superclass.
                startActivityForResult(new Intent(mActivity, ChongZhiShuiJingActivity.class), 100);
            }
        });
        mView.findViewById(R.id.shuijingtixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiXianDialog();
            }
        });

        mBanding = mView.findViewById(R.id.bangdingzhifubao);
        mBanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 makes the dialog's confirm call bangDing, and any other type (2 below)
                // makes it call bangWX.
                bangDingDialog(1);
            }
        });

        mBandingWeixin = mView.findViewById(R.id.bangidingweixin);
        mBandingWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bangDingDialog(2);
            }
        });

        // The two check boxes act as one radio pair. Each click forces its own box on and the
        // other off, so clicking a checked box cannot clear it, and select always ends as 4 or 3.
        CheckBox mWeixinCheckBox = mView.findViewById(R.id.weixin);
        CheckBox mZhiFuBaoCheck = mView.findViewById(R.id.zhifubao);
        mZhiFuBaoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(true);
                mWeixinCheckBox.setChecked(false);
                select = 4;
            }
        });
        mWeixinCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(false);
                mWeixinCheckBox.setChecked(true);
                select = 3;
            }
        });

        // Tapping a whole row does the same as tapping its check box, keeping both boxes and
        // select in step.
        mView.findViewById(R.id.zhifubaoRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(true);
                mWeixinCheckBox.setChecked(false);
                select = 4;
            }
        });
        mView.findViewById(R.id.weixinRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(false);
                mWeixinCheckBox.setChecked(true);
                select = 3;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the login token. When subCode equals BaseResult.OK, it caches the wallet and refreshes
     * the labels. handleRefreshResponse runs for every successful HTTP response whatever its
     * subCode, and HTTP errors go to handleError.
     */
    public void getXianJin() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", Contacts.LOGIN_TOKEN);
        PostRequest postRequest = OkGo.<BaseResult<MyWalletBean>>post(BASE_URL + "/dating/app/my/myWallet").tag(this)
                .params(paramsMap);
        postRequest.execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                BaseResult<MyWalletBean> mResult = response.body();
                if (mResult.getSubCode() == BaseResult.OK) {
                    myWalletBean = mResult.getData();
                    initView();
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MyWalletBean>> response) {
                handleError(response);
            }
        });

    }

    /**
     * Must only run once myWalletBean is set and the views are found; it copies the server's
     * strings straight into the views.
     */
    private void initView() {
        mSJYe.setText(myWalletBean.getCrystalBalance());
        mKTX.setText(myWalletBean.getCrystalCanWithdraw());
        mBanding.setText(myWalletBean.getAlipayAccount());
        mBandingWeixin.setText(myWalletBean.getWxPayAccount());
        myWalletBean.getBindWxPay();
        myWalletBean.getBindAlipay();
    }


    /**
     * The first call builds the dialog and its listeners. Later calls only fetch the input field
     * again, dim the background and show it.
     */
    private void tiXianDialog() {
        if (mTiXian == null) {
            mTiXian = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(253)
                    .cancelTouchout(true)
                    .view(R.layout.create_ti_xian_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTiXian.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing before the request lets the dismiss listener clear the
                            // dimmed background whatever the request's outcome.
                            mTiXian.dismiss();
                            tiXian(mTiXianEt.getText().toString());
                        }
                    }).build();
            mTiXian.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        mTiXianEt = mTiXian.getView(R.id.tixianjine);
        // Dims the activity behind the dialog; the dismiss listener set above undoes it whenever
        // the dialog closes.
        WindowsHelper.setPopupWindowBg(mActivity);
        mTiXian.show();
    }


    /**
     * Withdrawal target sent as the to parameter: 4 after the zhifubao box or row is picked, 3
     * after the weixin one. It starts at 4 until the user chooses.
     */
    private int select = 4;

    private void bangDingDialog(int type) {
        // Kept in a field rather than captured because the confirm listener is built only on the
        // first call and must see the latest type. For example: open with 1, cancel, open with 2,
        // confirm, and bangWX runs.
        bangDingType = type;
        if (mBangDing == null) {
            mBangDing = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(253)
                    .cancelTouchout(true)
                    .view(R.layout.create_bang_ding_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBangDing.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBangDing.dismiss();
                            if (bangDingType == 1) {
                                bangDing(mZhanghao.getText().toString(), nickName.getText().toString(), bangDingType);
                            } else {
                                bangWX(mZhanghao.getText().toString(), nickName.getText().toString());
                            }
                        }
                    }).build();
            mBangDing.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        // Looked up on every call so the fields point at the inputs of the one reused dialog
        // before confirm reads them.
        mZhanghao = mBangDing.getView(R.id.zhanghao);
        nickName = mBangDing.getView(R.id.nickName);
        WindowsHelper.setPopupWindowBg(mActivity);
        mBangDing.show();
    }

    /**
     * Sends the typed amount unchanged as a string, including an empty one, with from fixed at 2
     * and to taken from select at send time. Success is tested against the literal 10000 rather
     * than BaseResult.OK. On success it shows a toast and reloads the wallet so both balances
     * update.
     */
    public void tiXian(String money) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", Contacts.LOGIN_TOKEN);
        paramsMap.put("amount", money);
        paramsMap.put("from", "2");
        paramsMap.put("to", select + "");
        PostRequest postRequest = OkGo.<BaseResult<MyWalletBean>>post(BASE_URL + "/dating/app/pay/withdrawn").tag(this)
                .params(paramsMap);
        postRequest.execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                BaseResult<MyWalletBean> mResult = response.body();
                if (mResult.getSubCode() == 10000) {
                    ToastUtils.showShortToast(mContext, "提现成功");
                    getXianJin();
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MyWalletBean>> response) {
                handleError(response);
            }
        });

    }


    /**
     * Picks the parameter name and endpoint by type: 1 sends alipayAccount to bindAlipayAccount,
     * and other types send wxCode to bindWxOpenId. On OK it toasts the server's subMsg but does
     * not reload the wallet, so the account label keeps its old text until the next getXianJin.
     */
    public void bangDing(String zhanghao, String nickName, int type) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", Contacts.LOGIN_TOKEN);
        String url;
        if (type == 1) {
            paramsMap.put("alipayAccount", zhanghao);
            url = "/dating/app/my/bindAlipayAccount";
        } else {
            paramsMap.put("wxCode", zhanghao);
            url = "/dating/app/my/bindWxOpenId";
        }

        PostRequest postRequest = OkGo.<BaseResult<MyWalletBean>>post(BASE_URL + url).tag(this)
                .params(paramsMap);
        postRequest.execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                BaseResult<MyWalletBean> mResult = response.body();
                if (mResult.getSubCode() == BaseResult.OK) {
                    ToastUtils.showShortToast(mContext, mResult.getSubMsg());
                }
                handleRefreshResponse(response);
            }

            @Override
            public void onError(Response<BaseResult<MyWalletBean>> response) {
                handleError(response);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData; without it the destroyed fragment
        // would stay subscribed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every PayResultCodeBean, whatever its pay type, and only reloads
     * the wallet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean bean) {
        getXianJin();
    }


    /**
     * Makes sure JShare is authorized for the Wechat platform before fetching the user's profile.
     * When not yet authorized, getUserInfo runs only from onComplete. On error or cancel the bind
     * stops without any message.
     */
    public void bangWX(String zhanghao, String nickName) {
        //判断是否授权
        if (JShareInterface.isAuthorize(Wechat.Name)) {
            getUserInfo(zhanghao, nickName);
        } else {
            JShareInterface.authorize(Wechat.Name, new AuthListener() {
                @Override
                public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                    getUserInfo(zhanghao, nickName);

                }

                @Override
                public void onError(Platform platform, int action, int errorCode, Throwable error) {

                }

                @Override
                public void onCancel(Platform platform, int action) {

                }
            });

        }
    }

    /**
     * Asks JShare for the profile and goes on only when action is 8 and the data is a UserInfo. It
     * then posts the openid, plus the account and name typed in the dialog, to bindWxOpenId. On OK
     * it shows a toast and reloads the wallet so the bound account label updates.
     */
    private void getUserInfo(String zhanghao, String nickName) {
        JShareInterface.getUserInfo(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                if (action == 8) {
                    if (data instanceof UserInfo) {
                        String openId = ((UserInfo) data).getOpenid();
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("token", Contacts.LOGIN_TOKEN);
                        paramsMap.put("openId", openId);
                        paramsMap.put("wxPayAccount", zhanghao);
                        paramsMap.put("wxPayUserName", nickName);
                        PostRequest postRequest = OkGo.<BaseResult<MyWalletBean>>post(BASE_URL + "/dating/app/my/bindWxOpenId").tag(this)
                                .params(paramsMap);
                        postRequest.execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
                            @Override
                            public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                                if (response.body().getSubCode() == BaseResult.OK) {
                                    ToastUtils.showShortToast(mContext, "绑定成功");
                                    getXianJin();
                                }
                                handleRefreshResponse(response);
                            }

                            @Override
                            public void onError(Response<BaseResult<MyWalletBean>> response) {
                                handleError(response);
                            }
                        });
                    }
                }

            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
    }

}
