/*
 * Mutable holder that nests lists of its own type, so one instance can be a node whose
 * industryList, list or regionList children are further instances, forming a tree of any depth.
 * Most string getters substitute empty text for null, and the getters for list and regionList
 * substitute an empty list. getId, getIndustryName and getIndustryList hand back null unchanged.
 * No method links fields to one another; each accessor reads or writes one field.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class CommonApiBean {

    /**
     * Instance int field, not a static constant; the class does not implement Serializable, so the
     * name gives it no role in Java serialization.
     */
    private int serialVersionUID;
    private String id;
    private String industryName;
    private List<CommonApiBean> industryList;
    private List<CommonApiBean> list;
    private String regionId;
    private String regionName;
    private List<CommonApiBean> regionList;

    private String datingShow;
    private String datingShowCode;

    private String expectPartner;
    private String expectPartnerCode;

    private String categray;

    /**
     * Boolean flag that stays false until setCheck is called; nothing here derives it from other
     * fields.
     */
    private boolean check;

    private int citys;

    public String getCategray() {
        return categray == null ? "" : categray;
    }

    public void setCategray(String categray) {
        this.categray = categray;
    }

    private String height;
    private String heightCode;
    private String constellation;

    /**
     * Returns id as stored, so callers may receive null, unlike getRegionId which returns empty
     * text.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(int serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    /**
     * Returns industryList unchanged, so null is possible here, unlike the other two list getters.
     */
    public List<CommonApiBean> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(List<CommonApiBean> industryList) {
        this.industryList = industryList;
    }

    /**
     * When list is null, each call returns a new empty ArrayList that is not stored, so elements
     * added to it are lost; call setList to keep a list.
     */
    public List<CommonApiBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<CommonApiBean> list) {
        this.list = list;
    }

    public String getRegionId() {
        return regionId == null ? "" : regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName == null ? "" : regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * Same null handling as getList: a fresh, unstored empty list when regionList is null.
     */
    public List<CommonApiBean> getRegionList() {
        return regionList == null ? new ArrayList<>() : regionList;
    }

    public void setRegionList(List<CommonApiBean> regionList) {
        this.regionList = regionList;
    }


    public String getDatingShow() {
        return datingShow == null ? "" : datingShow;
    }

    public void setDatingShow(String datingShow) {
        this.datingShow = datingShow;
    }

    public String getDatingShowCode() {
        return datingShowCode == null ? "" : datingShowCode;
    }

    public void setDatingShowCode(String datingShowCode) {
        this.datingShowCode = datingShowCode;
    }

    public String getExpectPartner() {
        return expectPartner == null ? "" : expectPartner;
    }

    public void setExpectPartner(String expectPartner) {
        this.expectPartner = expectPartner;
    }

    public String getExpectPartnerCode() {
        return expectPartnerCode == null ? "" : expectPartnerCode;
    }

    public void setExpectPartnerCode(String expectPartnerCode) {
        this.expectPartnerCode = expectPartnerCode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCitys() {
        return citys;
    }

    public void setCitys(int citys) {
        this.citys = citys;
    }

    public String getHeight() {
        return height == null ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeightCode() {
        return heightCode == null ? "" : heightCode;
    }

    public void setHeightCode(String heightCode) {
        this.heightCode = heightCode;
    }

    public String getConstellation() {
        return constellation == null ? "" : constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }
}
