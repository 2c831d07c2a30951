/*
 * Hosts the chat-room message child fragment and shows it only to users who are VIP or whose
 * realPersonAuth flag is "1". Other users see an entry button that opens the authentication or
 * membership screen, depending on isWoMan. showOrHide applies this rule on resume, when the page
 * becomes visible, and after a type 3 payResult. EventBus events drive charging: a DeductionBean
 * triggers systemCharege, and a PayRemindEvent opens a recharge prompt. The shared balance
 * Constants.shuijingYuEr is reloaded from the wallet on every resume and adjusted locally after
 * each charge.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.activity.AuthenTicationActivity;
import com.zenlerix.money.mimi.activity.ChongZhiShuiJingActivity;
import com.zenlerix.money.mimi.activity.HuiYuanCenterActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyWalletBean;
import com.zenlerix.money.mimi.bean.PayBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.netease.nim.uikit.business.chatroom.bean.DeductionBean;
import com.netease.nim.uikit.business.chatroom.bean.PayRemindEvent;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.common.media.imagepicker.Constants;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in initEventAndData and unregisters in onDestroy; all three subscribers
 * run on the main thread.
 */
public class WorldMessageFragment extends ImmersionBaseFragment {
    private static final String TAG = "litaotianshi";
    private static final String BASE_URL = "https://203.0.113.10";

    /**
     * Read from Constants once, when the fragment is constructed; initMessageFragment passes it to
     * the child fragment.
     */
    private String roomId = Constants.roomId;
    private ChatRoomMessageFragment messageFragment;
    private String account;
    private String appKey;
    private String pwd;
    private TextView mJinRu;
    private int mode = 0;
    /**
     * Container of the chat room; its visibility is what showOrHide toggles and what payResult
     * checks.
     */
    private RelativeLayout rott;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_world_message;
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    protected void initEventAndData() {
        // Assumes the host activity is a MainActivity; the cast throws for any other host.
        mView.findViewById(R.id.bakc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mActivity).back();
            }
        });
        EventBus.getDefault().register(this);
        mJinRu = mView.findViewById(R.id.jinru);
        rott = mView.findViewById(R.id.rott);
        mJinRu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWoMan()) {
                    startActivity(new Intent(mActivity, AuthenTicationActivity.class));
                } else {
                    startActivity(new Intent(mActivity, HuiYuanCenterActivity.class));
                }
            }
        });

        initMessageFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean bean) {
        // Only pay type 3 re-evaluates access, and only while the room is hidden, so a room
        // already shown is left as it is.
        if (bean.getPayType() == 3) {
            if (rott.getVisibility() == View.GONE) {
                showOrHide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payWorld(DeductionBean deductionBean) {
        MLog.d("ttt", "收到扣费消息");
        // Each deduction message sends exactly one charge request.
        systemCharege();
    }


    private CustomDialog mDialog;

    //余额不足弹出
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payRemindEvent(PayRemindEvent event) {
        // Built on the first event and reused afterwards; every event shows it again and sets the
        // dismiss listener again. Confirm opens the recharge screen without dismissing the dialog.
        if (mDialog == null)
            mDialog = new CustomDialog.Builder(getContext())
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_no_count_view)
                    .setText(R.id.title, "余额不足，点击充值")
                    .addViewOnclick(R.id.cancel, view -> {
                        mDialog.dismiss();
                    })
                    .addViewOnclick(R.id.sure, view -> {
                        startActivity(new Intent(getContext(), ChongZhiShuiJingActivity.class));
                    }).build();

        mDialog.show();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowsHelper.hidePopupWindowBg(getActivity());
            }
        });
        WindowsHelper.setPopupWindowBg(getActivity());
    }


    //支付接口
    public void systemCharege() {
        // Posts orderChannel 2, the id of the plan from SystemUtil.jiesuoliaotianzhifu, and the
        // token. On subCode 10000 the plan's currentPrice is parsed and subtracted from
        // Constants.shuijingYuEr, e.g. 30.0 minus a price of "5" leaves 25.0. Any other subCode
        // sets the balance to 0 and asks the user to recharge. HTTP errors leave the balance
        // unchanged.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderChannel", 2 + "");
        paramsMap.put("payId", SystemUtil.jiesuoliaotianzhifu().getId() + "");
        paramsMap.put("token", Contacts.LOGIN_TOKEN);
        PostRequest postRequest = OkGo.<BaseResult<PayBean>>post(BASE_URL + "/dating/app/pay/systemCharge").tag(this)
                .params(paramsMap);
        postRequest.execute(new DialogCallback<BaseResult<PayBean>>(mActivity) {
            @Override
            public void onSuccess(Response<BaseResult<PayBean>> response) {
                BaseResult<PayBean> mResult = response.body();
                if (mResult.getSubCode() == 10000) {
                    PayBean data = mResult.getData();
                    Constants.shuijingYuEr -= Double.parseDouble(SystemUtil.jiesuoliaotianzhifu().getCurrentPrice());
                } else {
                    Constants.shuijingYuEr = 0;
                    ToastUtils.showLongToast(mContext, "请充值水晶");
                }
            }

            @Override
            public void onError(Response<BaseResult<PayBean>> response) {

            }
        });
    }

    /**
     * Same wallet request as the crystal screen uses, but only the crystal balance is kept, parsed
     * into Constants.shuijingYuEr. A non-numeric balance string makes Double.parseDouble throw
     * NumberFormatException inside the callback.
     */
    public void getXianJin() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", Contacts.LOGIN_TOKEN);
        PostRequest postRequest = OkGo.<BaseResult<MyWalletBean>>post(BASE_URL + "/dating/app/my/myWallet").tag(this)
                .params(paramsMap);
        postRequest.execute(new DialogCallback<BaseResult<MyWalletBean>>(mActivity, false) {
            @Override
            public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                BaseResult<MyWalletBean> mResult = response.body();
                if (mResult.getSubCode() == BaseResult.OK) {
                    MyWalletBean data = mResult.getData();
                    Constants.shuijingYuEr = Double.parseDouble(data.getCrystalBalance());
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
    public void onResume() {
        super.onResume();
        MLog.d("ttt", "onResume");
        // Access is re-checked only while the page is visible, but the balance is refreshed on
        // every resume.
        if (isVisibleToUser) {
            showOrHide();
        }
        getXianJin();
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        MLog.d("ttt", "setUserVisibleHint" + isVisibleToUser);
        if (isVisibleToUser) {
            MLog.d("ttt", "onHiddenChanged");
            try {
                showOrHide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                SystemUtil.hideInput(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the room when isVip() is true or realPersonAuth equals "1"; TextUtils.equals also
     * accepts a null flag. Otherwise it hides the room and sets the entry text by isWoMan,
     * matching the screen its click opens.
     */
    public void showOrHide() {
        String realPersonAuth = DataManager.getInstance().getUserInfo().getRealPersonAuth();
        if (isVip() || TextUtils.equals(realPersonAuth, "1")) {
            rott.setVisibility(View.VISIBLE);
            mJinRu.setVisibility(View.GONE);
            createTipsDialog();
        } else {
            rott.setVisibility(View.GONE);
            mJinRu.setVisibility(View.VISIBLE);
            mJinRu.setText(isWoMan() ? "请开通真人认证后进入世界!" : "请充值会员后进入世界!");
        }
    }

    private CustomDialog mWorldTips;

    /**
     * Builds and shows the tips only while mWorldTips is null, so they appear at most once per
     * fragment instance and later calls do nothing.
     */
    private void createTipsDialog() {
        if (mWorldTips == null) {
            mWorldTips = new CustomDialog.Builder(getContext())
                    .style(R.style.ActionSheetDialogStyle)
                    .widthdp(280)
                    .setY(0)
                    .heightdp(133)
                    .cancelTouchout(true)
                    .view(R.layout.create_world_tips_view)
                    .addViewOnclick(R.id.sure, view -> {
                        mWorldTips.dismiss();
                    }).build();
            mWorldTips.show();
            mWorldTips.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(getActivity());
                }
            });
            WindowsHelper.setPopupWindowBg(getActivity());
        }
    }


    /**
     * The child fragment may not be attached yet when this runs. In that case it retries every 50
     * ms on the fragment's handler until findFragmentById returns it, then passes roomId to init.
     */
    private void initMessageFragment() {
        messageFragment = (ChatRoomMessageFragment)
                getChildFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
        if (messageFragment != null) {
            messageFragment.init(roomId);
        } else {
            getHandler().postDelayed(() -> {
                initMessageFragment();
            }, 50);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEventAndData so the destroyed fragment stops
        // receiving all three event types.
        EventBus.getDefault().unregister(this);
    }
}
