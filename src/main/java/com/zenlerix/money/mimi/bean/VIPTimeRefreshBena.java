package com.zenlerix.money.mimi.bean;

/**
 * VIP rights snapshot. Ints default to 0 when a field is absent, which per the note below means a
 * disabled right or a non-VIP user.
 */
public class VIPTimeRefreshBena {

    /**
     *  burnCount  阅后即焚权益次数  Integer  可用次数 ，0表示禁用
        momentsCount  闪照权益次数      Integer  可用次数 ，0表示禁用
        payPhotoAmount 付费照片金额    Integer 单位金币
        vip  是否为 vip 用户 Integer 0 为非 vip 用户（默认）
     */

    private int burnCount;
    /**
     * Remaining count of flash-photo uses; 0 means the right is disabled.
     */
    private int momentsCount;
    /**
     * Amount in coins, not in currency units.
     */
    private int payPhotoAmount;
    private int vip;

    public int getBurnCount() {
        return burnCount;
    }

    public void setBurnCount(int burnCount) {
        this.burnCount = burnCount;
    }

    public int getMomentsCount() {
        return momentsCount;
    }

    public void setMomentsCount(int momentsCount) {
        this.momentsCount = momentsCount;
    }

    public int getPayPhotoAmount() {
        return payPhotoAmount;
    }

    public void setPayPhotoAmount(int payPhotoAmount) {
        this.payPhotoAmount = payPhotoAmount;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
