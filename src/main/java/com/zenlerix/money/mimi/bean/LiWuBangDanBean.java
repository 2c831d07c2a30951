/*
 * Data holder that also serves as a row for a multi-type list adapter from the
 * BaseRecyclerViewAdapterHelper library. getItemType returns the type field, which starts at 0 and
 * changes only through setType. The class can hold a list of its own type. getList and getNickName
 * replace null with empty values, and the other getters return fields as stored.
 */
package com.zenlerix.money.mimi.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class LiWuBangDanBean implements MultiItemEntity {

    private AvatarBean avatar;
    private int avatarAttachmentId;
    /**
     * goddessAuth and realPersonAuth are ints here, unlike the string fields of the same names in
     * HomeRecommandBean.
     */
    private int goddessAuth;

    private String nickName;

    private int realPersonAuth;
    /**
     * sendTotal has no null guard, so its getter can return null.
     */
    private String sendTotal;

    private int userId;
    private int vip;

    private List<LiWuBangDanBean> list;
    /**
     * Defaults to 0, so every row reports the same view type unless setType is called.
     */
    private int type = 0;

    public AvatarBean getAvatar() {
        return avatar;
    }

    public void setAvatar(AvatarBean avatar) {
        this.avatar = avatar;
    }

    public int getAvatarAttachmentId() {
        return avatarAttachmentId;
    }

    public void setAvatarAttachmentId(int avatarAttachmentId) {
        this.avatarAttachmentId = avatarAttachmentId;
    }

    public int getGoddessAuth() {
        return goddessAuth;
    }

    public void setGoddessAuth(int goddessAuth) {
        this.goddessAuth = goddessAuth;
    }

    public String getNickName() {
        if (nickName == null) {
            return "";
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    public String getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(String sendTotal) {
        this.sendTotal = sendTotal;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public List<LiWuBangDanBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<LiWuBangDanBean> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
