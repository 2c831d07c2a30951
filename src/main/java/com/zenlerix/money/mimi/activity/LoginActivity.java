/*
 * Runs the sign-in screen. On start it requests the runtime permissions in mPerms and goes
 * straight to MainActivity when isLogin reports a session; otherwise it wires the phone field, the
 * send-code button and the WeChat button, and reads an invite code and type from clipboard JSON.
 * Phone sign-in posts the number and, on an OK sub-code, passes it to ResuteCodeActivity. WeChat
 * sign-in runs loginWechat, getUserInfo and then wechatLogin, which fills the Contacts statics and
 * routes by the binding and profile flags. getVersonCode, huoTiFace and authenResult chain a
 * server verify token into the RPSDK check and save the session on a pass.
 */
package com.zenlerix.money.mimi.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bean.Contacts;
import bean.UserInfoBean;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;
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
import com.zenlerix.money.mimi.utils.LocalManager;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.SystemUtil;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DataManager;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher, EasyPermissions.PermissionCallbacks {
    private EditText mEdittext;
    private TextView mGetCode;
    /**
     * Request code given to EasyPermissions; it comes back through onRequestPermissionsResult into
     * onPermissionsGranted or onPermissionsDenied.
     */
    private static final int PERMISSIONS = 123;
    private ClipboardManager clipboardManager;
    /**
     * json holds raw clipboard text, and code and type are parsed from it in initEventAndData.
     * code and type stay empty strings when the clipboard is empty, is not a JSON object or lacks
     * those keys.
     */
    private String json = "";
    private String code = "";
    private String type = "";
    private TextView mCode;
    /**
     * hasPermissions is true only when every entry is granted, so a single missing permission
     * makes the whole array be requested again.
     */
    private String[] mPerms = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE
    };


    @Override
    protected void initEventAndData() {
        // Runtime permissions start at API 23; below that they are granted at install and no
        // request is made.
        if(Build.VERSION.SDK_INT>=23) {
            if (!EasyPermissions.hasPermissions(this, mPerms)) {
                // The request is asynchronous, so setup continues below without waiting. Any later
                // denial reaches onPermissionsDenied, which exits the app.
                EasyPermissions.requestPermissions(this,
                        getString(R.string.info_str),
                        PERMISSIONS, mPerms);
            }
        }
        boolean login = isLogin()
                ;//是否登陆；
        // Returning here leaves the views and clipboardManager unset. finish drops this screen so
        // back from MainActivity does not land on it.
        if (login) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // mCode and mGetCode both look up R.id.getCode, so they are the same view. Clicks are
        // handled through mCode, while mGetCode carries the enabled state and background.
        mCode = findViewById(R.id.getCode);

        mCode.setOnClickListener(this);

        mEdittext = findViewById(R.id.edittext);
        mEdittext.addTextChangedListener(this);

        mGetCode = findViewById(R.id.getCode);
        // Starts disabled; only onTextChanged enables it, once the field holds 11 or more
        // characters.
        mGetCode.setEnabled(false);
        findViewById(R.id.weixinLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWechat();
            }
        });

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence clipText = clipboardManager.getText();
        // getText can return null for an empty or non-text clip; that is mapped to "" so the
        // isEmpty branch handles it.
        json = clipText == null ? "" : clipText.toString();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Example: a clip of {"code":"A1","type":"2"} sets code "A1" and type "2" and
                // shows "code=A1type=2". Plain text throws JSONException, which is caught, so code
                // and type stay empty and no toast appears.
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                if (jsonObject.has("type")) {
                    type = jsonObject.optString("type");
                }
                ToastUtils.showShortToast(this, "code" + "=" + code + "type=" + type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Shown only when the clipboard gave no text at all, not when the text failed to
            // parse.
            ToastUtils.showShortToast(this, "获取邀请码失败");
        }
    }

    /**
     * Needs an authorization before user info can be fetched. If WeChat is already authorized it
     * goes straight to getUserInfo; otherwise it authorizes first and fetches in onComplete. A
     * failure or cancel only shows a toast, and an unsupported platform shows "不支持登录".
     */
    private void loginWechat() {
        if (JShareInterface.isSupportAuthorize(Wechat.Name)) {
            boolean authorize = JShareInterface.isAuthorize(Wechat.Name);
            if (authorize) {
                getUserInfo();
            } else {
                JShareInterface.authorize(Wechat.Name, new AuthListener() {
                    @Override
                    public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                        getUserInfo();
                    }

                    @Override
                    public void onError(Platform platform, int i, int i1, Throwable throwable) {
                        ToastUtils.showShortToast(LoginActivity.this, "登录失败");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showShortToast(LoginActivity.this, "登录取消");
                    }
                });
            }

        } else {
            ToastUtils.showShortToast(this, "不支持登录");
        }
    }

    /**
     * Only a callback with action 8 and a UserInfo payload leads to a login request. openid, name
     * and avatar come from UserInfo, and unionid comes from the raw originData JSON. Location from
     * LocalManager, the device id and the push registration id are added to the parameters.
     */
    private void getUserInfo() {
        JShareInterface.getUserInfo(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                // 8 为获取用户信息的回调动作
                if (i == 8 && baseResponseInfo instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) baseResponseInfo;
                    String openid = userInfo.getOpenid();
                    String name = userInfo.getName();
                    String imageUrl = userInfo.getImageUrl();
                    userInfo.getGender();
                    String originData = baseResponseInfo.getOriginData();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(originData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("city", LocalManager.getInstance().getCity());
                    params.put("clientType", "1");
                    params.put("unionId", jsonObject.optString("unionid"));
                    params.put("deviceId", SystemUtil.getDeviceid());
                    params.put("jpushId", JPushInterface.getRegistrationID(BaseApplication.getContext()));
                    params.put("type", "1");
                    params.put("latitude", LocalManager.getInstance().getLatitude());
                    params.put("longitude", LocalManager.getInstance().getLongitude());
                    params.put("province", LocalManager.getInstance().getProvince());
                    params.put("openId", openid);
                    params.put("headPic", imageUrl);
                    params.put("nickname", name);
                    // runOnUiThread starts the request and its DialogCallback from the main
                    // thread, whatever thread the share callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wechatLogin("https://203.0.113.1/dating/app/auth/wechatLogin", params);
                        }
                    });

                }
            }

            // Errors and cancels while fetching user info are ignored: no toast is shown and
            // nothing is posted.
            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The number is sent as typed, without trim, while the enable check and the "phone" extra
        // use the trimmed text.
        switch (v.getId()) {
            case R.id.getCode:
                Map<String, String> map = new HashMap<>();
                String trim = mEdittext.getText().toString();
                map.put("mobile", trim);
                map.put("type", "1");
                getCode("https://203.0.113.1/dating/app/auth/sendCode", map);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: "1380013800" (10 characters) keeps the button disabled with the dedfe6
        // background. Typing an eleventh digit enables it and switches to the 9b35ff drawable.
        String trim = mEdittext.getText().toString().trim();
        if (!TextUtils.isEmpty(trim) && trim.length() >= 11) {
            mGetCode.setEnabled(true);
            mGetCode.setBackgroundResource(R.drawable.radia_25_9b35ff);
        } else {
            mGetCode.setEnabled(false);
            mGetCode.setBackgroundResource(R.drawable.radia_25_dedfe6);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * On an OK sub-code it opens ResuteCodeActivity with the trimmed number and keeps this screen
     * open. handleRefreshResponse runs after every successful response, OK or not, and handleError
     * gets every failure.
     */
    private void getCode(String url, Map<String, String> map) {

        OkGo.<BaseResult>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult> response) {
                        BaseResult baseResult = response.body();

                        if (baseResult.getSubCode() == BaseResult.OK) {
                            Intent intent = new Intent(LoginActivity.this, ResuteCodeActivity.class);
                            intent.putExtra("phone", mEdittext.getText().toString().trim());
                            startActivity(intent);
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Sends the WeChat profile. On OK it sets Contacts.USER_INFO, USER_PHONE and LOGIN_TOKEN
     * before routing, so the next screen can read them.
     */
    private void wechatLogin(String url, Map<String, String> map) {
        OkGo.<BaseResult<UserInfoBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        BaseResult<UserInfoBean> baseResult = response.body();
                        if (baseResult.getSubCode() == BaseResult.OK) {
                            UserInfoBean data = baseResult.getData();
                            Contacts.USER_INFO = data;
                            Contacts.USER_PHONE = data.getMobile();
                            Contacts.LOGIN_TOKEN = data.getToken();
                            int full = data.getFull();
                            String bindingMobile = data.getBindingMobile();
                            // Routing: bindingMobile "1" with full 1 leads to MainActivity,
                            // bindingMobile "1" with any other full leads to GenderSelectActivity,
                            // and anything else leads to BindPhoneActivity. Only the MainActivity
                            // path writes the user and TOKEN_KEY to DataManager; the other paths
                            // keep them only in Contacts.
                            if (bindingMobile.equals("1")) {
                                if (full == 1) {
                                    // Both sex branches do the same thing, so "F" and other values
                                    // give the same result.
                                    if (data.getSex().equals("F")) {
                                        DataManager.getInstance().setUserInfo(data);
                                        DataManager.getInstance().encodeString("TOKEN_KEY", data.getToken());
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    } else {
                                        DataManager.getInstance().setUserInfo(data);
                                        DataManager.getInstance().encodeString("TOKEN_KEY", data.getToken());
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    }
                                } else {
                                    startActivity(new Intent(LoginActivity.this, GenderSelectActivity.class));
                                }
                            } else {
                                startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class));
                            }
                        }
                        // Runs for every successful response after any navigation; this screen is
                        // not finished here.
                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

    /**
     * Posts the current LOGIN_TOKEN with attachmentId. On an OK sub-code it passes the returned
     * verifyToken to huoTiFace; other sub-codes go only to handleRefreshResponse.
     */
    public void getVersonCode(String attachmentId) {

        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        map.put("attachmentId", attachmentId);

        OkGo.<BaseResult<AliFaceBean>>post("https://203.0.113.1/dating/app/verify/getToken")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<AliFaceBean>>(this, false) {
                    @Override
                    public void onSuccess(Response<BaseResult<AliFaceBean>> response) {
                        BaseResult<AliFaceBean> baseResult = response.body();
                        int subCode = baseResult.getSubCode();
                        if (subCode == BaseResult.OK) {
                            AliFaceBean data = baseResult.getData();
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

    /**
     * Initializes RPSDK on each call, then starts the native check with this activity as host. The
     * result is moved to the main thread because authenResult shows toasts and starts an activity.
     */
    public void huoTiFace(String verifyToken) {
        RPSDK.initialize(BaseApplication.getContext());
        RPSDK.startVerifyByNative(verifyToken, LoginActivity.this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(final RPSDK.AUDIT audit, String s) {
                MLog.d("TTT", "获取的audit==" + audit
                        + "获取的错误吗==" + s);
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
     * Only AUDIT_PASS saves a session, storing Contacts.USER_INFO and its token as wechatLogin
     * does before opening MainActivity. AUDIT_FAIL and AUDIT_NOT show a toast, and any other value
     * does nothing.
     */
    public void authenResult(RPSDK.AUDIT audit) {
        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
            ToastUtils.showLongToast(LoginActivity.this, "认证成功");
            DataManager.getInstance().setUserInfo(Contacts.USER_INFO);
            DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
            ToastUtils.showLongToast(LoginActivity.this, "认证失败");
        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
            ToastUtils.showLongToast(LoginActivity.this, "未认证");
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 100 and RESULT_OK saves the session from Contacts and opens
        // MainActivity, the same as a passed check.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            DataManager.getInstance().setUserInfo(Contacts.USER_INFO);
            DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what routes the result to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Logs only the first granted permission.
        MLog.d("sss","onPermissionsGranted获取导数据"+perms.get(0));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        MLog.d("sss","onPermissionsDenied====="+perms.get(0));
        // Denying even one of the requested permissions closes the whole app.
        BaseApplication.getInstance().exitApp();
    }

    @Override
    public void onBackPressed() {
        // exitApp runs before the default back handling, so back from this screen leaves the app,
        // not just this activity.
        BaseApplication.getInstance().exitApp();
        super.onBackPressed();

    }

    /**
     * Keeps json in step with the latest copied text, taken from the first item of the new primary
     * clip. code and type are not parsed again here.
     */
    private void registerClipEvents() {
        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                    CharSequence addedText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    if (addedText != null) {
                        Log.i("GG", "copied text: " + addedText.toString());
                        json = addedText.toString();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clipboardManager is still null when initEventAndData returned early for a logged-in
        // user, hence the check.
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {

                }
            });
        }
    }

}
