/*
 * Holds one agent's record in a sub-agent listing: identity, display fields, bind time, spending
 * and income totals, and a nested list of records of the same type, so one instance can head a
 * tree of sub-agents. Every value is stored and returned exactly as set, with no defaults or
 * conversion, so any getter may return null.
 */
package com.zenlerix.money.mimi.bean;

import java.util.List;

public class SubAgentBean {

    /**
     * Income totals and the spending total are kept as strings, and nothing here parses or
     * validates them, so callers must convert them before doing arithmetic.
     */
    private String agentIncomeTotal;
    private SubAgentAvatar avatar;
    private String bindDateTime;
    private String consumeTotal;
    /**
     * Children of this record; each entry may carry its own list. Null is returned unchanged when
     * no list was set.
     */
    private List<SubAgentBean> list;
    private String loginStatusDesc;
    private String nickName;
    private String superAgentIncomeTotal;
    private String userId;
    private String userType;
    private String vipLength;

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

    public String getAgentIncomeTotal() {
        return agentIncomeTotal;
    }

    public void setAgentIncomeTotal(String agentIncomeTotal) {
        this.agentIncomeTotal = agentIncomeTotal;
    }

    public List<SubAgentBean> getList() {
        return list;
    }

    public void setList(List<SubAgentBean> list) {
        this.list = list;
    }

    public SubAgentAvatar getAvatar() {
        return avatar;
    }

    public void setAvatar(SubAgentAvatar avatar) {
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
