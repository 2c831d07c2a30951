/*
 * Shows the user's cash wallet and lets them withdraw cash or bind a payout account. Setup posts
 * the login token to the wallet endpoint, and a reply with the OK subCode fills the balance,
 * withdrawable amount, Alipay account and WeChat status labels. Taps on the two checkboxes or
 * their rows set the shared select field, which tiXian later sends as the payout destination.
 * Withdrawal and Alipay binding go through dialogs built on first use, while WeChat binding first
 * makes sure JShare holds authorization, reads the WeChat user info, then posts its open id. Each
 * request that succeeds re-fetches the wallet so the labels refresh.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenlerix.money.mimi.base.BaseFragment;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyWalletBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the last wallet snapshot, the reused dialogs, and the input fields those dialogs expose.
 */
public class XianJinFragment extends BaseFragment {
    private TextView mBanding;
    private TextView mKTX;
    private TextView mQuTiXian;
    private TextView mXJYE;
    /**
     * Each dialog is built once, on first open, and reused afterwards.
     */
    private CustomDialog mTiXian;
    private CustomDialog mBangDing;
    private CustomDialog mBangDing_WX;
    private EditText mTiXianEt;
    /**
     * mZhanghao and nickName are shared by the Alipay and WeChat dialogs, and whichever dialog
     * opened last decides which views they point to.
     */
    private EditText mZhanghao;
    /**
     * Stays null until the first wallet reply with the OK subCode arrives, and initView reads it.
     */
    private MyWalletBean myWalletBean;
    private TextView mBandingWeixin;
    /**
     * Payout destination sent as the "to" parameter: 4 after the Alipay box or row is tapped (also
     * the default), 3 after the WeChat one.
     */
    private int select=4;
    private EditText nickName;

    @Override
    protected void initEventAndData() {
        // The wallet request is sent first, and its reply arrives through a callback; initView
        // then writes to the label fields assigned further down in this method.
        getXianJin();
        SystemUtil.tiXianSX();
        mKTX = mView.findViewById(R.id.cantixian);
        mBanding = mView.findViewById(R.id.bangdingzhifubao);
        mBanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bangDingAlipayDialog();
            }
        });
        mBandingWeixin = mView.findViewById(R.id.bangidingweixin);
        mBandingWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bangWX();
            }
        });
        mQuTiXian = mView.findViewById(R.id.qutixian);
        mXJYE = mView.findViewById(R.id.xianjinyue);
        mQuTiXian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tiXianDialog();
            }
        });
        // The two checkboxes are kept exclusive by hand, since each click handler sets both states
        // itself.
        CheckBox mWeixinCheckBox = mView.findViewById(R.id.weixin);
        CheckBox mZhiFuBaoCheck = mView.findViewById(R.id.zhifubao);
        mZhiFuBaoCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting true explicitly matters because a CheckBox toggles itself before its
                // click listener runs, so a second tap would otherwise leave Alipay unchecked.
                mZhiFuBaoCheck.setChecked(true);
                mWeixinCheckBox.setChecked(false);
                select=4;
            }
        });
        mWeixinCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(false);
                mWeixinCheckBox.setChecked(true);
                select=3;
            }
        });
        // Tapping the whole row applies the same checkbox state and select value as tapping its
        // checkbox.
        RelativeLayout mZhiFuBao = mView.findViewById(R.id.zhifubaoRoot);
        mZhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(true);
                mWeixinCheckBox.setChecked(false);
                select=4;
            }
        });
        RelativeLayout mWeixin = mView.findViewById(R.id.weixinRoot);
        mWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhiFuBaoCheck.setChecked(false);
                mWeixinCheckBox.setChecked(true);
                select=3;
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public void getXianJin() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        // Tagged with the fragment so OkGo can cancel these requests by tag.
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/my/myWallet")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        BaseResult<MyWalletBean> body = response.body();
                        // Only a reply with the OK subCode replaces the bean and redraws the
                        // labels; any other code leaves the old values on screen, and
                        // handleRefreshResponse runs in both cases.
                        if (body.getSubCode()==BaseResult.OK){
                            myWalletBean = body.getData();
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
     * Copies bean fields straight into the labels; a bindWxPay of 1 selects the first status text
     * and any other value, such as 0, selects the second.
     */
    private void initView() {
        mXJYE.setText(myWalletBean.getCashBalance());
        mKTX.setText(myWalletBean.getCashCanWithdraw());
        mBanding.setText(myWalletBean.getAlipayAccount());
        if (myWalletBean.getBindWxPay()==1){
            mBandingWeixin.setText("已授权");
        }else {
            mBandingWeixin.setText("未授权");
        }
    }

    /**
     * Before each show the dim background is set, and the dismiss listener clears it, so every way
     * of closing (cancel, confirm, or touching outside) restores the window.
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
                            // The dialog closes first, then the typed text is passed unchanged as
                            // the amount.
                            mTiXian.dismiss();
                            tiXian(mTiXianEt.getText().toString());
                        }
                    })
                    .build();
            mTiXian.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        // Looked up after the null check so the field is valid on the first open and on every
        // later one.
        mTiXianEt = mTiXian.getView(R.id.tixianjine);
        WindowsHelper.setPopupWindowBg(mActivity);
        mTiXian.show();
    }

    /**
     * Same build-once pattern as the withdrawal dialog; its layout is shared with the WeChat
     * dialog.
     */
    private void bangDingAlipayDialog() {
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
                            // Validation comes after dismissal, so an empty account closes the
                            // dialog and shows a toast instead of sending a request.
                            mBangDing.dismiss();
                            if (TextUtils.isEmpty(mZhanghao.getText().toString())) {
                                ToastUtils.showShortToast(getActivity(), "请输入账号");
                                return;
                            }
                            bangDing(mZhanghao.getText().toString());
                        }
                    })
                    .build();
            mBangDing.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        mZhanghao = mBangDing.getView(R.id.zhanghao);
        // The name view is captured here too, though the Alipay confirm only reads the account
        // field.
        nickName = mBangDing.getView(R.id.nickName);
        WindowsHelper.setPopupWindowBg(mActivity);
        mBangDing.show();
    }

    /**
     * Reuses the account layout, needs both account and name to be non-empty, then starts bangWX,
     * which takes its data from the WeChat user info rather than from these fields.
     */
    private void bangDingWXDialog() {
        if (mBangDing_WX == null) {
            mBangDing_WX = new CustomDialog.Builder(mActivity)
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(253)
                    .cancelTouchout(true)
                    .view(R.layout.create_bang_ding_view)
                    .addViewOnclick(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBangDing_WX.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBangDing_WX.dismiss();
                            if (TextUtils.isEmpty(mZhanghao.getText().toString())) {
                                ToastUtils.showShortToast(getActivity(), "请输入账号");
                                return;
                            }else if (TextUtils.isEmpty(nickName.getText().toString())) {
                                ToastUtils.showShortToast(getActivity(), "请输入姓名");
                                return;
                            }
                            bangWX();
                        }
                    })
                    .build();
            mBangDing_WX.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mActivity);
                }
            });
        }
        // Points the shared fields at this dialog's views, replacing any left from the Alipay
        // dialog.
        mZhanghao = mBangDing_WX.getView(R.id.zhanghao);
        nickName = mBangDing_WX.getView(R.id.nickName);
        WindowsHelper.setPopupWindowBg(mActivity);
        mBangDing_WX.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xian_jin;
    }
    /**
     * Sends the amount as given, a fixed "from" of 1 and select as "to"; for example, with the
     * Alipay row chosen and 50 typed, the request carries amount=50, from=1, to=4.
     */
    public void tiXian(String amount){
        Map<String,String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("amount", amount);
        params.put("from", "1");
        params.put("to", select+"");
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/pay/withdrawn")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        BaseResult<MyWalletBean> body = response.body();
                        // A subCode of 10000 counts as success here; either way the server's
                        // subMsg is toasted, and only on success is the wallet re-fetched so the
                        // balances update.
                        if (body.getSubCode()==10000){
                            ToastUtils.showShortToast(mContext,body.getSubMsg());
                            getXianJin();
                        }else {
                            ToastUtils.showShortToast(mContext,body.getSubMsg());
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
     * Binds the typed Alipay account; on the OK subCode it toasts and re-fetches, so the account
     * label shows the new value, while other codes show nothing beyond handleRefreshResponse.
     */
    public void bangDing(String alipay){
        Map<String,String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("alipayAccount",alipay);
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/my/bindAlipayAccount")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        if (response.body().getSubCode()==BaseResult.OK){
                            ToastUtils.showShortToast(mContext,"绑定成功");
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
     * When JShare already holds WeChat authorization it goes straight to the user info; otherwise
     * it authorizes first and fetches the info on completion. Errors and cancels are ignored, so
     * no binding request is sent in those cases.
     */
    public void bangWX() {
        if (JShareInterface.isAuthorize(Wechat.Name)) {
            getUserInfo();
        } else {
            JShareInterface.authorize(Wechat.Name, new AuthListener() {
                @Override
                public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                    getUserInfo();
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
     * Requests the WeChat profile through JShare, and when a UserInfo result arrives it posts the
     * open id and name to the WeChat bind endpoint.
     */
    private void getUserInfo() {
        JShareInterface.getUserInfo(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int action, BaseResponseInfo baseResponseInfo) {
                // action 8: user info result
                if (action == 8 && baseResponseInfo instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) baseResponseInfo;
                    String openId = userInfo.getOpenid();
                    String name = userInfo.getName();
                    Log.i("Log", "account=" + userInfo.getOriginData());
                    Map<String,String> params = new HashMap<>();
                    params.put("token", Contacts.LOGIN_TOKEN);
                    params.put("openId",openId);
                    // The payout account is sent as an empty string, and the WeChat display name
                    // becomes wxPayUserName.
                    params.put("wxPayAccount","");
                    params.put("wxPayUserName",name);
                    // Inside this listener, this is the AuthListener instance, so the request is
                    // tagged with it rather than with the fragment.
                    OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/my/bindWxOpenId")
                            .tag(this)
                            .params(params)
                            .execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity,false) {
                                @Override
                                public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                                    // On the OK subCode it toasts and re-fetches the wallet, so
                                    // the WeChat status label is redrawn from the new bindWxPay
                                    // value.
                                    if (response.body().getSubCode()==BaseResult.OK){
                                        ToastUtils.showShortToast(mContext,"绑定成功");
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

            // A failed or cancelled profile request is ignored, so the binding post never happens
            // and the status label keeps its old text.
            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
    }
}
