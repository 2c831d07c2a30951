/*
 * Models a price or payment option with current and original price, pay name and type, a local
 * image resource id, a name and its pinyin, a token, an order number, a check flag and a nested
 * list of the same type for a whole price list. Most String getters turn null into an empty
 * string, getCurrentPrice turns it into "0" and getName returns the field unchanged.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class PriceListBean {
    private String currentPrice;
    private String id;
    private String originalPrice;
    private String payName;
    private String payType;
    private int resId;//本地资源图片
    private String name;
    private String pinyin;
    private int serialVersionUID;
    private String token;
    /**
     * Starts as false and changes only through setCheck.
     */
    private boolean check;
    private String orderNo;
    private List<PriceListBean> list;

    /**
     * A null list yields a fresh empty list that is not stored in the field.
     */
    public List<PriceListBean> getList() {
        return list == null ? new ArrayList<PriceListBean>() : list;
    }

    public void setList(List<PriceListBean> list) {
        this.list = list;
    }

    /**
     * Defaults to "0" so a missing price parses as zero instead of failing on an empty string.
     */
    public String getCurrentPrice() {
        return currentPrice == null ? "0" : currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalPrice() {
        return originalPrice == null ? "" : originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPayName() {
        return payName == null ? "" : payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Returns null when no name was set, unlike getPinyin which returns an empty string.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
