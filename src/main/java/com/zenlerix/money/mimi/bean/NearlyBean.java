/*
 * Models a region node with a name, an id, a selection flag and two child lists of the same type,
 * so regions can nest. Getters never return null: a missing name gives an empty string and a
 * missing list gives a fresh, unstored empty list.
 */
package com.zenlerix.money.mimi.bean;

import java.util.ArrayList;
import java.util.List;

public class NearlyBean {
    private String regionName;
    private String regionId;
    private boolean select;
    private List<NearlyBean> regionList;
    private List<NearlyBean> list;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A missing id reads as "-1", not as an empty string like the name.
     */
    public String getRegionId() {
        return regionId == null ? "-1" : regionId;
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

    public List<NearlyBean> getRegionList() {
        return regionList == null ? new ArrayList<NearlyBean>() : regionList;
    }

    public void setRegionList(List<NearlyBean> regionList) {
        this.regionList = regionList;
    }

    public List<NearlyBean> getList() {
        return list == null ? new ArrayList<NearlyBean>() : list;
    }

    public void setList(List<NearlyBean> list) {
        this.list = list;
    }
}
