/*
 * Holds the agent card returned by the server, with getters that tolerate nulls. A missing amount
 * reads as "0", missing text as an empty string, and a missing avatar as a new empty DaiLiAvatar.
 * Callers can therefore chain calls and display values without null checks.
 */
package com.zenlerix.money.mimi.bean;

/**
 * Reply of /my/myAgentInfo: the agent's own card (avatar, name, cash, invite code, agent level).
 */
public class DailiBen {

    private DaiLiAvatar avatar;
    private String nickName;
    private String cashBalance;
    private String cashBalanceCanWithdraw;
    private String inviteCode;
    private String userType;

    public DaiLiAvatar getAvatar() {
        // While avatar is null, each call returns a fresh object that is never stored, so any
        // change made to it is lost.
        return avatar == null ? new DaiLiAvatar() : avatar;
    }

    public void setAvatar(DaiLiAvatar avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCashBalance() {
        return cashBalance == null ? "0" : cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getCashBalanceCanWithdraw() {
        return cashBalanceCanWithdraw == null ? "0" : cashBalanceCanWithdraw;
    }

    public void setCashBalanceCanWithdraw(String cashBalanceCanWithdraw) {
        this.cashBalanceCanWithdraw = cashBalanceCanWithdraw;
    }

    public String getInviteCode() {
        return inviteCode == null ? "" : inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserType() {
        return userType == null ? "" : userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
