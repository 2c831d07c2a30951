/*
 * Represents a system-message summary that also serves as a single message entry. One class holds
 * the grouped category entries (wallet, activity, apply, social account, system), the fields of
 * one message, and a nested list of further messages. The category getters create a missing entry
 * on their first call, give it a fixed type code and label, and keep it in the field, so they
 * never return null and later calls return the same object. Most string getters return an empty
 * string in place of null, and the list and extend getters return a fresh empty object, so readers
 * can skip null checks.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageBean {
    private SystemMessageBean activity;
    private SystemMessageBean apply;
    private int serialVersionUID;
    private SystemMessageBean socialAccount;
    private SystemMessageBean system;
    private String token;
    private SystemMessageBean wallet;

    private String content;
    private String createTime;
    private String headPic;
    private String nickName;
    private String relateId;
    private int type;
    private String typeName;
    private String userId;
    private String concernCount;
    private String thumbUpCount;
    private String viewCount;
    private List<SystemMessageBean> list;

    private String roomId;
    private int subType;
    private int moneyType;
    private String yunxinAccount;
    private ExtendBean extend;

    public String getYunxinAccount() {
        return yunxinAccount;
    }

    public void setYunxinAccount(String yunxinAccount) {
        this.yunxinAccount = yunxinAccount;
    }

    /**
     * On the first call with no wallet set, builds a child with type 8 and a fixed label and
     * stores it, so edits made to the returned child persist. A value passed to setWallet,
     * including one from parsed data, is returned instead and keeps whatever type it carried.
     */
    public SystemMessageBean getWallet() {
        if (null == wallet) {
            wallet = new SystemMessageBean();
            wallet.setType(8);
            wallet.setNickName("钱包消息");
        }
        return wallet;
    }

    public void setWallet(SystemMessageBean wallet) {
        this.wallet = wallet;
    }

    /**
     * Uses the same create-and-store pattern as getWallet, with type 5. Children built by these
     * getters have their own null category fields, so they too create entries if asked.
     */
    public SystemMessageBean getActivity() {
        if (null == activity) {
            activity = new SystemMessageBean();
            activity.setType(5);
            activity.setNickName("活动消息");
        }
        return activity;
    }

    public void setActivity(SystemMessageBean activity) {
        this.activity = activity;
    }

    public SystemMessageBean getApply() {
        if (null == apply) {
            apply = new SystemMessageBean();
            apply.setNickName("报名消息");
            apply.setType(6);
        }
        return apply;
    }

    public void setApply(SystemMessageBean apply) {
        this.apply = apply;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public SystemMessageBean getSocialAccount() {
        if (null == socialAccount) {
            socialAccount = new SystemMessageBean();
            socialAccount.setType(7);
            socialAccount.setNickName("社会账号");
        }
        return socialAccount;
    }

    public void setSocialAccount(SystemMessageBean socialAccount) {
        this.socialAccount = socialAccount;
    }

    public SystemMessageBean getSystem() {
        if (null == system) {
            system = new SystemMessageBean();
            system.setNickName("系统消息");
            system.setType(4);
        }
        return system;
    }

    public void setSystem(SystemMessageBean system) {
        this.system = system;
    }

    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getContent() {
        return null == content ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return null == createTime ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadPic() {
        return null == headPic ? "" : headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * Falls back to getTypeName when no nickname is set, and getTypeName itself falls back to an
     * empty string. For example, nickName null and typeName "Notice" yields "Notice", and both
     * null yields "", so the result is never null.
     */
    public String getNickName() {
        return null == nickName ? getTypeName() : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRelateId() {
        return null == relateId ? "" : relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return null == typeName ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUserId() {
        return null == userId ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConcernCount() {
        return null == concernCount ? "" : concernCount;
    }

    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
    }

    public String getThumbUpCount() {
        return null == thumbUpCount ? "" : thumbUpCount;
    }

    public void setThumbUpCount(String thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public String getViewCount() {
        return null == viewCount ? "" : viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to the returned
     * list are lost unless the caller passes it to setList.
     */
    public List<SystemMessageBean> getList() {
        return null == list ? new ArrayList<>() : list;
    }

    public void setList(List<SystemMessageBean> list) {
        this.list = list;
    }

    /**
     * Unlike most string getters here, returns null when unset.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }


    /**
     * Works like getList: a missing extend yields a fresh ExtendBean that is not stored, so
     * setting photos on it has no effect on this message.
     */
    public ExtendBean getExtend() {
        return null==extend?new ExtendBean() :extend;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing SystemMessageBean. Both
     * photo fields are returned as set and may be null.
     */
    public class ExtendBean {

        private String applyPhotoHd;
        private String applyPhotoSmall;

        public String getApplyPhotoHd() {
            return applyPhotoHd;
        }

        public void setApplyPhotoHd(String applyPhotoHd) {
            this.applyPhotoHd = applyPhotoHd;
        }

        public String getApplyPhotoSmall() {
            return applyPhotoSmall;
        }

        public void setApplyPhotoSmall(String applyPhotoSmall) {
            this.applyPhotoSmall = applyPhotoSmall;
        }
    }
}
