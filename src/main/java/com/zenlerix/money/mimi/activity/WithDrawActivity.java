/*
 * Withdrawal form: the user types an amount, sees a live hint against a fixed ceiling and
 * multiples of 100, picks WeChat or Alipay with two check boxes kept mutually exclusive, and
 * submits. The user can also bind an Alipay account through BangDingDialog, whose entry is posted
 * by bangDing and shown on the page. A submission that returns subCode 10000 opens ShenHeDialog.
 * Both requests send the login token, and their callbacks pass the response to the BaseActivity
 * handlers.
 */
package com.zenlerix.money.mimi.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.Contacts;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.MyWalletBean;
import com.zenlerix.money.mimi.dialog.BangDingDialog;
import com.zenlerix.money.mimi.dialog.ShenHeDialog;
import com.zenlerix.money.mimi.dialog.WeiXinBangDingDialog;
import com.zenlerix.money.mimi.listener.DialogCallback;

import java.util.HashMap;
import java.util.Map;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relative_finish;
    private CheckBox checkbox_weixin;
    private CheckBox checkbox_zhifubao;
    private RelativeLayout relative_tijiao;

    private EditText edittext_input_money;
    private TextView text_tishi;
    /**
     * Ceiling used only by the amount hint. It is fixed at 700 and this class never changes it.
     */
    private double withdraw_money = 700;

    private TextView text_zhifubao_bangding;
    private TextView text_weixin_bangding;
    private BangDingDialog bangDingDialog;
    private WeiXinBangDingDialog weiXinBangDingDialog;
    private ShenHeDialog shenHeDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_layout_withdraw;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initEventAndData() {

        // The dialog hands back the entered account string, which bangDing posts to the server.
        bangDingDialog = new BangDingDialog(this);
        bangDingDialog.setOnClickListener(new BangDingDialog.OnClickListener() {
            @Override
            public void onClick(View v, String bind) {
                bangDing(bind);
            }
        });

        shenHeDialog = new ShenHeDialog(this);
        // The only handled button is relative_sure, which just closes the dialog.
        shenHeDialog.setOnClickListener(new ShenHeDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relative_sure:
                        shenHeDialog.dismiss();
                        break;
                }
            }
        });

        text_zhifubao_bangding = findViewById(R.id.text_zhifubao_bangding);
        text_zhifubao_bangding.setOnClickListener(this);
        text_weixin_bangding = findViewById(R.id.text_weixin_bangding);
        text_weixin_bangding.setOnClickListener(this);
        text_tishi = findViewById(R.id.text_tishi);
        edittext_input_money = findViewById(R.id.edittext_input_money);
        relative_finish = findViewById(R.id.relative_finish);
        relative_finish.setOnClickListener(this);
        relative_tijiao = findViewById(R.id.relative_tijiao);
        relative_tijiao.setOnClickListener(this);
        checkbox_weixin = findViewById(R.id.checkbox_weixin);
        checkbox_zhifubao = findViewById(R.id.checkbox_zhifubao);
        // Each box sets the other to the opposite state, so one change leaves exactly one checked.
        // Example: checking WeChat unchecks Alipay. Alipay's listener then calls setChecked(true)
        // on WeChat, which is already true, so CompoundButton fires no further callback and there
        // is no loop.
        checkbox_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_zhifubao.setChecked(false);
                } else {
                    checkbox_zhifubao.setChecked(true);
                }
            }
        });
        checkbox_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox_weixin.setChecked(false);
                } else {
                    checkbox_weixin.setChecked(true);
                }
            }
        });

        edittext_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and a lone "." would make Double.parseDouble throw, so they are
                // screened out first. Zero and negative values just hide the hint.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString()) && Double.parseDouble(s.toString()) > 0) {
                    // The ceiling is tested before the step. Example: 750 shows the over-limit
                    // message, 250 shows the 100-unit message (250 % 100 = 50), and 300 hides the
                    // hint.
                    if (Double.parseDouble(s.toString()) > withdraw_money) {
                        text_tishi.setVisibility(View.VISIBLE);
                        text_tishi.setText("输入超过提现金额");
                    } else if (Double.parseDouble(s.toString()) % 100 != 0) {
                        text_tishi.setVisibility(View.VISIBLE);
                        text_tishi.setText("输入以100为单位的整数");
                    } else {
                        text_tishi.setVisibility(View.GONE);
                    }
                } else {
                    text_tishi.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_finish:
                finish();
                break;
            case R.id.text_zhifubao_bangding:
                bangDingDialog.show();
                break;
            case R.id.relative_tijiao:
                // The field's raw text is sent as the amount; the hint shown above does not block
                // the request.
                tiXian(edittext_input_money.getText().toString());
                break;
        }
    }

    /**
     * Posts a withdrawal with "from" fixed to "1" and "to" taken from the check boxes. subCode
     * 10000 shows the review dialog, and handleRefreshResponse runs on every successful response
     * whatever its subCode.
     */
    public void tiXian(String amount) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("amount", amount);
        params.put("from", "1");
        // WeChat maps to "3", Alipay to "4", and "0" is sent only if neither box is checked.
        params.put("to", checkbox_weixin.isChecked() ? "3" : checkbox_zhifubao.isChecked() ? "4" : "0");
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/pay/withdrawn")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        if (response.body().getSubCode() == 10000) {
                            shenHeDialog.show();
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
     * Binds the given Alipay account. On an OK subCode the account text replaces the bind link's
     * label, and handleRefreshResponse runs in every case.
     */
    public void bangDing(String alipay) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Contacts.LOGIN_TOKEN);
        params.put("alipayAccount", alipay);
        OkGo.<BaseResult<MyWalletBean>>post("https://203.0.113.10/dating/app/my/bindAlipayAccount")
                .tag(this)
                .params(params)
                .execute(new DialogCallback<BaseResult<MyWalletBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<MyWalletBean>> response) {
                        if (response.body().getSubCode() == BaseResult.OK) {
                            text_zhifubao_bangding.setText(alipay);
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
