/*
 * Holds several int counters plus vip and vipLevel, all returned as stored except commonCount,
 * whose getter clamps negative values to zero.
 */
package com.zenlerix.money.mimi.bean;

public class QuanYiCiShuBean {
    private int activityCount;
    private int commonCount;
    private int destroyByReadTime;
    private int loudspeakerCount;
    private int viewCount;
    /**
     * vip and vipLevel are ints here, while MyProgramBean holds them as Strings, so moving values
     * between the two needs a conversion.
     */
    private int vip;
    private int vipLevel;

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    /**
     * The setter keeps the raw value, so a stored -3 still reads back as 0 and a stored 5 as 5.
     */
    public int getCommonCount() {
        return commonCount < 0 ? 0 : commonCount;
    }

    public void setCommonCount(int commonCount) {
        this.commonCount = commonCount;
    }

    public int getDestroyByReadTime() {
        return destroyByReadTime;
    }

    public void setDestroyByReadTime(int destroyByReadTime) {
        this.destroyByReadTime = destroyByReadTime;
    }

    public int getLoudspeakerCount() {
        return loudspeakerCount;
    }

    public void setLoudspeakerCount(int loudspeakerCount) {
        this.loudspeakerCount = loudspeakerCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
