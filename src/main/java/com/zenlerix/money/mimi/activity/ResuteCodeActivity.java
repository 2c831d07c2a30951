/*
 * Drives the SMS-code login screen. On open it starts the shared resend countdown and shows the
 * phone number passed in the intent. When every code digit is entered, it posts the code with the
 * device, push and location fields to the login endpoint. On success it stores the user and token
 * in the static Contacts fields, then routes to the main screen, the profile form or gender
 * selection. Face verification (getVersonCode, huoTiFace, authenResult) and changeDevice reuse the
 * same Contacts values, so a login must have succeeded first.
 */
package com.zenlerix.money.mimi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bean.Contacts;
import bean.UserInfoBean;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.security.rp.RPSDK;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.AliFaceBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.CountDownManager;
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;
import com.zenlerix.money.mimi.view.VerificationAction;
import com.zenlerix.money.mimi.view.VerificationCodeEditText;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

public class ResuteCodeActivity extends BaseActivity implements CountDownManager.TimeListener, VerificationAction.OnVerificationCodeChangedListener,View.OnClickListener{
    private TextView mCode;
    /**
     * Mobile number read from the "phone" extra. It is shown on screen and sent with both the
     * login and the resend requests.
     */
    private String phone;
    private VerificationCodeEditText mInputCode;
    @Override
    @SuppressLint("ResourceType")
    protected void initEventAndData() {
        // The countdown starts as soon as the screen opens, so the resend button stays disabled
        // until onFinish fires. Registering this activity as the timer listener routes every tick
        // to onTick.
        CountDownManager.getInstance().setTimerListener(this).startTimer();
        phone = getIntent().getStringExtra("phone");
        TextView textView = findViewById(R.id.phone);
        textView.setText(phone);
        mCode = findViewById(R.id.getCode);
        mCode.setOnClickListener(this);
        mInputCode = findViewById(R.id.code);
        mInputCode.setOnVerificationCodeChangedListener(this);
        findViewById(R.id.bakc).setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_resute_code;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division turns milliseconds into whole seconds, for example 42500 / 1000 gives
        // 42. The button stays disabled with the grey background for the whole countdown.
        mCode.setText(millisUntilFinished/1000+"s后重新获取");
        mCode.setEnabled(false);
        mCode.setBackgroundResource(R.drawable.radia_25_dedfe6);
    }
    @Override
    public void onFinish() {
        // When the countdown ends, the button is enabled again with the coloured background so the
        // user can ask for another code.
        mCode.setText("重新获取验证码");
        mCode.setEnabled(true);
        mCode.setBackgroundResource(R.drawable.radia_25_9b35ff);
    }

    @Override
    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onInputCompleted(CharSequence s) {
        MLog.d("ttt","从新回调了");
        // Runs once the code field reports all digits entered. The keyboard is hidden before the
        // blocking request dialog appears.
        SystemUtil.hideInput(this,mInputCode);
        Map<String, String> map = new HashMap<>();
        map.put("clientType","1");
        map.put("deviceId", SystemUtil.getDeviceid());
        map.put("jpushId", JPushInterface.getRegistrationID(BaseApplication.getContext()));
        map.put("mobile",phone);
        // Location values are whatever LocalManager last stored; they are read again for each
        // value rather than cached.
        map.put("latitude",LocalManager.getInstance().getLatitude());
        Log.i("Log","latitude="+LocalManager.getInstance().getLatitude());
        map.put("longitude",LocalManager.getInstance().getLongitude());
        Log.i("Log","longitude="+LocalManager.getInstance().getLongitude());
        map.put("province",LocalManager.getInstance().getProvince());
        map.put("city",LocalManager.getInstance().getCity());
        // The full entered code goes in as mobileCode, alongside the phone from the intent.
        map.put("mobileCode",s.toString());
        loginDate("https://203.0.113.10/dating/app/auth/login", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bakc:
                finish();
                break;
            case R.id.getCode:
                // The countdown restarts before the request is sent, so the button stays disabled
                // for the full period even if sending the code fails.
                CountDownManager.getInstance().setTimerListener(this).startTimer();
                Map<String, String> map = new HashMap<>();
                map.put("mobile",phone);
                map.put("type","1");
                getCode("https://203.0.113.10/dating/app/auth/sendCode",map);
                break;
        }
    }
    private void getCode(String url, Map<String, String> map) {
        OkGo.<BaseResult>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult>(this){

                    @Override
                    public void onSuccess(Response<BaseResult> response) {
                        final BaseResult body = response.body();
                        // Only sub-code 50001 produces a toast, showing the server's sub-message.
                        // handleRefreshResponse still runs on every success path.
                        if (body.getSubCode()==50001){
                            ToastUtils.showLongToast(ResuteCodeActivity.this, body.getSubMsg());
                        }
                        handleRefreshResponse(response);
                    }


                    @Override
                    public void onError(Response<BaseResult> response) {
                        handleError(response);
                    }
                });
    }
    private void loginDate(String url, Map<String, String> map) {
        OkGo.<BaseResult<UserInfoBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this,true){
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        final BaseResult<UserInfoBean> body = response.body();
                        // Any sub-code other than OK shows a short failure toast and leaves the
                        // Contacts fields untouched.
                        if (body.getSubCode()==BaseResult.OK) {
                            final UserInfoBean data = body.getData();
                            // The static Contacts fields are set before the branch. Later steps
                            // such as getVersonCode and authenResult read LOGIN_TOKEN and
                            // USER_INFO from here.
                            Contacts.USER_PHONE = data.getMobile();
                            Contacts.USER_INFO = data;
                            Contacts.LOGIN_TOKEN = data.getToken();
                            // Only a profile with full equal to 1 is persisted through DataManager
                            // here. In the other branches the user and token live only in Contacts
                            // until authenResult, onActivityResult or changeDevice stores them.
                            if (data.getFull() ==1) {
                                DataManager.getInstance().setUserInfo(data);
                                DataManager.getInstance().encodeString("TOKEN_KEY", data.getToken());
                                startActivity(new Intent(ResuteCodeActivity.this,MainActivity.class));
                            }else{
                                // The string comparison is written constant-first, so a null vip
                                // value falls through to gender selection. A "1" opens the profile
                                // form with type 2.
                                if ("1".equals(data.getVip())){
                                    startActivity(new Intent(ResuteCodeActivity.this,FillInfoActivity.class).putExtra("type",2));
                                }else{
                                    startActivity(new Intent(ResuteCodeActivity.this,GenderSelectActivity.class));
                                }

                            }
                        }else{
                            ToastUtils.showShortToast(ResuteCodeActivity.this,"登录失败");
                        }
                        handleRefreshResponse(response);
                    }
                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Requests a verify token for the given attachment, authorised with the login token, so a
     * login must have succeeded first. On sub-code OK the token goes straight to huoTiFace; other
     * codes only pass through handleRefreshResponse.
     */
    public void getVersonCode(String attachmentId){
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("attachmentId", attachmentId);
        OkGo.<BaseResult<AliFaceBean>>post("https://203.0.113.10/dating/app/verify/getToken")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<AliFaceBean>>(this, true) {
                    @Override
                    public void onSuccess(Response<BaseResult<AliFaceBean>> response) {
                        final BaseResult<AliFaceBean> body = response.body();
                        if (body.getSubCode()==BaseResult.OK){
                            final AliFaceBean data = body.getData();
                            String verifyToken = data.getVerifyToken();
                            huoTiFace(verifyToken);
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<AliFaceBean>> response) {
                        handleError(response);
                    }
                });
    }

    public void huoTiFace(String verifyToken){
        // RPSDK is initialised on every call, just before native verification starts with this
        // activity as the host.
        RPSDK.initialize(BaseApplication.getContext());
        RPSDK.startVerifyByNative(verifyToken, ResuteCodeActivity.this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s) {
                MLog.d("TTT","获取的audit=="+audit+"获取的错误吗=="+s);
                // The result is moved onto the UI thread so the toasts and activity launch in
                // authenResult happen there, whatever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authenResult(audit);
                    }
                });
            }
        });
    }
    /**
     * A pass persists Contacts.USER_INFO and its token, then opens the main screen, so USER_INFO
     * must be non-null by this point. Fail and not-verified only show a toast; any other audit
     * value does nothing.
     */
    public void authenResult(RPSDK.AUDIT audit){
        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
            ToastUtils.showLongToast(ResuteCodeActivity.this,"认证成功");
            DataManager.getInstance().setUserInfo(Contacts.USER_INFO);
            DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
            startActivity(new Intent(ResuteCodeActivity.this,MainActivity.class));
        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
            ToastUtils.showLongToast(ResuteCodeActivity.this,"认证失败");
        }else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
            ToastUtils.showLongToast(ResuteCodeActivity.this,"未认证");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.d("TTT","返回了");
        // Handles only request code 101 with RESULT_OK, saving the in-memory user and token the
        // same way as a passed audit. Any other result is ignored apart from the log line.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                //验证通过
                DataManager.getInstance().setUserInfo(Contacts.USER_INFO);
                DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
                startActivity(new Intent(ResuteCodeActivity.this,MainActivity.class));
            }
        }
    }
    private void changeDevice(String url, Map<String, String> map) {
        OkGo.<BaseResult<UserInfoBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this,false){
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        final BaseResult<UserInfoBean> body = response.body();
                        // Unlike loginDate, an OK sub-code here always persists the user and token
                        // and opens the main screen, whatever the full flag is. Other sub-codes
                        // give no toast.
                        if (body.getSubCode()==BaseResult.OK) {
                            final UserInfoBean data = body.getData();
                            Contacts.USER_INFO = data;
                            Contacts.LOGIN_TOKEN = data.getToken();
                            DataManager.getInstance().setUserInfo(data);
                            DataManager.getInstance().encodeString("TOKEN_KEY", data.getToken());
                            startActivity(new Intent(ResuteCodeActivity.this,MainActivity.class));
                        }
                        handleRefreshResponse(response);
                    }
                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

}
