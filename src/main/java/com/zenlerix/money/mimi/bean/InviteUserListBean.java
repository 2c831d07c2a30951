/*
 * Plain data holder whose fields are all strings except a nested avatar and a list of its own
 * type, so one object can act as a page of entries as well as a single entry. No getter
 * substitutes a default: unset fields, the avatar and the list all come back null, so callers must
 * check before use.
 */
package com.zenlerix.money.mimi.bean;

import java.util.List;

public class InviteUserListBean {
    /**
     * Money totals are stored as text, so any arithmetic needs parsing first, and a null or
     * non-numeric value would fail at that step.
     */
    private String incomeTotal;
    private String bindDateTime;
    private String superAgentIncomeTotal;
    /**
     * Unlike the list getters in the other beans, getList returns the raw field, which stays null
     * until setList is called.
     */
    private List<InviteUserListBean> list;
    private InviteUserAvatar avatar;
    private String consumeTotal;
    private String loginStatusDesc;
    private String nickName;
    private String agentIncomeTotal;
    /**
     * userId is a String here, while HomeRecommandBean and LiWuBangDanBean use int for a field of
     * the same name.
     */
    private String userId;
    private String userType;
    private String vipLength;

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public String getBindDateTime() {
        return bindDateTime;
    }

    public void setBindDateTime(String bindDateTime) {
        this.bindDateTime = bindDateTime;
    }

    public String getSuperAgentIncomeTotal() {
        return superAgentIncomeTotal;
    }

    public void setSuperAgentIncomeTotal(String superAgentIncomeTotal) {
        this.superAgentIncomeTotal = superAgentIncomeTotal;
    }

    public List<InviteUserListBean> getList() {
        return list;
    }

    public void setList(List<InviteUserListBean> list) {
        this.list = list;
    }

    public InviteUserAvatar getAvatar() {
        return avatar;
    }

    public void setAvatar(InviteUserAvatar avatar) {
        this.avatar = avatar;
    }

    public String getConsumeTotal() {
        return consumeTotal;
    }

    public void setConsumeTotal(String consumeTotal) {
        this.consumeTotal = consumeTotal;
    }

    public String getLoginStatusDesc() {
        return loginStatusDesc;
    }

    public void setLoginStatusDesc(String loginStatusDesc) {
        this.loginStatusDesc = loginStatusDesc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAgentIncomeTotal() {
        return agentIncomeTotal;
    }

    public void setAgentIncomeTotal(String agentIncomeTotal) {
        this.agentIncomeTotal = agentIncomeTotal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getVipLength() {
        return vipLength;
    }

    public void setVipLength(String vipLength) {
        this.vipLength = vipLength;
    }
}
