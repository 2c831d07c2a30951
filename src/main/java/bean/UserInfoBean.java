/*
 * Holds one user's profile as a mutable bean: setters fill its fields and getters read them back,
 * and Contacts keeps one shared static instance of it in USER_INFO. Setters store whatever they
 * are given, with no checks. Getters soften missing data. Text getters turn null into "", except
 * the VIP level, which turns null into "0". List getters turn null into a new empty list. Numeric
 * fields have no null state and read 0 until set, and the social-account flag is stored as text
 * but read back as a boolean.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean {

    /**
     * userId and id are separate fields with separate accessors, and neither getter falls back to
     * the other, so an unset one reads "" even when the other is set.
     */
    private String userId;
    private int agent; //1.普通代理/0.不是代理
    private String mobile; //手机号
    private String sex; //性别
    private String vip; //0.普通用户  1.vip用户
    private String goddessAuth; //1.女神认证   0.女神未认证
    private String realPersonAuth; //1.真人认证   0.真人未认证

    private int newDevice; // 设备异常标记
    private int needVerify; // 0:不需要验证/1:需要验证短信验证码

    /**
     * These counts are kept as strings, so their getters return "" rather than 0 when unset, and
     * callers must parse them before doing any arithmetic.
     */
    private String blacklistCount;
    private String burnCount;
    private String concernCount;
    private String constellation;
    private String fanCount;
    private String headPic;
    private String id;
    private String momentsCount;
    /**
     * Its accessors are named getNickname and setNickname, so under the Java Beans naming rule the
     * property is "nickname" while the field is "nickName"; tools that go by fields and tools that
     * go by accessors see different names.
     */
    private String nickName;
    private String shareCount;
    /**
     * Stored as text but exposed as a boolean; getShowSocialAccount defines the mapping.
     */
    private String showSocialAccount;
    private String userType;
    /**
     * A primitive double, so an amount that was never set reads 0.0 and cannot be told apart from
     * a real zero.
     */
    private double socialAccountAmount;
    private String visitCount;
    private String wechat;
    private String vipLevel;
    private String birthday;
    /**
     * Like the other int flags in this class, it reads 0 until a setter runs, so an unset value
     * looks the same as an explicit 0.
     */
    private int archived;
    private int inviteCodeStatus;
    private String inviteCode;
    private int enabled;
    /**
     * Each code list has a matching name list kept as a separate field; the bean never checks that
     * their lengths or orders agree, so code i and name i correspond only if callers pass them
     * that way.
     */
    private List<String> datingShowCodeList;
    private List<String> datingShowNameList;

    private List<String> expectFriendCodeList;
    private List<String> expectFriendNameList;

    private List<String> jobCodeList;
    private List<String> jobNameList;

    private List<String> permanentCityCodeList;
    private List<String> permanentCityNameList;

    private String bindingMobile; // 绑定手机号
    /**
     * An int, so "never bound" and "not set" both read 0.
     */
    private int full; // 是否绑定过微信
    private int invite; // 是否填写邀请码
    private String height; // 身高

    private String bodyWeight; // 体重
    private String description; // 其他相关信息

    private String yunXinAccount;//云信账号
    private String yunXinToken;//云信token
    private String archivedAttachmentId; //归档资源id
    private int hideInSearch;
    /**
     * Its getter returns "" when unset, the same as the other text fields.
     */
    private String token;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getBirthday() {
        // Every String getter except getVipLevel follows this null-to-"" rule, so callers can use
        // equals or length without null checks; the trade-off is that a stored "" and a missing
        // value look identical.
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBlacklistCount() {
        return blacklistCount == null ? "" : blacklistCount;
    }

    public void setBlacklistCount(String blacklistCount) {
        this.blacklistCount = blacklistCount;
    }

    public String getBurnCount() {
        return burnCount == null ? "" : burnCount;
    }

    public void setBurnCount(String burnCount) {
        this.burnCount = burnCount;
    }

    public String getConcernCount() {
        return concernCount == null ? "" : concernCount;
    }

    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
    }

    public String getConstellation() {
        return constellation == null ? "" : constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getFanCount() {
        return fanCount == null ? "" : fanCount;
    }

    public void setFanCount(String fanCount) {
        this.fanCount = fanCount;
    }

    public String getHeadPic() {
        return headPic == null ? "" : headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMomentsCount() {
        return momentsCount == null ? "" : momentsCount;
    }

    public void setMomentsCount(String momentsCount) {
        this.momentsCount = momentsCount;
    }

    public String getNickname() {
        return nickName == null ? "" : nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getShareCount() {
        return shareCount == null ? "" : shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Only the exact string "1" yields true; "0", null, "true" and " 1" all give false.
     */
    public boolean getShowSocialAccount() {
        if ("1".equals(showSocialAccount)) {
            return true;
        } else {
            return false;
        }
    }

    public void setShowSocialAccount(String showSocialAccount) {
        this.showSocialAccount = showSocialAccount;
    }

    /**
     * Needs no null fallback because the field is primitive; it returns 0.0 when never set.
     */
    public double getSocialAccountAmount() {
        return socialAccountAmount;
    }

    public void setSocialAccountAmount(double socialAccountAmount) {
        this.socialAccountAmount = socialAccountAmount;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVip() {
        return vip == null ? "" : vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Unlike the other text getters, this one falls back to "0", so an unset level reads as level
     * "0"; for example, null returns "0", and Integer.parseInt on the result still succeeds.
     */
    public String getVipLevel() {
        return vipLevel == null ? "0" : vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVisitCount() {
        return visitCount == null ? "" : visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getWechat() {
        return wechat == null ? "" : wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    /**
     * When the field is null, each call returns a new empty ArrayList that is not stored, so items
     * added to it are lost. When the field is set, the stored list itself is returned, and changes
     * to it change this bean.
     */
    public List<String> getDatingShowCodeList() {
        return datingShowCodeList == null ? new ArrayList<>() : datingShowCodeList;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that list show
     * through this bean.
     */
    public void setDatingShowCodeList(List<String> datingShowCodeList) {
        this.datingShowCodeList = datingShowCodeList;
    }

    public List<String> getDatingShowNameList() {
        return datingShowNameList == null ? new ArrayList<>() : datingShowNameList;
    }

    public void setDatingShowNameList(List<String> datingShowNameList) {
        this.datingShowNameList = datingShowNameList;
    }

    public List<String> getExpectFriendCodeList() {
        return expectFriendCodeList == null ? new ArrayList<>() : expectFriendCodeList;
    }

    public void setExpectFriendCodeList(List<String> expectFriendCodeList) {
        this.expectFriendCodeList = expectFriendCodeList;
    }

    public List<String> getExpectFriendNameList() {
        return expectFriendNameList == null ? new ArrayList<>() : expectFriendNameList;
    }

    public void setExpectFriendNameList(List<String> expectFriendNameList) {
        this.expectFriendNameList = expectFriendNameList;
    }

    public List<String> getJobCodeList() {
        return jobCodeList == null ? new ArrayList<>() : jobCodeList;
    }

    public void setJobCodeList(List<String> jobCodeList) {
        this.jobCodeList = jobCodeList;
    }

    public List<String> getJobNameList() {
        return jobNameList == null ? new ArrayList<>() : jobNameList;
    }

    public void setJobNameList(List<String> jobNameList) {
        this.jobNameList = jobNameList;
    }

    public List<String> getPermanentCityCodeList() {
        return permanentCityCodeList == null ? new ArrayList<>() : permanentCityCodeList;
    }

    public void setPermanentCityCodeList(List<String> permanentCityCodeList) {
        this.permanentCityCodeList = permanentCityCodeList;
    }

    public List<String> getPermanentCityNameList() {
        return permanentCityNameList == null ? new ArrayList<>() : permanentCityNameList;
    }

    public void setPermanentCityNameList(List<String> permanentCityNameList) {
        this.permanentCityNameList = permanentCityNameList;
    }

    public String getGoddessAuth() {
        return goddessAuth == null ? "" : goddessAuth;
    }

    public void setGoddessAuth(String goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getRealPersonAuth() {
        return realPersonAuth == null ? "" : realPersonAuth;
    }

    public void setRealPersonAuth(String realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBindingMobile() {
        return bindingMobile == null ? "" : bindingMobile;
    }

    public void setBindingMobile(String bindingMobile) {
        this.bindingMobile = bindingMobile;
    }

    /**
     * A primitive int, so it returns 0 both when never set and when set to 0.
     */
    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns 0 until set, with the same ambiguity as the other int flags.
     */
    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height == null ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBodyWeight() {
        return bodyWeight == null ? "" : bodyWeight;
    }

    public void setBodyWeight(String bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYunXinAccount() {
        return yunXinAccount == null ? "" : yunXinAccount;
    }

    public void setYunXinAccount(String yunXinAccount) {
        this.yunXinAccount = yunXinAccount;
    }

    public String getYunXinToken() {
        return yunXinToken == null ? "" : yunXinToken;
    }

    public void setYunXinToken(String yunXinToken) {
        this.yunXinToken = yunXinToken;
    }

    /**
     * Returns the raw flag; 0 means either the value was never set or it was set to 0.
     */
    public int getNewDevice() {
        return newDevice;
    }

    public void setNewDevice(int newDevice) {
        this.newDevice = newDevice;
    }

    public int getNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(int needVerify) {
        this.needVerify = needVerify;
    }

    /**
     * Returns the stored int, 0 by default.
     */
    public int getArchived() {
        return archived;
    }

    public void setArchived(int archived) {
        this.archived = archived;
    }

    public int getInviteCodeStatus() {
        return inviteCodeStatus;
    }

    public void setInviteCodeStatus(int inviteCodeStatus) {
        this.inviteCodeStatus = inviteCodeStatus;
    }

    /**
     * This is the code text, kept separate from the int inviteCodeStatus; the getter returns ""
     * when unset.
     */
    public String getInviteCode() {
        return inviteCode == null ? "" : inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getArchivedAttachmentId() {
        return archivedAttachmentId == null ? "" : archivedAttachmentId;
    }

    public void setArchivedAttachmentId(String archivedAttachmentId) {
        this.archivedAttachmentId = archivedAttachmentId;
    }

    /**
     * Returns 0 until set, so a bean built without this value reads the same as one explicitly
     * given 0.
     */
    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the stored int unchanged, which is 0 when the server never sent it.
     */
    public int getHideInSearch() {
        return hideInSearch;
    }

    public void setHideInSearch(int hideInSearch) {
        this.hideInSearch = hideInSearch;
    }

    /**
     * Per its field note, 0 marks a non-agent, which matches the int default, so a bean that was
     * never given this value reads as not an agent.
     */
    public int getAgent() {
        return agent;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }
}
