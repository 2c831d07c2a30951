/*
 * Base for fragments that want immersive status-bar styling. Each lifecycle and visibility
 * callback first runs the normal Fragment handling, then is forwarded to a SimpleImmersionProxy,
 * which decides when to call initImmersionBar for this fragment. Subclasses override
 * initImmersionBar or immersionBarEnabled to change the styling or switch it off.
 */
package com.zenlerix.money.mimi.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.zenlerix.money.mimi.base.BaseFragment;

/**
 * 如果你需要使用沉浸式，你可以继承该类
 *
 * 如果你是用的Fragment在viewpager中的话，那么setUserVisibleHint才是真正的生命周期
 * 如果你没有使用viewpager的话，那么onHiddenChanged才是真正的生命周期
 */

public abstract class ImmersionBaseFragment extends BaseFragment implements SimpleImmersionOwner {
    /**
     * Created at field initialization with this fragment as its owner, so it exists before any
     * forwarded callback runs.
     */
    protected SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    /**
     * 该方法会在Fragment的onActivityCreated方法调用之后被调用
     * 可以使用{@link ImmersionBar#statusBarDarkFont(boolean)}统一设置状态栏的字体颜色
     * 使用{@link ImmersionBar#keyboardEnable(boolean)}解决软键盘与底部输入框冲突问题
     * 尽量不要使用{@link ImmersionBar#statusBarColor(int)}、{@link ImmersionBar#statusBarColorInt(int)}或{@link ImmersionBar#statusBarColor(String)}等方法到这里面来动态的设置状态栏颜色
     * 记住一点原则，在Fragment中尽量不要给该界面所在的Activity设置一些全局的可能不属于该Fragment的属性
     */
    @Override
    public void initImmersionBar() {
        // Applies ImmersionBar with its default settings; subclasses override this to configure
        // it.
        ImmersionBar.with(this).init();
    }

    /**
     * 是否在Fragment使用沉浸式
     *
     */
    @Override
    public boolean immersionBarEnabled() {
        // Returning true lets the proxy apply the bar; a subclass can return false to opt out.
        return true;
    }

}
