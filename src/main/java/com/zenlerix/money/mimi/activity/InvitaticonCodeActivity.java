/*
 * Screen for the invite-code step: the user can submit a code, view and copy their own code, or go
 * to membership purchase or the free application form. Each server call posts the login token
 * through OkGo. Submitting a code stores the returned user and token in Contacts, then routes to
 * MainActivity or FillInfoActivity depending on the profile flags. Fetching the user's own code
 * fills inviteCodeBean and opens a lazily built dialog whose copy and close buttons feed back into
 * the same onClick. The activity stays registered with EventBus from initEventAndData until
 * onDestroy.
 */
package com.zenlerix.money.mimi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bean.Contacts;
import bean.UserInfoBean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.MainActivity;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseActivity;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.bean.InviteCodeBean;
import com.zenlerix.money.mimi.bean.PayResultCodeBean;
import com.zenlerix.money.mimi.dialog.CustomDialog;
import com.zenlerix.money.mimi.dialog.WindowsHelper;
import com.zenlerix.money.mimi.listener.DialogCallback;
import com.zenlerix.money.mimi.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import manager.DataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitaticonCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText mInputCode;
    /**
     * Built on first use and reused afterwards; its copy and close views are routed to onClick.
     */
    private CustomDialog mInviteDialog;
    /**
     * Filled by a successful myInviteCode reply just before the dialog is shown, and read by the
     * copy button.
     */
    private InviteCodeBean inviteCodeBean;
    private TextView mInviteCode;

    @Override
    protected void initEventAndData() {
        // EventBus throws on register when a class has no @Subscribe method, so the empty
        // payResult below keeps this call valid.
        EventBus.getDefault().register(this);
        findViewById(R.id.wancheng).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.freeShenqing).setOnClickListener(this);
        findViewById(R.id.lookMyInvate).setOnClickListener(this);
        findViewById(R.id.kaitonghuiyuan).setOnClickListener(this);
        mInputCode = findViewById(R.id.edittext);
    }

    @Override
    public void onClick(View v) {
        // Handles both the screen's buttons and the dialog's copy and close views, since the
        // dialog builder registers this activity as their click listener.
        switch (v.getId()) {
            case R.id.wancheng:
                Map<String, String> map = new HashMap<>();
                map.put("token", Contacts.LOGIN_TOKEN);
                // Surrounding spaces are trimmed from the typed code before it is sent.
                map.put("inviteCode", mInputCode.getText().toString().trim());
                setInviteCode("https://203.0.113.1/dating/app/auth/setInviteCode", map);
                break;
            case R.id.kaitonghuiyuan:
                Intent intent1 = new Intent(this, HuiYuanCenterActivity.class);
                // Type 1 makes HuiYuanCenterActivity go on to FillInfoActivity after a payment
                // event.
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.freeShenqing:
                startActivity(new Intent(this, FillInfoActivity.class));
                break;
            case R.id.lookMyInvate:
                Map<String, String> handMap = new HashMap<>();
                handMap.put("token", Contacts.LOGIN_TOKEN);
                getInviteCode("https://203.0.113.1/dating/app/auth/myInviteCode", handMap);
                break;
            case R.id.copy:
                // Copies the code from the last fetched bean, then closes the dialog, which also
                // clears the dimmed background.
                SystemUtil.copyToClipBoard(this, inviteCodeBean.getInviteCode() + "");
                mInviteDialog.dismiss();
                break;
            case R.id.close:
                mInviteDialog.dismiss();
                break;
        }
    }

    /**
     * The dialog is built only once; later calls dim the background, show it again and rewrite the
     * code text, so a freshly fetched code is displayed each time.
     */
    private void createInviteDialog() {
        if (null == mInviteDialog) {
            mInviteDialog = new CustomDialog.Builder(this).style(R.style.ActionSheetDialogStyle)
                    .widthdp(300) // 宽度
                    .setY(0)
                    .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT) // 高度
                    .cancelTouchout(true) // 是否可以取消
                    .view(R.layout.create_invate_view)
                    .addViewOnclick(R.id.copy, this)
                    .addViewOnclick(R.id.close, this)
                    .build();
            // Undoes the background dimming whenever the dialog closes, whether by copy, close or
            // a touch outside.
            mInviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WindowsHelper.hidePopupWindowBg(mContext);
                }
            });
        }
        /**
         * 设置屏幕背景
         */
        WindowsHelper.setPopupWindowBg(mContext);
        mInviteDialog.show();
        mInviteCode = mInviteDialog.getView(R.id.invateCode);
        mInviteCode.setText(inviteCodeBean.getInviteCode());
    }

    /**
     * 获取我的邀请码
     */
    private void getInviteCode(String url, Map<String, String> map) {
        // The dialog opens only when subCode equals BaseResult.OK; handleRefreshResponse then runs
        // for any successful response.
        OkGo.<BaseResult<InviteCodeBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<InviteCodeBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<InviteCodeBean>> response) {
                        BaseResult<InviteCodeBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            inviteCodeBean = body.getData();
                            createInviteDialog();
                        }

                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<InviteCodeBean>> response) {
                        handleError(response);
                    }
                });
    }


    /**
     * 设置邀请码
     */
    private void setInviteCode(String url, Map<String, String> map) {
        // Unlike the other requests here, success is judged by getCode rather than getSubCode.
        OkGo.<BaseResult<UserInfoBean>>post(url)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        BaseResult<UserInfoBean> body = response.body();
                        if (body.getCode() == BaseResult.OK) {
                            UserInfoBean userInfoBean = body.getData();
                            // The returned user and its token replace the global session values
                            // before any routing.
                            Contacts.USER_INFO = userInfoBean;
                            Contacts.LOGIN_TOKEN = userInfoBean.getToken();
                            // Routing by profile flags: full != 1 opens FillInfoActivity with type
                            // 2 and writes nothing to DataManager. With full == 1, enabled == 1 or
                            // invite == -1 saves and opens MainActivity at once. Any other
                            // combination, say enabled 0 and invite 0, falls through to the same
                            // save and MainActivity start below.
                            if (userInfoBean.getFull() == 1) {
                                if (userInfoBean.getEnabled() == 1 || userInfoBean.getInvite() == -1) {
                                    DataManager.getInstance().setUserInfo(Contacts.USER_INFO);
                                    DataManager.getInstance().encodeString("TOKEN_KEY", userInfoBean.getToken());
                                    startActivity(new Intent(InvitaticonCodeActivity.this, MainActivity.class));
                                    // These early returns also skip the handleRefreshResponse call
                                    // at the end of onSuccess.
                                    return;
                                }
                            } else {
                                Intent intent = new Intent(InvitaticonCodeActivity.this, FillInfoActivity.class);
                                intent.putExtra("type", 2);
                                startActivity(intent);
                                return;
                            }
                            DataManager.getInstance().setUserInfo(Contacts.USER_INFO);

                            DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
                            startActivity(new Intent(InvitaticonCodeActivity.this, MainActivity.class));
                        }
                        handleRefreshResponse(response);

                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData so the finished activity gets no
        // further events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayResultCodeBean PayResultCodeBean) {
    }

    /**
     * Reloads the user profile; on subCode OK it saves the user and its token to DataManager and
     * opens MainActivity.
     */
    public void getMyDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", Contacts.LOGIN_TOKEN);
        OkGo.<BaseResult<UserInfoBean>>post("https://203.0.113.1/dating/app/my/index")
                .tag(this)
                .params(map)
                .execute(new DialogCallback<BaseResult<UserInfoBean>>(this, false) {

                    @Override
                    public void onSuccess(Response<BaseResult<UserInfoBean>> response) {
                        BaseResult<UserInfoBean> body = response.body();
                        if (body.getSubCode() == BaseResult.OK) {
                            Contacts.USER_INFO = body.getData();
                            DataManager.getInstance().setUserInfo(Contacts.USER_INFO);
                            DataManager.getInstance().encodeString("TOKEN_KEY", Contacts.USER_INFO.getToken());
                            startActivity(new Intent(InvitaticonCodeActivity.this, MainActivity.class));
                        }
                        handleRefreshResponse(response);
                    }

                    @Override
                    public void onError(Response<BaseResult<UserInfoBean>> response) {
                        handleError(response);
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_invitaticon_code;
    }
}
