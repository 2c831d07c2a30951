/*
 * Holds one row of a member list: avatar, name, user id and type, online times, binding time and
 * consumption, plus three income totals. It also carries a nested list of the same type, so one
 * instance can hold child rows. Apart from the avatar and the list, every value is a String kept
 * as received, and each getter returns its field unchanged, including null.
 */
package com.zenlerix.money.mimi.bean;

import java.util.List;

public class YiRenListBean {
    private AvatarBean avatar;
    private String nickName;
    private String userId;
    private String userType;//eg:DENIZEN|AGENT|SUPER_AGENT
    /**
     * Kept as a decimal string, as in the example beside it. Parse it before doing any arithmetic.
     */
    private String onlineTime;//eg:2.2340
    private String onlineTimeTotal;//eg:255.2880
    /**
     * Kept as raw text, with no date parsing done here.
     */
    private String bindDateTime;//eg:2019-05-1412
    private String consumeTotal;//eg:0

    /**
     * Children are full YiRenListBean objects, so the structure can nest to any depth. getList
     * returns null rather than an empty list when nothing was set, so check before iterating.
     */
    private List<YiRenListBean> list;

    /**
     * Returns null when absent. The income totals are text, so parse them before summing or
     * comparing.
     */
    public String getSuperAgentIncomeTotal() {
        return superAgentIncomeTotal;
    }

    /**
     * superAgentIncomeTotal : 0
     * incomeTotal : 0
     * incomeTotalOfMonth : 0
     */

    private String superAgentIncomeTotal;
    private String incomeTotal;
    private String incomeTotalOfMonth;

    public String getBindDateTime() {
        return bindDateTime;
    }

    public String getConsumeTotal() {
        return consumeTotal;
    }

    public void setSuperAgentIncomeTotal(String superAgentIncomeTotal) {
        this.superAgentIncomeTotal = superAgentIncomeTotal;
    }

    public void setBindDateTime(String bindDateTime) {
        this.bindDateTime = bindDateTime;
    }

    public void setConsumeTotal(String consumeTotal) {
        this.consumeTotal = consumeTotal;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public String getIncomeTotalOfMonth() {
        return incomeTotalOfMonth;
    }

    public void setIncomeTotalOfMonth(String incomeTotalOfMonth) {
        this.incomeTotalOfMonth = incomeTotalOfMonth;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getOnlineTimeTotal() {
        return onlineTimeTotal;
    }

    public void setOnlineTimeTotal(String onlineTimeTotal) {
        this.onlineTimeTotal = onlineTimeTotal;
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

    public AvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public List<YiRenListBean> getList() {
        return list;
    }

    public void setList(List<YiRenListBean> list) {
        this.list = list;
    }
}
