/*
 * Base for fragments that inflate the layout from getLayoutId and call initEventAndData once, the
 * first time the fragment is created or shown. onViewCreated calls it right away unless the
 * fragment is hidden. After a restore, it reads the saved hidden flag that onSaveInstanceState
 * wrote instead. A hidden fragment waits for onHiddenChanged, where isInited stops a second call
 * on later show and hide cycles. One static Handler is shared by every instance, and tasks posted
 * through postDelayed are dropped once the fragment is no longer added. onDestroy undoes any
 * EventBus registration made through registerEventBus.
 */
package com.zenlerix.money.mimi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bean.Contacts;

import com.lzy.okgo.model.Response;
import com.zenlerix.money.mimi.bean.BaseResult;
import com.zenlerix.money.mimi.utils.MLog;
import com.zenlerix.money.mimi.utils.ToastUtils;

import manager.DataManager;

import org.greenrobot.eventbus.EventBus;

/**
 * base fragment
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Key under which onSaveInstanceState stores isHidden() and isSupportHidden reads it back
     * after a restore.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "IS_HIDDEN";
    //数据是否已经初始化
    protected boolean isInited = false;

    /**
     * Static, so one Handler serves all BaseFragment instances. The no-arg constructor binds it to
     * the looper of the thread that first initializes this class.
     */
    private static final Handler handler = new Handler();

    /**
     * Root view inflated in onCreateView. It is replaced each time the view is created again.
     */
    protected View mView;
    protected Activity mActivity;
    protected Context mContext;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host context is not an Activity, so this
        // fragment must be attached directly to an Activity.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //如果 savedInstanceState != null 且 系统帮我们保存过 Fragment 对象
        if (savedInstanceState == null) {
            if (!isHidden()) {
                isInited = true;
                initEventAndData();
            }
        } else {
            // On a restore, the saved flag decides instead of isHidden(). If the fragment was
            // saved hidden, init is left to the first onHiddenChanged(false).
            if (!isSupportHidden(savedInstanceState)) {
                isInited = true;
                initEventAndData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment根据条件动态调用hide和show方法控制Fragment的显示与隐藏
        if (!isInited && !hidden) {
            isInited = true;
            initEventAndData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so an unset or empty static token both mean
        // logged out.
        return !TextUtils.isEmpty(Contacts.LOGIN_TOKEN);
    }

    /**
     * 初始化控件
     */
    protected abstract void initEventAndData();

    /**
     * 布局layout
     */
    protected abstract int getLayoutId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the hidden state so the restore path in onViewCreated can skip init for a
        // fragment that comes back hidden.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    private boolean isSupportHidden(Bundle savedInstanceState) {
        // getBoolean returns false when the key is absent, so a bundle without the flag counts as
        // visible.
        return savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
    }


    protected <T> void handleError(Response<T> response) {
        // Casts the body to BaseResult, which throws ClassCastException for any other body type.
        // The method only logs and shows nothing to the user.
        BaseResult result = (BaseResult) response.body();
        MLog.d("RE", "加载失败" + result);
    }

    /**
     * 加载更多数据，处理逻辑
     */

    protected <T> void handleMoreResponse(Response<T> response) {

    }

    /**
     * 刷新加载的数据，处理逻辑
     */
    protected <T> void handleRefreshResponse(Response<T> response) {
        BaseResult result = (BaseResult) response.body();
        // A null body, or subCode 40001, shows no toast. Any other subCode that differs from
        // BaseResult.OK shows subMsg as a long toast. For example, a subCode equal to OK shows
        // nothing, and 40001 stays silent even though it is not OK.
        if (result != null && result.getSubCode() != 40001) {
            if (result.getSubCode() != BaseResult.OK) {
                ToastUtils.showLongToast(mActivity, result.getSubMsg());
            }
        }
        MLog.d("RE", "首次加载" + result);
    }

    protected final void postRunnable(Runnable runnable) {
        // A zero delay still goes through the handler queue, so the task runs on a later loop turn
        // with the same isAdded guard.
        postDelayed(runnable, 0);
    }

    protected final void postDelayed(final Runnable runnable, long delayMillis) {
        // The wrapped task stays queued after the fragment is removed and keeps a reference to it
        // until it fires. The isAdded check then skips the caller's runnable.
        handler.postDelayed(() -> {
            // skip when the fragment is no longer attached
            if (!isAdded()) {
                return;
            }
            runnable.run();
        }, delayMillis);
    }

    protected final Handler getHandler() {
        // Tasks posted straight to this handler bypass the isAdded guard that postDelayed adds.
        return handler;
    }

    /**
     * 是否是vip
     */
    public boolean isVip() {
        // This is an exact string match on the stored user info, so only "1" counts; "01" or " 1"
        // give false. Putting the literal first means a null vip field gives false.
        return "1".equals(DataManager.getInstance().getUserInfo().getVip());
    }


    /**
     * 是否是女神
     */
    public boolean isWoMan() {
        // The match is case-sensitive and exact: only "F" is true, and "f" or null give false.
        return "F".equals(DataManager.getInstance().getUserInfo().getSex());
    }

    /**
     * 是否是实名审核
     */
    public boolean isRealAuth() {
        // Only the exact string "1" counts as passed, and any other value, including null, gives
        // false.
        return "1".equals(DataManager.getInstance().getUserInfo().getRealPersonAuth());
    }

    public void registerEventBus() {
        // The isRegistered check keeps a repeated call from making EventBus throw for registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        // This runs whether or not registerEventBus was called, and the guard makes it a no-op for
        // a fragment that never registered.
        unRegisterEventBus();
        super.onDestroy();
    }

}
