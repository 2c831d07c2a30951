/*
 * Gets a verification token from the server, using the login token and the stored user's archived
 * attachment id, then starts native RPSDK verification. RPSDK reports the outcome through a
 * listener; it is moved to the UI thread and turned into a toast, a stored flag and the screen
 * result.
 */
package com.zenlerix.money.mimi.activity;

import com.alibaba.security.rp.RPSDK;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.base.BaseApplication;
import com.zenlerix.money.mimi.bean.AliFaceBean;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import bean.Contacts;
import bean.UserInfoBean;
import manager.DataManager;

/**真人认证
 * Runs the real-person check as LoginActivity does (/verify/getToken, then RPSDK); on a pass the
 * stored user is marked realPersonAuth "1" and the screen returns RESULT_OK, else it just closes.
 * */
public class RealPersonRecognitionActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_real_person_recognition;
    }

    @Override
    protected void initEventAndData() {
        UserInfoBean user = DataManager.getInstance().getUserInfo();
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        // With no stored user an empty attachmentId is sent.
        map.put("attachmentId", user == null ? "" : user.getArchivedAttachmentId());
        OkGo.<BaseResult<AliFaceBean>>post("https://203.0.113.1/dating/app/verify/getToken")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<AliFaceBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<AliFaceBean>> response) {
                        BaseResult<AliFaceBean> body = response.body();
                        // handleRefreshResponse runs before the branch; a non-OK subCode closes
                        // the screen without a toast.
                        handleRefreshResponse(response);
                        if (body.getSubCode() == BaseResult.OK) {
                            huoTiFace(body.getData().getVerifyToken());
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResult<AliFaceBean>> response) {
                        handleError(response);
                        ToastUtils.showShortToast(mContext, "认证失败");
                        finish();
                    }
                });
    }

    private void huoTiFace(String verifyToken) {
        // Initialised with the application context right before each verification starts.
        RPSDK.initialize(BaseApplication.getContext());
        RPSDK.startVerifyByNative(verifyToken, this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(final RPSDK.AUDIT audit, String s) {
                MLog.d("TTT", "获取的audit==" + audit + "获取的错误吗==" + s);
                // Hands the audit to the UI thread, since authenResult shows toasts and finishes
                // the activity.
                runOnUiThread(() -> authenResult(audit));
            }
        });
    }

    private void authenResult(RPSDK.AUDIT audit) {
        // Only AUDIT_PASS sets RESULT_OK; a fail or any other audit value leaves the result unset
        // before finishing.
        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
            ToastUtils.showLongToast(this, "认证成功");
            UserInfoBean user = DataManager.getInstance().getUserInfo();
            if (user != null) {
                // The changed user object is written back through setUserInfo, so later reads of
                // the stored user see "1".
                user.setRealPersonAuth("1");
                DataManager.getInstance().setUserInfo(user);
            }
            setResult(RESULT_OK);
        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
            ToastUtils.showLongToast(this, "认证失败");
        } else {
            ToastUtils.showLongToast(this, "未认证");
        }
        finish();
    }
}
