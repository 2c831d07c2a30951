/*
 * Holds HomeBean items and an account string; getList returns a new empty list when unset, and the
 * account has only a getter.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeUserBean {

    private List<HomeBean> list;

    private String yunXinAccount;

    public String getYunXinAccount() {
        return yunXinAccount;
    }

    public void setList(List<HomeBean> list) {
        this.list = list;
    }
    public List<HomeBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }


}
