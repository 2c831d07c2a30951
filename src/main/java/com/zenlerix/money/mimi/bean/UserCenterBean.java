/*
 * Holds the user-centre profile: avatar and nickname, VIP status, expiry and level, the
 * purchasable VIP price options, and a list of VIP-right texts. The VIP flag is set as an int but
 * read back as a boolean, and only the right list gets a default when null. A static nested class
 * carries per-right counts and flags, all as strings.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class UserCenterBean {

    private String headPic;
    private String nickName;
    /**
     * 是否VIP
     */
    private int vip;
    /**
     * Vip到期时间
     */
    private String vipEndTime;
    /**
     * VIP 等级
     */
    private int vipLevel;
    /**
     * vip价格
     */
    private List<VipJiaGeBean> appPayPriceVOList;
    /**
     * Each right is a plain string; nothing here links these entries to AppVipRightBean.
     */
    private List<String>vipRightList;

    /**
     * A null list gives a new empty ArrayList that is not stored, so adding to it changes nothing.
     */
    public List<String> getVipRightList() {
        return null==vipRightList?new ArrayList<>():vipRightList;
    }

    public void setVipRightList(List<String> vipRightList) {
        this.vipRightList = vipRightList;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Converts the stored int to a boolean: only 1 counts as VIP, so 0, 2 or -1 all return false.
     * The getter and setter types differ, so the int that was set cannot be read back.
     */
    public boolean getVip() {
        return vip == 1;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Returned unchanged and may be null, unlike getVipRightList.
     */
    public List<VipJiaGeBean> getAppPayPriceVOList() {
        return appPayPriceVOList;
    }

    public void setAppPayPriceVOList(List<VipJiaGeBean> appPayPriceVOList) {
        this.appPayPriceVOList = appPayPriceVOList;
    }

    /**
     * Static, so it can be created without a UserCenterBean. Flag fields such as destroyByReadTime
     * and unLockPhoto are strings with no conversion, so callers decide how to read them.
     */
    public static class AppVipRightBean {
        /**
         * 活动
         */
        private String activityCount;
        /**
         * 聊天用户
         */
        private String chatUserCount;
        /**
         * 是否阅后即焚
         */
        private String destroyByReadTime;
        /**
         * 喇叭数
         */
        private String loudspeakerCount;
        /**
         * 是否解锁照片
         */
        private String unLockPhoto;
        /**
         * 查看用户信息数
         */
        private String viewUserInfoCount;

        public String getActivityCount() {
            return activityCount;
        }

        public void setActivityCount(String activityCount) {
            this.activityCount = activityCount;
        }

        public String getChatUserCount() {
            return chatUserCount;
        }

        public void setChatUserCount(String chatUserCount) {
            this.chatUserCount = chatUserCount;
        }

        public String getDestroyByReadTime() {
            return destroyByReadTime;
        }

        public void setDestroyByReadTime(String destroyByReadTime) {
            this.destroyByReadTime = destroyByReadTime;
        }

        public String getLoudspeakerCount() {
            return loudspeakerCount;
        }

        public void setLoudspeakerCount(String loudspeakerCount) {
            this.loudspeakerCount = loudspeakerCount;
        }

        public String getUnLockPhoto() {
            return unLockPhoto;
        }

        public void setUnLockPhoto(String unLockPhoto) {
            this.unLockPhoto = unLockPhoto;
        }

        public String getViewUserInfoCount() {
            return viewUserInfoCount;
        }

        public void setViewUserInfoCount(String viewUserInfoCount) {
            this.viewUserInfoCount = viewUserInfoCount;
        }
    }
}
