/*
 * Carries wallet balances, withdrawable amounts, an open id, a token, two payout account names and
 * two int binding flags. Getters replace null with a fallback: an empty string for most fields,
 * "0" for crystalBalance, and a fixed Chinese prompt for each account name, so a view can display
 * the result directly.
 */
package com.zenlerix.money.mimi.bean;

public class MyWalletBean {
    private String cashBalance;
    private String cashCanWithdraw;
    private String crystalBalance;
    private String crystalCanWithdraw;
    private int serialVersionUID;
    private String openId;
    private String token;
    private String wxPayAccount;
    private String alipayAccount;
    /**
     * Binding flags are ints that read as 0 until set.
     */
    private int bindWxPay;
    private int bindAlipay;

    /**
     * With no account stored this returns a fixed prompt string, so a non-null result does not by
     * itself mean an account is present.
     */
    public String getWxPayAccount() {
        return wxPayAccount == null ? "点击授权" : wxPayAccount;
    }

    public void setWxPayAccount(String wxPayAccount) {
        this.wxPayAccount = wxPayAccount;
    }

    /**
     * Same pattern as getWxPayAccount, with its own prompt text as the fallback.
     */
    public String getAlipayAccount() {
        return alipayAccount == null ? "绑定支付宝账号" : alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getCashBalance() {
        return cashBalance == null ? "" : cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getCashCanWithdraw() {
        return cashCanWithdraw == null ? "" : cashCanWithdraw;
    }

    public void setCashCanWithdraw(String cashCanWithdraw) {
        this.cashCanWithdraw = cashCanWithdraw;
    }

    /**
     * Defaults to "0" rather than empty, so numeric parsing of a missing balance yields zero.
     */
    public String getCrystalBalance() {
        return crystalBalance == null ? "0" : crystalBalance;
    }

    public void setCrystalBalance(String crystalBalance) {
        this.crystalBalance = crystalBalance;
    }

    public String getCrystalCanWithdraw() {
        return crystalCanWithdraw == null ? "" : crystalCanWithdraw;
    }

    public void setCrystalCanWithdraw(String crystalCanWithdraw) {
        this.crystalCanWithdraw = crystalCanWithdraw;
    }

    public String getOpenId() {
        return openId == null ? "" : openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    /**
     * Returns an empty string when no token was set.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBindWxPay() {
        return bindWxPay;
    }

    public void setBindWxPay(int bindWxPay) {
        this.bindWxPay = bindWxPay;
    }

    public int getBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(int bindAlipay) {
        this.bindAlipay = bindAlipay;
    }
}
