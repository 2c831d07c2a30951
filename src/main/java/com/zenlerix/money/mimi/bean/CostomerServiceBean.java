package com.zenlerix.money.mimi.bean;

/**
 * Reply of /commonUse/customerService: the IM account of customer service.
 */
public class CostomerServiceBean {

    private String yunXinAccount;

    public String getYunXinAccount() {
        // Never null: empty when the reply lacks the account.
        return yunXinAccount == null ? "" : yunXinAccount;
    }

    public void setYunXinAccount(String yunXinAccount) {
        this.yunXinAccount = yunXinAccount;
    }
}
