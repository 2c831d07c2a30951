/*
 * Shows the wallet balances and starts withdrawals and recharges. On start, getXianJin loads the
 * withdrawable cash and crystal balances into two text views. Tapping the left panel opens a
 * dialog for choosing the payment method. Confirming there stores the method in select and opens
 * an amount dialog, and confirming that dialog posts the withdrawal. The right panel opens the
 * crystal recharge screen.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.Contacts;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyWalletBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.Dialog.WithDrawDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包页面
 */
public class MoneyBagActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bakc;
    private RelativeLayout relative_left;
    private RelativeLayout relative_right;
    private TextView text_money_value;
    private TextView text_shuijin_value;
    private MyWalletBean myWalletBean;
    private WithDrawDialog withDrawDialog;
    private EditText mTiXianEt;
    private CustomDialog mTiXian;
    /**
     * Withdrawal target sent as the "to" parameter: 3 when WeChat is chosen and 4 otherwise, which
     * is also the default.
     */
    private int select = 4;


    @Override
    protected int getLayout() {
        return R.layout.activity_layout_moneybag;
    }

    @Override
    protected void initEventAndData() {
        withDrawDialog = new WithDrawDialog(this);
        withDrawDialog.setOnClickListener(new WithDrawDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relative_sure:
                        // The toasts only report the choice; select below is set either way.
                        if (withDrawDialog.weixin_selected) {
                            ToastUtils.showLongToast(MoneyBagActivity.this, "选中了微信提现");
                        } else if (withDrawDialog.zhifubao_selected) {
                            ToastUtils.showLongToast(MoneyBagActivity.this, "选中了支付宝提现");
                        }
                        // Only the WeChat flag is checked, so the Alipay choice or no choice at
                        // all both give 4.
                        select = withDrawDialog.weixin_selected ? 3 : 4;
                        tiXianDialog();
                        break;
                }
            }
        });
        bakc = findViewById(R.id.bakc);
        bakc.setOnClickListener(this);
        relative_left = findViewById(R.id.relative_left);
        relative_left.setOnClickListener(this);
        relative_right = findViewById(R.id.relative_right);
        relative_right.setOnClickListener(this);
        text_money_value = findViewById(R.id.text_money_value);
        text_shuijin_value = findViewById(R.id.text_shuijin_value);
        getXianJin();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bakc:
                finish();
                break;
            case R.id.relative_left:
                withDrawDialog.show();
                break;
            case R.id.relative_right:
                startActivity(new Intent(this, ChongZhiShuiJingActivity.class));
                break;
        }
    }

    private void tiXianDialog() {
        // The amount dialog is built once and reused; its button listeners reach it through the
        // field.
        if (mTiXian == null) {
            mTiXian = new CustomDialog.Builder(this).style(R.style.ActionSheetDialogStyle).widthdp(280).setY(0).heightdp(253).cancelTouchout(true).view(R.layout.create_ti_xian_view).addViewOnclick(R.id.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTiXian.dismiss();
                }
            }).addViewOnclick(R.id.sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is sent as typed, with no check here that it is a number or greater
                    // than zero.
                    mTiXian.dismiss();
                    tiXian(mTiXianEt.getText().toString());
                }
            }).build();
            // Runs however the dialog closes (cancel, confirm or a touch outside) and undoes the
            // dimming applied before show().
            mTiXian.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(MoneyBagActivity.this);
                }
            });
        }
        // Looked up on every show so tiXian reads the amount field of the dialog actually
        // displayed.
        mTiXianEt = mTiXian.getView(R.id.tixianjine);
        // Dims the window behind the dialog; the dismiss listener clears it.
        WindowsHelper.setPopupWindowBg(this);
        mTiXian.show();
    }

    public void tiXian(String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("amount", amount);
        // "from" is fixed at 1; "to" carries the method chosen in the withdrawal dialog.
        map.put("from", "1");
        map.put("to", select+"");
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/pay/withdrawn")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        BaseResult<MyWalletBean> result = response.body();
                        // The success toast appears only for sub-code 10000, but the response is
                        // still passed to handleRefreshResponse in every case.
                        if (result.getSubCode() == 10000) {
                            ToastUtils.showShortToast(mContext, "提现成功");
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
     * Loads the wallet; the balance views are filled only when the sub-code equals BaseResult.OK.
     */
    public void getXianJin() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/my/myWallet")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        BaseResult<MyWalletBean> result = response.body();
                        if (result.getSubCode() == BaseResult.OK) {
                            // Kept in a field as the last loaded wallet; the withdrawal request
                            // does not read it.
                            myWalletBean = result.getData();
                            text_money_value.setText(myWalletBean.getCashCanWithdraw());
                            text_shuijin_value.setText(myWalletBean.getCrystalBalance());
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
