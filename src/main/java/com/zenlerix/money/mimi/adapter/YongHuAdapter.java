package com.zenlerix.money.mimi.adapter;

import com.zenlerix.money.mimi.bean.InviteUserListBean;

import java.util.List;

/**
 * "Users" tab of the agent screens: the same invited-user row as SecondAgentYongHuAdapter.
 */
public class YongHuAdapter extends SecondAgentYongHuAdapter {

    /**
     * Adds nothing: rows look and behave exactly as in SecondAgentYongHuAdapter.
     */
    public YongHuAdapter(List<InviteUserListBean> list) {
        super(list);
    }
}
