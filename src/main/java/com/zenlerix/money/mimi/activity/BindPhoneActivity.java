/*
 * Binds a phone number in two steps. A click on getCode checks the number, starts the shared
 * countdown and requests an SMS code, and CountDownManager's ticks then drive the button's text
 * and enabled state. Completing the code field sends the login request, which replaces the session
 * globals in Contacts and routes to the next screen. Both requests are tagged with this activity
 * and report through DialogCallback to BaseActivity's handleRefreshResponse and handleError.
 */
package com.zenlerix.money.mimi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bean.Contacts;
import bean.UserInfoBean;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CountDownManager;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.VerificationAction;
import com.zenlerix.money.mimi.view.VerificationCodeEditText;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

/**
 * 绑定手机号: after a WeChat sign-in without a bound phone. Sends the SMS code (/auth/sendCode) and,
 * once the code is typed, logs in with mobile + code + the WeChat session token (/auth/login),
 * then routes as ResuteCodeActivity does.
 */
public class BindPhoneActivity extends BaseActivity implements CountDownManager.TimeListener,
        VerificationAction.OnVerificationCodeChangedListener, View.OnClickListener {
    private EditText mPhone;
    private TextView mGetCode;
    private VerificationCodeEditText mInputCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initEventAndData() {
        mPhone = findViewById(R.id.edittext);
        mGetCode = findViewById(R.id.getCode);
        mGetCode.setOnClickListener(this);
        mInputCode = findViewById(R.id.code);
        mInputCode.setOnVerificationCodeChangedListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getCode:
                String phone = mPhone.getText().toString().trim();
                // This is only a lower bound: the trimmed number needs at least 11 characters, and
                // longer input is sent as it is.
                if (phone.length() < 11) {
                    ToastUtils.showShortToast(this, "请输入正确的手机号");
                    return;
                }
                // The timer starts before the request goes out, so the button stays locked even
                // when sending the code fails.
                CountDownManager.getInstance().setTimerListener(this).startTimer();
                Map<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("type", "1");
                OkGo.<BaseResult>post("https://203.0.113.1/dating/app/auth/sendCode")
                        .tag(this)
                        .params(map)
                        .execute(new DialogCallback<BaseResult>(this) {
                            @Override
                            public void onSuccess(Response<BaseResult> response) {
                                handleRefreshResponse(response);
                            }

                            @Override
                            public void onError(Response<BaseResult> response) {
                                handleError(response);
                            }
                        });
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division gives whole seconds: 59999 ms left shows "59s后重新获取". The button stays
        // disabled for as long as ticks arrive.
        mGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        mGetCode.setEnabled(false);
        mGetCode.setBackgroundResource(R.drawable.radia_25_dedfe6);
    }

    @Override
    public void onFinish() {
        // Unlocks the button once the countdown ends, so a new code can be requested.
        mGetCode.setText("重新获取验证码");
        mGetCode.setEnabled(true);
        mGetCode.setBackgroundResource(R.drawable.radia_25_9b35ff);
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onInputCompleted(CharSequence s) {
        SystemUtil.hideInput(this, mInputCode);
        Map<String, String> map = new HashMap<>();
        // At this point LOGIN_TOKEN still holds the WeChat session token. It is replaced below
        // only when the login succeeds.
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("clientType", "1");
        map.put("deviceId", SystemUtil.getDeviceid());
        map.put("jpushId", JPushInterface.getRegistrationID(BaseApplication.getContext()));
        map.put("mobile", mPhone.getText().toString().trim());
        map.put("latitude", LocalManager.getInstance().getLatitude());
        map.put("longitude", LocalManager.getInstance().getLongitude());
        map.put("province", LocalManager.getInstance().getProvince());
        map.put("city", LocalManager.getInstance().getCity());
        // The phone is read from the field again here, and on this path its length is not checked.
        map.put("mobileCode", s.toString());
        OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.10/dating/app/auth/login")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        BaseResult<UserInfoBean> body = response.body();
                        // For any sub code other than success and 40001, this already shows the
                        // server message, so a failure shows that message followed by "绑定失败". Sub
                        // code 40001 shows only "绑定失败".
                        handleRefreshResponse(response);
                        if (body.getSubCode() != BaseResult.OK) {
                            ToastUtils.showShortToast(BindPhoneActivity.this, "绑定失败");
                            return;
                        }
                        UserInfoBean data = body.getData();
                        Contacts.USER_PHONE = data.getMobile();
                        Contacts.USER_INFO = data;
                        Contacts.LOGIN_TOKEN = data.getToken();
                        // full == 1 is the only branch that persists the user and the token, so
                        // only then does the login survive a restart. The other branches keep them
                        // in memory in Contacts only. A VIP user goes to FillInfoActivity with
                        // type 2, and anyone else picks a gender first.
                        if (data.getFull() == 1) {
                            DataManager.getInstance().setUserInfo(data);
                            DataManager.getInstance().encodeString("TOKEN_KEY", data.getToken());
                            startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                        } else if ("1".equals(data.getVip())) {
                            startActivity(new Intent(BindPhoneActivity.this, FillInfoActivity.class).putExtra("type", 2));
                        } else {
                            startActivity(new Intent(BindPhoneActivity.this, GenderSelectActivity.class));
                        }
                        // Every successful branch reaches this, so this screen never stays in the
                        // back stack after a bind.
                        finish();
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }
}
