/*
 * Supplies the fragment_bar layout and sets up no events or data.
 */
package com.zenlerix.money.mimi.fragment;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseFragment;

public class BarFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bar;
    }

    @Override
    protected void initEventAndData() {
    }
}
