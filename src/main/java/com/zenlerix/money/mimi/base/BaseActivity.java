package com.zenlerix.money.mimi.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import bean.Contacts;
import manager.DataManager;

/**
 * Base of the app's screens: sets the layout, tints the status bar, then lets the subclass set up
 * its views and data. Shares the login/VIP checks and the reply handling of BaseFragment.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext = this;

    protected abstract int getLayout();

    protected abstract void initEventAndData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the status bar setup and subclass init, which look up
        // views.
        setContentView(getLayout());
        initImmersionBar();
        initEventAndData();
    }

    protected void initImmersionBar() {
        // Dark status bar text by default; screens with a dark header can override this.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public boolean isLogin() {
        // Logged in means only a non-empty token in memory; it is not checked with the server.
        return !TextUtils.isEmpty(Contacts.LOGIN_TOKEN);
    }

    /** VIP means the stored user's vip field is exactly "1". */
    public boolean isVip() {
        return "1".equals(DataManager.getInstance().getUserInfo().getVip());
    }

    /** A goddess ("女神") account is a female one: sex exactly "F". */
    public boolean isWoMan() {
        return "F".equals(DataManager.getInstance().getUserInfo().getSex());
    }

    protected <T> void handleError(Response<T> response) {
        // Assumes every body is a BaseResult. A missing body is logged as "null".
        BaseResult result = (BaseResult) response.body();
        MLog.d("RE", "加载失败" + result);
    }

    /** Shows the server's subMsg unless the reply is a success (10000) or sub code 40001. */
    protected <T> void handleRefreshResponse(Response<T> response) {
        BaseResult result = (BaseResult) response.body();
        // No toast for a missing body, a success, or sub code 40001.
        if (result != null && result.getSubCode() != 40001 && result.getSubCode() != BaseResult.OK) {
            ToastUtils.showLongToast(this, result.getSubMsg());
        }
        MLog.d("RE", "首次加载" + result);
    }

    public void registerEventBus() {
        // The guard makes repeated calls harmless, since EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Hook after a paid order succeeded; screens that sell something override it. */
    protected void getSucessOrderStatus(String objectId) {
    }

    @Override
    protected void onDestroy() {
        // Releases any screen that called registerEventBus; screens that never registered are
        // skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
