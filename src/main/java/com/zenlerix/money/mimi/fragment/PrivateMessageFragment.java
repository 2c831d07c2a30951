package com.zenlerix.money.mimi.fragment;

import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.base.BaseFragment;

/**
 * 私信: created by MessageFragment but not shown in its pager; only a placeholder page.
 */
public class PrivateMessageFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private_message;
    }

    /**
     * Nothing to load here; the page is only its static layout.
     */
    @Override
    protected void initEventAndData() {
    }
}
